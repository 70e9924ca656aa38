/*
 * Declares the Retrofit endpoints used by Address_RetrofitUtils; each takes its target address
 * through @Url and returns an RxJava Observable of the raw ResponseBody. Retrofit builds a proxy
 * from the annotations: @QueryMap entries go into the URL, @HeaderMap entries become headers and
 * @Headers adds fixed ones. @FieldMap makes a form-encoded body and @Part adds multipart parts. A
 * request starts only when its Observable is subscribed.
 */
package com.wellenia.brother.utils;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiServer {
    @GET
    Observable<ResponseBody> getUrl(@Url String url);

    /**
     * Declared identically to getWithHeaderMap, so both send the same request.
     */
    @GET
    Observable<ResponseBody> getWithHeaders(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Observable<ResponseBody> getWithHeaderMap(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Observable<ResponseBody> getWithQueryAndHeaders(@Url String url, @QueryMap Map<String, String> query,
                                                    @HeaderMap Map<String, String> headers);

    @GET
    Observable<ResponseBody> getWithQuery(@Url String url, @QueryMap Map<String, String> query);

    /**
     * The fixed Content-Type and Accept headers are sent along with any per-call headers in map.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST
    Observable<ResponseBody> postJsonWithHeaders(@Url String url, @HeaderMap Map<String, String> map, @Body RequestBody body);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<ResponseBody> postJson(@Url String url, @Body RequestBody body);

    /**
     * Each map entry becomes one URL-encoded body field, so {a=1, b=2} is sent as a=1&b=2.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> map, @HeaderMap Map<String, String> headers);

    @POST
    Observable<ResponseBody> postBody(@Url String url, @Body RequestBody body);

    @POST
    Observable<ResponseBody> postMapBody(@Url String url, @Body Map<String, String> body);

    @POST
    Observable<ResponseBody> postBodyWithHeaders(@Url String url, @Body Map<String, String> body,
                                                 @HeaderMap Map<String, String> headers);

    /**
     * POST with no parameters, body content or extra headers.
     */
    @POST
    Observable<ResponseBody> postUrl(@Url String url);

    @POST
    Observable<ResponseBody> postWithQueryAndHeaders(@Url String api,
                                                     @QueryMap Map<String, String> query,
                                                     @HeaderMap Map<String, String> headers);

    /**
     * Declared identically to postWithHeaderMap, so both send the same request.
     */
    @POST
    Observable<ResponseBody> postWithHeaders(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Observable<ResponseBody> postWithHeaderMap(@Url String url, @HeaderMap Map<String, String> headers);

    @PATCH
    Observable<ResponseBody> patchWithQuery(@Url String url, @QueryMap Map<String, String> query);

    @PATCH
    Observable<ResponseBody> patchWithHeaders(@Url String url, @HeaderMap Map<String, String> headers);

    @PATCH
    Observable<ResponseBody> patchWithQueryAndHeaders(@Url String url, @QueryMap Map<String, String> query,
                                                      @HeaderMap Map<String, String> headers);

    @DELETE
    Observable<ResponseBody> deleteWithHeaders(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * @param url api
     * @param map 参数
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadPartWithQueryAndHeaders(@Url String url, @Part MultipartBody.Part part,
                                                           @QueryMap Map<String, String> map,
                                                           @HeaderMap Map<String, String> headers);

    /**
     * Sends the single part as the multipart body; unlike the method above it, it takes no query
     * map.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadPartWithHeaders(@Url String url, @Part MultipartBody.Part part, @HeaderMap Map<String, String> headers);

    /**
     * The map here is a query map, so this PUT carries its parameters in the URL.
     */
    @PUT
    Observable<ResponseBody> putWithQueryAndHeaders(@Url String url, @QueryMap Map<String, String> map, @HeaderMap Map<String, String> headers);

    /**
     * Each array element becomes its own part within one multipart body.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadParts(@Url String url, @Part MultipartBody.Part[] file,
                                         @HeaderMap Map<String, String> headers);
}
