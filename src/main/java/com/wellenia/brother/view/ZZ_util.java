package com.wellenia.brother.view;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class ZZ_util {

    /**
     * 手机号: 1 开头, 第二位 3-9, 共 11 位数字
     */
    public boolean isPhoneNumber(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }
}
