/*
 * Holds the REST base ending in "/api/" and a shop host with no trailing slash.
 */
package com.wellenia.brother.api;

/**
 * 接口基础地址
 */
public class MyApi {

    public static final String apiBaseUrl = "https://api.example/api/";

    public static final String shopApiBaseUrl = "http://shop-api.example";

}
