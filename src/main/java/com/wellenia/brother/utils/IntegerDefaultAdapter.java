/*
 * Gson adapter that reads an Integer from a number, a string or null and falls back to 0 where
 * parsing fails.
 */
package com.wellenia.brother.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 数字字段为 null、空串或不是数字时按 0 解析
 */
public class IntegerDefaultAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        try {
            // BigDecimal accepts decimals, so "3.7" gives 3 because intValue truncates; "" or
            // "abc" throws NumberFormatException and gives 0. A value beyond int range keeps only
            // its low-order bits.
            return new java.math.BigDecimal(in.nextString().trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
