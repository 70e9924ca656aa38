/*
 * 阿里实人认证 RPVerify 的简单替身: 认证结果。
 */
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS,
    AUDIT_FAIL,
    AUDIT_NOT
}
