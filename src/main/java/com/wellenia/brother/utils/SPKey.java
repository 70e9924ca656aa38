/*
 * Key names for values stored through SharedPreferences. As interface fields, each constant is
 * implicitly public static final.
 */
package com.wellenia.brother.utils;

/**
 * 功能描述: 用于SP中存储数据的key
 */

public interface SPKey {

    String firstOpenApp = "first_open_app";
    String userId = "id";
    String userName = "name";
    String appId = "appid";
    String appSecret = "appsecret";
    String userPhoneNum = "user_phone_num";
    String signIn = "sign_in";
    String batteryToken = "battery_token";
    String isAgreeProtocol = "is_agree_protocol";//是否同意用户协议和隐私条款
}
