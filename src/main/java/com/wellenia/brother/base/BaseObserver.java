/*
 * Turns RxJava delivery of BaseResponse-wrapped results into two callbacks. onNext passes the data
 * to onData only when the code string is "200" and otherwise calls onApiError with a null
 * throwable. onError sends stream failures to the same onApiError.
 */
package com.wellenia.brother.base;

import android.util.Log;

import com.wellenia.brother.utils.ApiException;
import com.wellenia.brother.utils.BaseResponse;
import com.wellenia.brother.utils.L;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {
    public static final String TAG = "BaseObserver";
    @Override
    public void onSubscribe(Disposable d) {
        Log.e(TAG, "onSubscribe: "  );
    }

    @Override
    public void onNext(BaseResponse<T> tBaseResponse) {
        L.logError("\n"+"code:"+tBaseResponse.getCode()+"\n"+"MSG:"+tBaseResponse.getMsg());
        // The code is compared as text, so "200" succeeds while "201" or "0" go to onApiError with
        // the server's code and message.
        if (tBaseResponse.getCode().equals("200")) {
            onData(tBaseResponse.getData());
        } else {
            // A null throwable tells onApiError that the server replied but rejected the request.
            onApiError(null,tBaseResponse.getCode(),tBaseResponse.getMsg());
        }
    }

    @Override
    public void onError(Throwable t) {
        L.logError("onError-----onError/Code: "+t.getMessage());
        // An ApiException reaches onApiError with its code and message. Other throwables reach
        // onApiError with a null code and the throwable's message.
        if (t instanceof ApiException) {
            ApiException mApiException = (ApiException) t;
            onApiError(mApiException,mApiException.getCode(),mApiException.getMsg());
            L.logError("onError-----onError/Code: "+mApiException.getCode()+"/Message:"+mApiException.getMsg());
        } else {
            onApiError(t,null,t.getMessage());
        }
    }
    @Override
    public void onComplete() {
        Log.e(TAG, "onComplete: "  );
    }

    public abstract void onData(T response);//请求成功

    public abstract void onApiError(Throwable t, String code, String errorMsg); //Api错误信息
}
