/*
 * 友盟分享的简单替身 (分享服务不在此重建): 分享平台, 带各自客户端的包名与显示名。
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm", "微信"),
    /**
     * Only two platforms, far fewer than the SDK's enum.
     */
    WEIXIN_CIRCLE("com.tencent.mm", "朋友圈");

    private final String packageName;
    private final String showWord;

    SHARE_MEDIA(String packageName, String showWord) {
        this.packageName = packageName;
        this.showWord = showWord;
    }

    /** 该平台客户端的包名。 */
    public String getPackageName() {
        return packageName;
    }

    public String getShowWord() {
        return showWord;
    }
}
