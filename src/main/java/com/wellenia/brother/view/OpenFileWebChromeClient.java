/*
 * Chrome client for an SDK WebView that records the page title and answers file inputs by
 * launching the system content picker for any file type. Each entry point stores the page's
 * callback in a public field, either the multi-URI one or the single-URI one, and starts the
 * chooser with FILE_CHOOSER_REQUEST_CODE. Sending the picked URI back through the stored callback
 * happens in the activity's result handling, not in this class.
 */
package com.wellenia.brother.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.wellenia.brother.utils.L;

public class OpenFileWebChromeClient extends WebChromeClient {

    public Activity activity;

    /**
     * Set by openFileChooser, chooseFile and chooseFileWithAcceptType; a new request replaces any
     * earlier callback.
     */
    public ValueCallback<Uri> uploadMessage;

    public ValueCallback<Uri[]> filePathCallback;

    public String pageTitle;

    /**
     * Passed to startActivityForResult so the activity can tell this picker's result apart.
     */
    public final static int FILE_CHOOSER_REQUEST_CODE = 1;

    public OpenFileWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        pageTitle = title;

        Log.i("urltitle", pageTitle);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        L.logError("ssssssssssssssssssssssssssssssssssss");
        String[] strings = fileChooserParams.getAcceptTypes();
        for (String s : strings) {
            L.logError("//////" + s);
        }

        this.filePathCallback = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        activity.startActivityForResult(
                Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
        // Returning true tells the WebView that the callback is now held here and will be answered
        // later.
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                String capture) {
        L.logError("//////" + acceptType);
        uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        activity.startActivityForResult(
                Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }


    /**
     * selected file
     */
    public void chooseFile(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        activity.startActivityForResult(
                Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    public void chooseFileWithAcceptType(ValueCallback uploadMsg, String acceptType) {
        L.logError("//////" + acceptType);
        uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        activity.startActivityForResult(
                Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }


}
