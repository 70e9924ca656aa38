/*
 * Callback pair for HttpUtil requests: one receives the response body as text, the other the
 * exception that ended the request.
 */
package com.wellenia.brother.wxapi;

/**
 * HttpUtil 请求的回调 (在子线程中调用)
 */
public interface HttpCallBackListener {

    void onFinish(String response);

    void onError(Exception e);
}
