package com.wellenia.brother.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Converts a response only when its code field is exactly "200"; any other code becomes an
 * ApiException before the typed parse runs.
 */
public class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;

    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body can be read only once, so its text is kept and parsed twice: first as BaseResponse,
        // then as T.
        String response = value.string();
        // code 不是 "200" 时通过自定义异常抛出
        BaseResponse httpResult = GsonUtils.fromJson(response, BaseResponse.class);
        if (!httpResult.getCode().equals("200")) {
            throw new ApiException(httpResult.getCode(), httpResult.getMsg());
        }
        //泛型根据传入的参数类型变化
        T t = adapter.fromJson(response);
        value.close();
        return t;
    }
}
