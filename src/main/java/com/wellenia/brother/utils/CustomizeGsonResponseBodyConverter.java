package com.wellenia.brother.utils;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 自定义实现 {@link CustomizeGsonConverterFactory}
 */
public class CustomizeGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public CustomizeGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @SuppressLint("LongLogTag")
    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body can be read only once, so it is kept as a string and parsed twice: first for
        // the envelope, then by the adapter.
        String response = value.string();
        //先用BaseResponse解析外层的code和msg
        //code不是"200"就抛出ApiException
        //否则用adapter解析完整的响应
        BaseResponse decode = gson.fromJson(response, BaseResponse.class);
        // Any code other than exactly "200" becomes an ApiException carrying code and msg, and the
        // body is closed first.
        if (!decode.getCode().equals("200")) {
            value.close();
            //service接口返回的响应码错误 抛出异常(code不是200)
            throw new ApiException(decode.getCode(), decode.getMsg());
        } else {
            //service接口返回响应码正确 返回具体信息数据
            try {
                return adapter.fromJson(response);
            } finally {
                value.close();
            }
        }
    }
}
