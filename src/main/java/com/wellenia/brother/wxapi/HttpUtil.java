/*
 * Runs a GET request on a new thread for each call and reports the outcome to the listener on that
 * same thread, not the caller's. The body is read as UTF-8 line by line and joined into one
 * string. Any exception goes to onError instead of onFinish, including the IOException
 * HttpURLConnection raises from getInputStream for status codes of 400 and above. The connection
 * is disconnected in every case.
 */
package com.wellenia.brother.wxapi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信接口用的简单 GET 请求, 在子线程中执行
 */
public class HttpUtil {

    public static void sendHttpRequest(final String address, final HttpCallBackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setRequestMethod("GET");
                    // Connecting and reading each give up after 8 seconds, and the resulting
                    // timeout exception reaches onError.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line endings, so a multi-line body arrives with its
                        // lines run together.
                        response.append(line);
                    }
                    reader.close();
                    // A null listener is allowed: the request still runs and its result is
                    // dropped.
                    if (listener != null) {
                        listener.onFinish(response.toString());
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
