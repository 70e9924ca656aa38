package com.wellenia.brother.bean;

import java.util.List;

/**
 * 多图上传的返回: data 是图片地址列表
 */
public class ResponseArrBean {
    private String code;
    private List<String> data;

    public String getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
