/*
 * Carries the payment parameters returned by the server and copies them into the SDK's PayReq. The
 * JSON key package is a Java keyword, so the field is named packageX and mapped through
 * SerializedName.
 */
package com.wellenia.brother.bean;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付参数
 */
public class WxPayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Without this mapping the package value would never reach packageX, and PayReq would carry a
     * null packageValue.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    /** 微信支付请求: 各字段按服务端支付参数一一填入 */
    public PayReq toPayReq() {
        // A new PayReq is built on every call, so each result is independent of earlier calls.
        // Fields are copied one to one, unchanged, so any null here stays null in the request.
        PayReq req = new PayReq();
        //appid，微信开放平台申请的。
        req.appId = appid;
        //商户号
        req.partnerId = partnerid;
        //支付的流水号
        req.prepayId = prepayid;
        //扩展字段
        req.packageValue = packageX;
        //随机字符串
        req.nonceStr = noncestr;
        //时间戳
        req.timeStamp = timestamp;
        //签名
        req.sign = sign;
        return req;
    }
}
