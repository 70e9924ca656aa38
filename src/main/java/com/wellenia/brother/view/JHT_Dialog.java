/*
 * Shows short transient dialogs built from one shared layout, an icon and a message, with either
 * an error or a success icon. Each call creates a new undimmed dialog with a transparent window
 * background, fixes its window at 500 by 420 pixels, and starts a Timer that dismisses it after
 * 1500 ms and then cancels itself. The two methods differ only in the icon and the window alpha:
 * fully opaque for errors, 0.6 for success.
 */
package com.wellenia.brother.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.wellenia.brother.R;

import java.util.Timer;
import java.util.TimerTask;

public class JHT_Dialog {

    public JHT_Dialog() {

    }
    /**
     * show dialog(失败)
     */
    public void showErrorDialog(String message, Context context) {
        View dialogview = LayoutInflater.from(context).inflate(R.layout.login_dialog, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(dialogview)
                .create();
        // Zero dim keeps the screen behind the dialog at full brightness.
        alertDialog.getWindow().setDimAmount(0f);
        ImageView iconImage = dialogview.findViewById(R.id.iv_image);
        iconImage.setImageResource(R.mipmap.error);
        TextView tv_title = dialogview.findViewById(R.id.tv_title);
        tv_title.setText(message);
        alertDialog.show();
        // With a transparent background, only the inflated layout's own drawing is visible.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.alpha = 1f;
        // Width and height are window layout sizes in pixels, so the dialog's physical size varies
        // with screen density.
        lp.width = 500;
        lp.height = 420;
        alertDialog.getWindow().setAttributes(lp);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                alertDialog.dismiss();
                // Cancelling ends the Timer's thread once its single task has run.
                timer.cancel();
            }
        },1500);
    }


    /**
     * show dialog(成功)
     */
    public void showSuccessDialog(String message, Context context) {
        View dialogview = LayoutInflater.from(context).inflate(R.layout.login_dialog, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(dialogview)
                .create();
        alertDialog.getWindow().setDimAmount(0f);
        TextView tv_title = dialogview.findViewById(R.id.tv_title);
        ImageView iconImage = dialogview.findViewById(R.id.iv_image);
        iconImage.setImageResource(R.mipmap.success);
        tv_title.setText(message);
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.alpha = 0.6f;
        lp.width = 500;
        lp.height = 420;
        alertDialog.getWindow().setAttributes(lp);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                alertDialog.dismiss();
                timer.cancel();
            }
        },1500);
    }


}
