/*
 * Validates a phone number: true only for a non-null string of exactly 11 digits starting 1 then
 * 3–9, since matches() must cover the whole string.
 */
package com.wellenia.brother.view;

/**
 * 输入校验
 */
public class ZZ_util {

    /**
     * 是否为11位手机号 (1开头, 第二位3-9)
     */
    public boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
