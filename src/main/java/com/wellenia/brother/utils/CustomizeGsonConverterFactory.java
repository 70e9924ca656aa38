/*
 * Connects Gson to Retrofit by looking up Gson's TypeAdapter for each body type Retrofit asks
 * about and wrapping it in a converter. Outgoing values get CustomizeGsonRequestBodyConverter.
 * Responses get CustomizeGsonResponseBodyConverter, which reads the whole body, throws an
 * ApiException when its code field is not exactly "200", and only then parses the body into the
 * requested type.
 */
package com.wellenia.brother.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class CustomizeGsonConverterFactory extends Converter.Factory {
    public static CustomizeGsonConverterFactory create() {
        return create(new Gson());
    }//存在的意义，用来转换json字符串为指定对象

    //不需要创建，返回CustomizeGsonResponseBodyConverter或
    //CustomizeGsonRequestBodyConverter对象

    public static CustomizeGsonConverterFactory create(Gson gson) {
        return new CustomizeGsonConverterFactory(gson);
    }

    public final Gson gson;

    public CustomizeGsonConverterFactory(Gson gson) {
        // Rejecting null here covers both create overloads and direct construction.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {

        // Accepts any type and never returns null, so once registered it answers for every type
        // that Retrofit's built-in converters, which Retrofit consults first, do not handle.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomizeGsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomizeGsonRequestBodyConverter<>(gson, adapter);
    }
}
