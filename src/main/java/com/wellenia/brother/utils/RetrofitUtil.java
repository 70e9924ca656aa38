package com.wellenia.brother.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds one shared ApiServer. O is the type of a sample object, and the runtime class of that
 * object picks the parse target for each result.
 */
public class RetrofitUtil<O> {

    public ApiServer apiServer;
    /**
     * Set by createGson(), which the constructor reaches; getGson() returns null until then.
     */
    public static Gson gson;

    public static Gson getGson() {
        return gson;
    }

    /**
     * Holder class: instance is created on the first getInstance() call, and class initialisation
     * makes that happen once.
     */
    private static class RetrofitManager {
        public static final RetrofitUtil instance = new RetrofitUtil<>();

        public static RetrofitUtil getInstance() {
            return instance;
        }
    }

    public static RetrofitUtil getInstance() {
        return RetrofitManager.getInstance();
    }

    /**
     * Adds a "timestamp" value, the current epoch milliseconds as a decimal string, to every
     * outgoing request before passing it on.
     */
    private Interceptor createTimestampInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.addHeader("timestamp", System.currentTimeMillis() + "");
                return chain.proceed(requestBuilder.method(request.method(), request.body()).build());
            }
        };
    }

    /**
     * Private, so the only instance comes from getInstance().
     */
    private RetrofitUtil() {
        initRetrofit();
    }

    private void initRetrofit() {
        //自定义OkHttpClient
        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                //设置超时
                connectTimeout(10, TimeUnit.SECONDS).
                readTimeout(30, TimeUnit.SECONDS).
                writeTimeout(30, TimeUnit.SECONDS).
                //设置拦截器
                addInterceptor(createTimestampInterceptor()).
                build();
        // The converter uses the same cached Gson as createObserver, so both parse with the
        // adapters registered in createGson().
        apiServer = new Retrofit.Builder().
                //自定义okHttpClient传入retrofit
                client(okHttpClient).baseUrl("https://api.app.example/api/").
                addConverterFactory(CustomizeGsonConverterFactory.create(createGson())).
                addCallAdapterFactory(RxJavaCallAdapterFactory.create()).
                //创建service实例
                build().create(ApiServer.class);
    }


    /**
     * get请求方式1 无参数
     *
     * @param url      地址
     * @param cls      解析结果的类型取自该对象
     * @param callback 回调结果
     */
    public void getRequest(String url, O cls, final CallResultData callback) {
        // Every request method follows one pattern: null maps become empty ones, the call is built
        // on ApiServer, and the result goes to createObserver.
        apiServer.getUrl(url).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }


    /**
     * get请求方式2
     *
     * @param url      地址
     * @param cls      解析结果的类型取自该对象
     * @param headers  请求头
     * @param callback 回调结果
     */
    public void getRequest(String url, Map<String ,String> headers, O cls, final CallResultData callback) {
        // An empty map is passed instead of null, so the call gets no extra entries rather than a
        // null argument.
        if (headers==null) headers=new HashMap<>();
        apiServer.getWithHeaderMap(url, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }

    /**
     * get 请求,url拼接参数
     * @param url
     * @param params
     * @param cls
     * @param callback
     */
    public void getWithQuery(String url, Map<String, String> params, O cls, final CallResultData callback) {
        if (params == null) params = new HashMap<String, String>();
        apiServer.getWithQuery(url, params).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }

    /**
     * @param url      地址
     * @param headers  请求头
     * @param cls      解析结果的类型取自该对象
     * @param callback 回调结果
     */
    public void postWithHeaderMap(String url, Map<String, String> headers, O cls, final CallResultData callback) {
        if (headers == null) headers = new HashMap<String, String>();
        apiServer.postWithHeaderMap(url, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }


    /**
     * @param url      地址
     * @param cls      解析结果的类型取自该对象
     * @param headers  请求头
     * @param callback 回调结果
     */
    public void postMapBody(String url, Map<String, String> headers, O cls, final CallResultData callback) {
        if (headers == null) headers = new HashMap<String, String>();
        apiServer.postMapBody(url, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }


    /**
     * post 请求
     *
     * @param url      地址
     * @param cls      解析结果的类型取自该对象
     * @param headers  header post 请求头
     * @param callback 回调结果
     */
    public void postWithHeaders(String url, Map<String, String> headers, O cls, final CallResultData callback) {
        if (headers == null) headers = new HashMap<String, String>();
        apiServer.postWithHeaders(url, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }


    /**
     * @param url      地址
     * @param map      参数封装成map
     * @param cls      解析结果的类型取自该对象
     * @param callback 回调结果
     */
    public void getWithHeaders(String url, Map<String, String> map, O cls, final CallResultData callback) {
        if (map == null) map = new HashMap<String, String>();
        apiServer.getWithHeaders(url, map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }


    /**
     * @param url       地址
     * @param obj       参数封装成 Map 形式
     * @param headers   请求头
     * @param cls       解析结果的类型取自该对象
     * @param callback  回调结果
     */
    public void getWithQueryAndHeaders(String url, Map<String, String> obj, Map<String, String> headers, O cls, final CallResultData callback) {
        if (obj == null) obj = new HashMap<String, String>();
        if (headers == null) headers = new HashMap<String, String>();
        apiServer.getWithQueryAndHeaders(url, obj, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }


    /**
     * Post Raw 请求，,更灵活一点的json请求
     *
     * @param url       地址
     * @param body      参数RequestBody ,直接封装到里面
     * @param cls       解析结果的类型取自该对象
     * @param callback  回调结果
     */
    public void postBody(String url, RequestBody body, O cls, final CallResultData callback) {
        apiServer.postBody(url, body).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }

    /**
     * post 请求，带请求头
     * @param url
     * @param obj
     * @param headers
     * @param cls
     * @param callback
     */
    public void postWithBody(String url, Map<String, String> obj, Map<String, String> headers, O cls, final CallResultData callback) {
        if (obj == null) obj = new HashMap<String, String>();
        if (headers == null) headers = new HashMap<String, String>();
        apiServer.postBodyWithHeaders(url, obj, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }


    /**
     * @param url
     * @param obj
     * @param headers
     * @param cls
     * @param callback
     */
    public void postWithQueryAndHeaders(String url, Map<String, String> obj, Map<String, String> headers, O cls, final CallResultData callback) {
        if (obj == null) obj = new HashMap<String, String>();
        if (headers == null) headers = new HashMap<String, String>();
        apiServer.postWithQueryAndHeaders(url, obj, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }

    /**
     * delete 请求
     *
     * @param url      地址
     * @param headers  请求头
     * @param cls      解析结果的类型取自该对象
     * @param callback 回调结果
     */
    public void deleteRequest(String url, Map<String, String> headers, O cls, final CallResultData callback) {
        if (headers == null) headers = new HashMap<String, String>();
        apiServer.deleteWithHeaders(url, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }

    /**
     * @param url      地址
     * @param body     参数封装成 Map 形式
     * @param cls      解析结果的类型取自该对象
     * @param callback 回调结果
     */
    public void patchWithQuery(String url, Map<String, String> body, O cls, CallResultData callback) {
        if (body == null) body = new HashMap<String, String>();
        apiServer.patchWithQuery(url, body).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }

    /**
     * patch 请求, 参数放在查询串里, 带请求头
     */
    public void patchWithQuery(String url, Map<String, String> query, Map<String, String> headers, O cls, CallResultData callback) {
        if (query == null) query = new HashMap<String, String>();
        if (headers == null) headers = new HashMap<String, String>();
        apiServer.patchWithQueryAndHeaders(url, query, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }

    /**
     * Post Raw 请求，参数在 string 中，这种方式一般发送json请求
     *
     * @param url      地址
     * @param body     json 字符串
     * @param cls      解析结果的类型取自该对象
     * @param callback 回调
     */
    public void postJson(String url, String body, O cls, final CallResultData callback) {
        // body is wrapped as-is with a JSON media type. It is not checked here, and a null body is
        // passed straight to RequestBody.create.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        apiServer.postJson(url, requestBody).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }


    /**
     * Post Raw 请求
     * 同时含有json和普通参数的
     *
     * @param url      地址
     * @param obj      参数封装成 Map 形式
     * @param body     参数封装成string
     * @param cls      解析结果的类型取自该对象
     * @param callback 回调
     */
    public void postJsonWithHeaders(String url, Map<String, String> obj, String body, O cls, final CallResultData callback) {
        if (obj == null) obj = new HashMap<String, String>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        apiServer.postJsonWithHeaders(url, obj, requestBody).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }




    /**
     * put请求
     *
     * @param url      地址
     * @param params   参数拼接
     * @param headers  put 请求头
     * @param cls      解析结果的类型取自该对象
     * @param callback 回调
     */
    public void putWithQuery(String url, Map<String, String> params, Map<String, String> headers, O cls, final CallResultData callback) {
        if (params == null) params = new HashMap<String, String>();
        if (headers == null) headers = new HashMap<String, String>();
        apiServer.putWithQueryAndHeaders(url, params, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }


    /**
     * 上传单个文件，字段名为 pic
     *
     * @param url      地址
     * @param pic      文件
     * @param headers  请求头
     * @param cls      解析结果的类型取自该对象
     * @param callback 回调结果
     */
    public void uploadFile(String url, File pic, Map<String, String> headers, O cls, final CallResultData callback) {
        if (headers == null) headers = new HashMap<String, String>();
        // The whole file becomes the part body, sent under field "pic" with the file's own name as
        // filename.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), pic);
        //给字段加上filename
        MultipartBody.Part part = MultipartBody.Part.createFormData("pic", pic.getName(), requestBody);
        apiServer.uploadPartWithHeaders(url, part, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }


    /**
     * @param url      地址
     * @param headers  请求头
     * @param obj      参数封装成 Map 形式
     * @param cls      解析结果的类型取自该对象
     * @param callback 回调结果
     */
    public void postForm(String url, Map<String, String> obj, Map<String, String> headers, O cls, CallResultData callback) {
        if (obj == null) obj = new HashMap<String, String>();
        if (headers == null) headers = new HashMap<String, String>();
        apiServer.postForm(url, obj, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }

    /**
     * Built once and cached in the static gson. Boxed and primitive types are registered
     * separately because Gson looks up int and Integer as different types.
     */
    public static Gson createGson() {
        if (gson == null) {
            gson = new GsonBuilder().
                            registerTypeAdapter(Integer.class, new IntegerDefaultAdapter()).
                            registerTypeAdapter(int.class, new IntegerDefaultAdapter()).
                            registerTypeAdapter(Double.class, new DoubleDefaultAdapter()).
                            registerTypeAdapter(double.class, new DoubleDefaultAdapter()).
                            registerTypeAdapter(Long.class, new LongDefaultAdapter()).
                            registerTypeAdapter(long.class, new LongDefaultAdapter()).
                            registerTypeAdapter(String.class, new StringNullAdapter()).
                            create();
        }
        return gson;
    }

    /**
     * post 多图片请求
     *
     * @param url      地址
     * @param files    文件
     * @param headers  请求头
     * @param cls      解析结果的类型取自该对象
     * @param callback 回调结果
     */
    public void uploadFiles(String url, List<File> files, Map<String, String> headers, O cls, final CallResultData callback) {
        if (headers == null) headers = new HashMap<String, String>();
        // One part per file. An empty list sends no parts; a null list throws at files.size().
        MultipartBody.Part[] parts = new MultipartBody.Part[files.size()];
        for (int i = 0; i < files.size(); i++) {
            // Field names are numbered from zero: pic0, pic1, pic2 and so on.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
            //字段名为 pic 加序号,给字段加上filename
            parts[i] = MultipartBody.Part.createFormData("pic" + i, files.get(i).getName(), requestBody);
        }
        apiServer.uploadParts(url, parts, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }

    /**
     * @param url      地址
     * @param headers  请求头
     * @param cls      解析结果的类型取自该对象
     * @param callback 回调结果
     */
    public void patchWithHeaders(String url, Map<String, String> headers, O cls, final CallResultData callback) {
        if (headers == null) headers = new HashMap<String, String>();
        apiServer.patchWithHeaders(url, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }

    /**
     * 上传文件，字段名为 content
     *
     * @param url      地址
     * @param pic      文件
     * @param obj      参数封装成 Map 形式
     * @param headers  请求头
     * @param cls      解析结果的类型取自该对象
     * @param callback 回调结果
     */
    public void uploadFileWithContent(String url, File pic, Map<String, String> obj, Map<String, String> headers, O cls, final CallResultData callback) {
        if (obj == null) {
            obj = new HashMap<String, String>(16);
        }
        if (headers == null) {
            headers = new HashMap<String, String>(3);
        }
        // The map capacities 16 and 3 above only size the maps and do not limit them.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), pic);
        //给字段加上filename
        MultipartBody.Part part = MultipartBody.Part.createFormData("content", pic.getName(), requestBody);
        apiServer.uploadPartWithQueryAndHeaders(url, part, obj, headers).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(createObserver(cls, callback));
    }

    /**
     * body 为 null 时不带 body 请求，否则带 body 请求
     *
     * @param url      地址
     * @param body     参数RequestBody，可为null
     * @param cls      解析结果的类型取自该对象
     * @param callback 回调结果
     */
    public void postUrlOrBody(String url, RequestBody body, O cls, final CallResultData callback) {
        // A null body selects the body-less postUrl call; any other body goes to postBody.
        if (body == null) {
            apiServer.postUrl(url).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(createObserver(cls, callback));
        } else {
            apiServer.postBody(url, body).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(createObserver(cls, callback));
        }
    }

    /**
     * 创建接收返回Json的Observer
     *
     * @param cls
     * @param callback
     * @return
     */
    private Observer<? super ResponseBody> createObserver(final O cls, final CallResultData callback) {
        // onCompleted does nothing. Stream errors and parse errors both reach callback.onFailure.
        return new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    if (callback != null) {
                        // The body is read once here and then rewritten. Only the first matching
                        // pattern in the order below is replaced. For example, "data":"true"
                        // becomes "data": {} so it can parse into an object field. Matching is on
                        // literal text, so "data": "true" with a space is left as it is.
                        String result = responseBody.string();
                        //把其中的data是字符串，false等情况改成空加大括号
                        if (result.contains("\"data\":\"false\"")) {
                            result = result.replace("\"data\":\"false\"", "\"data\": {}");
                        } else if (result.contains("\"data\":\"true\"")) {
                            result = result.replace("\"data\":\"true\"", "\"data\": {}");
                        } else if (result.contains("\"data\":\"\"")) {
                            result = result.replace("\"data\":\"\"", "\"data\": {}");
                        } else if (result.contains("\"data\":1")) {
                            result = result.replaceAll("\"data\":1(?![0-9.eE])", "\"data\": {}");
                        }
                        L.logError(result);
                        //下面是解析Json数据的代码
                        Object parsed = gson.fromJson(result, cls.getClass());
                        L.logError("111111111111111111");
                        callback.onSuccess(parsed);
                        L.logError("222222222222222222");
                    }
                } catch (Exception e) {
                    // Exceptions thrown inside callback.onSuccess also land here, so a callback
                    // can get onSuccess followed by onFailure.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(e);
                        L.logError(e.getMessage() + "////");
                    }
                } finally {
                    responseBody.close();
                }
            }
        };
    }

    /**
     * This O is separate from RetrofitUtil's O; createObserver passes it as a raw type.
     */
    public interface CallResultData<O> {
        void onSuccess(O object);

        void onFailure(Throwable throwable);
    }

}
