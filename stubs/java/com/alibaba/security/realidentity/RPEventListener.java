/*
 * 阿里实人认证 RPVerify 的简单替身: 认证结束的回调。
 */
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult auditResult, String code, String msg);
}
