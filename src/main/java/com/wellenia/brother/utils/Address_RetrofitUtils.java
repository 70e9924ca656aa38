/*
 * Sends HTTP requests through one shared Retrofit service and hands each response to a callback
 * after parsing its body with Gson. The singleton is built on the first getInstance call, which
 * configures OkHttp and creates the ApiServer proxy once. Each public request method swaps null
 * maps for empty ones and calls the matching ApiServer method. It then runs the call on the RxJava
 * io scheduler and observes it on the Android main thread. All of them subscribe an observer from
 * createObserver, which reads the body as a string, parses it into the runtime class of the classz
 * argument, and reports through onSuccess or onError3.
 */
package com.wellenia.brother.utils;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * getInstance returns the raw type, so O is not checked in practice: callers can pass any object
 * as classz, and the parse result is cast to O without a check.
 */
public class Address_RetrofitUtils<O> {
    /**
     * Set once by the constructor and used by every request method; because it is public, callers
     * can also call ApiServer methods directly and handle the Observable themselves.
     */
    public ApiServer apiServer;

    /**
     * Holder class: the JVM initializes it only when getInstance first touches it, and only once,
     * so concurrent first calls get the same instance and none exists before the first call.
     */
    private static class RetrofitManager {
        public static final Address_RetrofitUtils instance = new Address_RetrofitUtils();

        public RetrofitManager() {
        }

        public static Address_RetrofitUtils getInstance() {
            return instance;
        }
    }

    public static Address_RetrofitUtils getInstance() {
        return RetrofitManager.getInstance();
    }

    /**
     * Private so the holder's static field is the only instance; building it sets up the whole
     * client stack at once.
     */
    private Address_RetrofitUtils() {
        initRetrofit();
    }

    private void initRetrofit() {
        // Connect attempts give up after 10 seconds, reads and writes after 30; the BODY-level
        // logging interceptor records the headers and full bodies of every request and response.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();

        // No converter factory is added, so responses arrive as raw ResponseBody and JSON parsing
        // happens later in createObserver; an absolute @Url argument replaces this base URL, while
        // a relative one is resolved against it.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("http://api.example")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiServer = retrofit.create(ApiServer.class);
    }

    /**
     * subscribeOn(io) moves the network call off the caller's thread, and observeOn(mainThread)
     * makes onSuccess and onError3 run on the Android main thread, so callbacks may touch views;
     * the request starts as soon as subscribe is called.
     */
    public void getRequest(String url, final O classz, final CallResultData callback) {
        apiServer.getUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    public void getWithHeaders(String url, Map<String, String> headers, final O classz, final CallResultData callback) {
        // Retrofit throws while building the request if a @HeaderMap is null, so null becomes an
        // empty map and no extra headers are sent.
        if (headers == null) headers = new HashMap<>();

        apiServer.getWithHeaders(url, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    public void getWithQuery(String url, Map<String, String> query, final O classz, final CallResultData callback) {
        // As with headers, a null @QueryMap would make Retrofit throw, while an empty one adds no
        // query parameters.
        if (query == null) query = new HashMap<>();

        apiServer.getWithQuery(url, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    public void getWithQueryAndHeaders(String url, Map<String, String> query, Map<String, String> headers, final O classz,
                                       final CallResultData callback) {
        if (query == null) query = new HashMap<>();
        if (headers == null) headers = new HashMap<>();

        apiServer.getWithQueryAndHeaders(url, query, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    /**
     * Sends the same request as getWithHeaders, because the two ApiServer methods behind them are
     * declared identically.
     */
    public void getWithHeaderMap(String url, Map<String, String> headersMap, final O classz,
                                 final CallResultData callback) {
        if (headersMap == null) headersMap = new HashMap<>();

        apiServer.getWithHeaderMap(url, headersMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    public void postJson(String url, String json, final O classz, final CallResultData callback) {
        // The string is sent as it is, with media type application/json and UTF-8;
        // ApiServer.postJson also adds its own fixed Content-Type header.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        apiServer.postJson(url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    public void postJsonWithHeaders(String url, Map<String, String> headers, String json, final O classz,
                                    final CallResultData callback) {
        if (headers == null) headers = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        apiServer.postJsonWithHeaders(url, headers, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    /**
     * Entries of map become form-encoded body fields, and the headers are added per call.
     */
    public void postForm(String url, Map<String, String> map, Map<String, String> headers, final O classz,
                         final CallResultData callback) {
        if (map == null) map = new HashMap<>();
        if (headers == null) headers = new HashMap<>();

        apiServer.postForm(url, map, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    public void postWithBody(String url, Map<String, String> map, final O classz, final CallResultData callback) {
        if (map == null) map = new HashMap<>();
        apiServer.postMapBody(url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    /**
     * Query entries go into the URL; this POST sends no body content of its own.
     */
    public void postWithQueryAndHeaders(String url, Map<String, String> query, Map<String, String> headers, final O classz,
                                        final CallResultData callback) {
        if (query == null) query = new HashMap<>();
        if (headers == null) headers = new HashMap<>();
        apiServer.postWithQueryAndHeaders(url, query, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    public void postWithHeaders(String url, Map<String, String> headers, final O classz, final CallResultData callback) {
        if (headers == null) headers = new HashMap<>();
        apiServer.postWithHeaders(url, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    /**
     * Same request as postWithHeaders, because the ApiServer methods behind them are declared
     * identically.
     */
    public void postWithHeaderMap(String url, Map<String, String> headers, final O classz, final CallResultData callback) {
        if (headers == null) headers = new HashMap<>();
        apiServer.postWithHeaderMap(url, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    public void putWithQueryAndHeaders(String url, Map<String, String> query, Map<String, String> headers, final O classz,
                                       final CallResultData callback) {
        if (query == null) query = new HashMap<>();
        if (headers == null) headers = new HashMap<>();
        apiServer.putWithQueryAndHeaders(url, query, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    public void patchWithQuery(String url, Map<String, String> query, final O classz, final CallResultData callback) {
        if (query == null) query = new HashMap<>();
        apiServer.patchWithQuery(url, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    public void patchWithHeaders(String url, Map<String, String> headers, final O classz, final CallResultData callback) {
        if (headers == null) headers = new HashMap<>();
        apiServer.patchWithHeaders(url, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    public void patchWithQueryAndHeaders(String url, Map<String, String> query, Map<String, String> headers, final O classz,
                                         final CallResultData callback) {
        if (query == null) query = new HashMap<>();
        if (headers == null) headers = new HashMap<>();
        apiServer.patchWithQueryAndHeaders(url, query, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    public void deleteWithHeaders(String url, Map<String, String> headers, final O classz, final CallResultData callback) {
        if (headers == null) headers = new HashMap<>();
        apiServer.deleteWithHeaders(url, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    /**
     * The file goes out as one multipart part named "content", using the file's own name and media
     * type multipart/form-data. Entries of map go into the URL query string, not the multipart
     * body. file must not be null, since file.getName() runs on the caller's thread; a missing
     * file fails later, when the body is written, and reaches onError3.
     */
    public void uploadFile(String url, File file, Map<String, String> map, Map<String, String> headers, final O classz,
                           final CallResultData callback) {
        if (map == null) map = new HashMap<>(16);
        if (headers == null) headers = new HashMap<>(3);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("content", file.getName(), requestBody);
        apiServer.uploadPartWithQueryAndHeaders(url, part, map, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    /**
     * Like uploadFile, but the part is named "imagePic" and no query parameters are added.
     */
    public void uploadImage(String url, File file, Map<String, String> headers, final O classz, final CallResultData callback) {
        if (headers == null) headers = new HashMap<>();
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("imagePic", file.getName(), requestFile);
        apiServer.uploadPartWithHeaders(url, part, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(classz, callback));
    }

    /**
     * onError3 gets whatever reaches the observer's onError. Failures while parsing in onNext
     * are passed to onError3 as well.
     */
    public interface CallResultData<O> {
        /**
         * Called on the main thread with the parsed object; if it throws, the observer catches
         * that exception and passes it to onError3, so one response can reach both methods.
         */
        void onSuccess(O result);

        void onError3(Throwable throwable);
    }

    /**
     * 创建观察者对象
     *
     * @param o        用其类型解析返回的json
     * @param callback 回调接口
     */
    private Observer<? super ResponseBody> createObserver(final O o, final CallResultData callback) {
        // A Retrofit Observable emits at most one body, so each request produces at most one
        // onNext followed by onCompleted, or a single onError.
        return new Observer<ResponseBody>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network failures, timeouts and HTTP statuses outside 200–299 arrive here;
                // RxJavaCallAdapterFactory turns the latter into an HttpException. With a null
                // callback, they are dropped.
                if (callback != null) {
                    callback.onError3(e);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (callback != null) {
                    try {
                        // string() reads the whole body into memory and closes it, so this path
                        // needs no explicit close.
                        String json = responseBody.string();
                        Gson gson = new Gson();
                        // The target type comes from o's runtime class, so a null o ends in a
                        // NullPointerException that goes to onError3. Passing User.class parses
                        // into java.lang.Class, which Gson refuses, and generic arguments are
                        // lost: new ArrayList<Item>() yields a list of untyped maps.
                        O result = (O) gson.fromJson(json, o.getClass());
                        callback.onSuccess(result);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        callback.onError3(exception);
                    }
                } else {
                    // Without a callback the body is never read, so it is closed here to release
                    // the connection.
                    responseBody.close();
                }
            }
        };
    }
}
