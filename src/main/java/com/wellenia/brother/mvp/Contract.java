/*
 * Declares the contracts of a model-view-presenter split for HTTP requests. IModel sends a request
 * of a given shape and answers through its nested CallRequestData, with onResult for the response
 * value or onError for a throwable. IView is the receiving side, with onSuccess and onError2.
 * IPresenter offers the same request shapes to callers without a callback argument, and adds
 * attachView and detach. The interfaces hold no state of their own, and any order of calls is left
 * to implementations.
 */
package com.wellenia.brother.mvp;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public interface Contract {
    /**
     * B is the value each call passes to the transport layer along with the URL. Model implements
     * the raw type, so there it is a plain Object. In Model, the methods that take a Context use
     * it to read the stored token or to start the login screen.
     */
    interface IModel<B>{
        void deleteWithHeaderMap(String path, Map<String, String> map, B b, CallRequestData callRequestData);
        void patchWithQuery(String path, Map<String, String> map, B b, CallRequestData callRequestData);
        void postJson(Context context, String url, String json, B b, CallRequestData callRequestData);
        void postJsonWithEmptyHeaders(Context context, String url, String json, B b, CallRequestData callRequestData);
        void postWithToken(Context context, String url, B b, CallRequestData callRequestData);
        void getWithToken(Context context, String url, B b, CallRequestData callRequestData);
        void postWithTokenByAddressUtils(Context context, String url, B b, CallRequestData callRequestData);
        void uploadFile(Context context, String url, File file, B b, CallRequestData callRequestData);
        void uploadFiles(Context context, String url, List<File> files, B b, CallRequestData callRequestData);
        void postQueryWithToken(Context context, String url, Map<String, String> map, B b, CallRequestData callRequestData);
        void patchQueryWithLoginCheck(Context context, String url, Map<String, String> map, B b, CallRequestData callRequestData);
        void getQueryWithToken(Context context, String url, Map<String, String> map, B b, CallRequestData callRequestData);
        void putQuery(Context context, String url, Map<String, String> map, B b, CallRequestData callRequestData);
        void uploadFileWithForm(Context context, String url, File file, Map<String, String> map, B b, CallRequestData callRequestData);
        /**
         * postBody types its value as Object rather than B, so even a parameterized IModel accepts
         * any value here.
         */
        void postBody(Context context, String url, RequestBody requestBody, Object b, CallRequestData callRequestData);
        void getWithLoginCheck(Context context, String url, B b, CallRequestData callRequestData);
        void postFormWithLoginCheck(Context context, String url, Map<String, String> map, B b, CallRequestData callRequestData);
        void postQueryWithTokenByAddressUtils(Context context, String url, Map<String, String> map, B b, CallRequestData callRequestData);
        void patchWithLoginCheck(Context context, String url, B b, CallRequestData callRequestData);
        void postWithLoginCheck(Context context, String url, B b, CallRequestData callRequestData);
        /**
         * getWithoutToken and postMapBody take no Context, like the two path-based methods at the
         * top. Model sends all four of them without reading a token.
         */
        void getWithoutToken(String url, B b, CallRequestData callRequestData);
        void postMapBody(String url, Map<String, String> map, B b, CallRequestData callRequestData);

        /**
         * CallRequestData is the completion path of a model request. Model forwards success to
         * onResult and failure to onError. It calls neither when it opens the login screen instead
         * of sending.
         */
        interface CallRequestData<O>{
            void onResult(O o);
            void onError(Throwable throwable);
        }
    }

    interface IView<O>{
        void onSuccess(O o);
        void onError2(Throwable throwable);
    }

    /**
     * Inside IPresenter, IView is a type parameter that hides the outer IView interface.
     * attachView therefore accepts whatever type an implementation binds it to, which need not be
     * Contract.IView.
     */
    interface IPresenter<IView, O>{
        void attachView(IView iView);
        void deleteWithHeaderMap(String url, Map<String, String> params, O o);
        void postMapBody(String url, Map<String, String> params, O o);
        void patchWithQuery(String url, Map<String, String> params, O o);
        void postWithTokenByAddressUtils(Context context, String url, O o);
        void getWithToken(Context context, String url, O o);
        void postWithLoginCheck(Context context, String url, O o);
        void patchWithLoginCheck(Context context, String url, O o);
        void postWithToken(Context context, String url, O o);
        void getWithLoginCheck(Context context, String url, O o);
        void postFormWithLoginCheck(Context context, String url, Map<String, String> params, O o);
        void putQuery(Context context, String url, Map<String, String> params, O o);
        void postQueryWithTokenByAddressUtils(Context context, String url, Map<String, String> params, O o);
        void patchQueryWithLoginCheck(Context context, String url, Map<String, String> params, O o);
        void getQueryWithToken(Context context, String url, Map<String, String> params, O o);
        void postQueryWithToken(Context context, String url, Map<String, String> params, O o);
        void postJson(Context context, String url, String json, O o);
        void postJsonWithEmptyHeaders(Context context, String url, String json, O o);
        void getWithoutToken(String url, O o);
        /**
         * requestWithRequestBody and uploadFileWithParams take the same arguments as IModel's
         * postBody and uploadFileWithForm, under different names.
         */
        void requestWithRequestBody(Context context, String url, RequestBody requestBody, O o);
        void uploadFile(Context context, String url, File file, O o);
        void uploadFiles(Context context, String url, List<File> files, O o);
        void uploadFileWithParams(Context context, String url, File file, Map<String, String> map, O o);
        void detach();
    }
}
