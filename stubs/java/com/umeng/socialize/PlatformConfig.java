/*
 * 友盟分享平台配置的简单替身 (分享服务不在此重建): 记下微信的 AppID 与 AppSecret。
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinId;
    public static String weixinSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
