/*
 * 友盟分享的简单替身 (分享服务不在此重建): open 弹出一个列出各平台的系统对话框 (分享面板);
 * 选中平台后 share() 回调 onStart, 再回调 onError, 因为这里没有友盟分享服务。
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /** 打开分享面板, 选中的平台交给 share()。 */
    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) names[i] = displayList[i].getShowWord();
        AlertDialog.Builder board = new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    platform = displayList[which];
                    share();
                })
                .setNegativeButton("取消", null);
        String title = config == null ? null : config.titleText;
        if (!TextUtils.isEmpty(title)) board.setTitle(title);
        board.show();
    }

    /** 分享到所设平台: 此处没有友盟分享服务, 回调 onError。 */
    public void share() {
        // With no listener nothing happens at all; when open picked no platform, the first display
        // platform is reported, or null for an empty list.
        if (listener == null) return;
        SHARE_MEDIA target = platform != null ? platform : displayList.length > 0 ? displayList[0] : null;
        String what = web == null ? "" : " (" + web.toUrl() + ")";
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(target);
            listener.onError(target, new UnsupportedOperationException("友盟分享服务不可用: 本环境没有友盟 SDK, 未能分享" + what));
        });
    }
}
