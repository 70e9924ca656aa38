/*
 * Builds an OkHttp logging interceptor at BODY level. Its logger collects every line of one
 * exchange in a buffer and writes them as a single Log.e entry when the "<-- END HTTP" line
 * arrives.
 */
package com.wellenia.brother.utils;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public class InterceptorUtils {
    public Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    public StringBuilder logBuffer = new StringBuilder();

                    @Override
                    public void log(String message) {
                        // A new GET or POST request line clears the buffer; other methods do not,
                        // so their lines are appended to whatever the previous exchange left.
                        if (message.startsWith("--> GET") || message.startsWith("--> POST")) {
                            logBuffer.setLength(0);
                        }
                        if ((message.startsWith("{") && message.endsWith("}")) || //JSON字符串
                                (message.startsWith("[") && message.endsWith("]"))) {//JSON数组

                        }
                        logBuffer.append(message + "\n");
                        if (message.startsWith("<-- END HTTP")) {
                            Log.e("InterceptorUtils", logBuffer.toString());
                        }
                    }
                });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }
}
