package com.wellenia.brother.view;

import java.util.regex.Pattern;

/**
 * 正则校验工具
 */
public class ZZ_util {
    // 手机号: 1开头, 第二位3-9, 共11位
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
