/*
 * Turns an outgoing value into a JSON request body. The adapter writes the value through Gson's
 * JsonWriter into an OutputStreamWriter over an in-memory okio Buffer, and the buffered bytes
 * become a RequestBody. The Gson instance supplies the writer settings, and the adapter decides
 * how the type is written.
 */
package com.wellenia.brother.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

/**
 * 自定义实现 {@link CustomizeGsonConverterFactory}
 */

public class CustomizeGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    /**
     * Used as the media type of every body this converter produces.
     */
    public static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");

    public static final Charset utf8Charset = Charset.forName("UTF-8");

    public final Gson gson;

    public final TypeAdapter<T> adapter;

    public CustomizeGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();//okio包下
        //这里指定了编码格式为utf-8，否则会出现乱码
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), utf8Charset);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        //使用TypeAdapter写入流
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes and closes the OutputStreamWriter; without it, characters
        // still held in the writer would be missing from the bytes read next.
        jsonWriter.close();
        return RequestBody.create(mediaType, buffer.readByteString());
    }
}
