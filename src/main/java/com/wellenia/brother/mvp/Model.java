/*
 * Implements IModel by turning each call into a request on the RetrofitUtil or
 * Address_RetrofitUtils singleton, and by adapting that utility's callback to CallRequestData:
 * success goes to onResult and failure goes to onError. Methods fall into three groups by how they
 * treat the token kept under key "token" in the private "data" SharedPreferences. Some still send
 * when the token is missing, with an empty Authorization value. The login-check ones open
 * LoginActivity and send nothing. The rest never read the token. The only instance state is
 * timestamp, which postMapBody writes; no other state is shared between calls.
 */
package com.wellenia.brother.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.wellenia.brother.activity.LoginActivity;
import com.wellenia.brother.utils.Address_RetrofitUtils;
import com.wellenia.brother.utils.RetrofitUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Implements the raw IModel type, so every B and O parameter is Object and every map and list
 * parameter is unchecked. This class hands those values to the utilities without changing them.
 */
public class Model implements Contract.IModel {

    // time of the last postMapBody request
    public long timestamp;

    /**
     * Forwards path, map and o to RetrofitUtil.deleteRequest without reading any token. The
     * anonymous adapter maps onSuccess to onResult and onFailure to onError, and every method
     * below repeats that same shape.
     */
    @Override
    public void deleteWithHeaderMap(String path, Map map, Object o, CallRequestData callRequestData) {
        RetrofitUtil.getInstance().deleteRequest(path, map, o, new RetrofitUtil.CallResultData() {
            @Override
            public void onSuccess(Object o) {
                // The result object is passed on as received, with no cast or conversion in this
                // class. The callback runs on whatever thread RetrofitUtil invokes onSuccess on.
                callRequestData.onResult(o);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callRequestData.onError(throwable);
            }
        });
    }

    @Override
    public void patchWithQuery(String path, Map map, Object o, CallRequestData callRequestData) {
        // The request goes out through RetrofitUtil.patchWithQuery, with the same forwarding of
        // results and failures as deleteWithHeaderMap.
        RetrofitUtil.getInstance().patchWithQuery(path, map, o, new RetrofitUtil.CallResultData() {
            @Override
            public void onSuccess(Object o) {
                callRequestData.onResult(o);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callRequestData.onError(throwable);
            }
        });
    }

    @Override
    public void postJson(Context context, String url, String json, Object o, CallRequestData callRequestData) {
        // The Context argument is not used. Only url, json and o reach RetrofitUtil.postJson, and
        // this class adds no Authorization header.
        RetrofitUtil.getInstance().postJson(url, json, o, new RetrofitUtil.CallResultData() {
            @Override
            public void onSuccess(Object o) {
                callRequestData.onResult(o);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callRequestData.onError(throwable);
            }
        });
    }

    @Override
    public void postJsonWithEmptyHeaders(Context context, String url, String json, Object o, CallRequestData callRequestData) {
        // The header map stays empty, so this class adds no Authorization or Accept entry. What
        // postJsonWithHeaders does with an empty map decides the final headers.
        Map<String, String> headers = new HashMap<>();
        RetrofitUtil.getInstance().postJsonWithHeaders(url, headers, json, o, new RetrofitUtil.CallResultData() {
            @Override
            public void onSuccess(Object o) {
                callRequestData.onResult(o);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callRequestData.onError(throwable);
            }
        });
    }

    @Override
    public void postWithToken(Context context, String url, Object o, CallRequestData callRequestData) {
        // A missing "token" key yields the default "", which takes the same branch as a stored
        // empty string.
        SharedPreferences sp = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
        String token = sp.getString("token", "");
        // With no token the request still goes out, with Authorization set to the empty string.
        // The two branches differ only in that header value.
        if(token.length()==0){
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "");
            headers.put("Accept", "application/json");

            // postWithHeaders receives no body from this class, only url, the header map and o.
            RetrofitUtil.getInstance().postWithHeaders(url, headers, o, new RetrofitUtil.CallResultData() {
                @Override
                public void onSuccess(Object o) {
                    callRequestData.onResult(o);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    callRequestData.onError(throwable);
                }
            });

        }else{
            // A new header map is built on each call, so concurrent requests never share or modify
            // one another's headers.
            Map<String, String> headers = new HashMap<>();
            // Example: a stored token abc123 gives the header Authorization: Bearer abc123. Accept
            // is application/json in both branches.
            headers.put("Authorization", "Bearer " + token);
            headers.put("Accept", "application/json");

            RetrofitUtil.getInstance().postWithHeaders(url, headers, o, new RetrofitUtil.CallResultData() {
                @Override
                public void onSuccess(Object o) {
                    callRequestData.onResult(o);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    callRequestData.onError(throwable);
                }
            });
        }
    }

    @Override
    public void getWithToken(Context context, String url, Object o, CallRequestData callRequestData) {
        // An empty token does not count as logged out here. The GET is sent either way, and a
        // blank Authorization value is left for the server to answer.
        SharedPreferences sp = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
        String token = sp.getString("token", "");
        if(token.length()==0){
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "");
            headers.put("Accept", "application/json");

            // Sent through getRequest with headers, with the same header layout as postWithToken.
            RetrofitUtil.getInstance().getRequest(url, headers, o, new RetrofitUtil.CallResultData() {
                @Override
                public void onSuccess(Object o) {
                    callRequestData.onResult(o);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    callRequestData.onError(throwable);
                }
            });

        }else{
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);
            headers.put("Accept", "application/json");

            RetrofitUtil.getInstance().getRequest(url, headers, o, new RetrofitUtil.CallResultData() {
                @Override
                public void onSuccess(Object o) {
                    callRequestData.onResult(o);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    callRequestData.onError(throwable);
                }
            });
        }
    }

    @Override
    public void postWithTokenByAddressUtils(Context context, String url, Object o, CallRequestData callRequestData) {
        // Same headers and branching as postWithToken, but the request goes through the
        // Address_RetrofitUtils singleton instead of RetrofitUtil.
        SharedPreferences sp = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
        String token = sp.getString("token", "");
        if (token.length() == 0) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "");
            headers.put("Accept", "application/json");

            Address_RetrofitUtils.getInstance()
                    .postWithHeaders(url, headers, o, new Address_RetrofitUtils.CallResultData() {
                        @Override
                        public void onSuccess(Object o) {
                            callRequestData.onResult(o);
                        }

                        // Address_RetrofitUtils reports failure through onError3, which is turned
                        // back into onError so callers see one callback shape whichever utility
                        // sent the request.
                        @Override
                        public void onError3(Throwable throwable) {
                            callRequestData.onError(throwable);
                        }
                    });

        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);
            headers.put("Accept", "application/json");

            Address_RetrofitUtils.getInstance()
                    .postWithHeaders(url, headers, o, new Address_RetrofitUtils.CallResultData() {
                        @Override
                        public void onSuccess(Object o) {
                            callRequestData.onResult(o);
                        }

                        @Override
                        public void onError3(Throwable throwable) {
                            callRequestData.onError(throwable);
                        }
                    });
        }
    }

    @Override
    public void uploadFile(Context context, String url, File file, Object o, CallRequestData callRequestData) {
        // An empty header map is passed, so this class attaches no Authorization header even when
        // a token is stored. The Context is unused.
        Map<String, String> headers = new HashMap<>();
        RetrofitUtil.getInstance().uploadFile(url, file, headers, o, new RetrofitUtil.CallResultData() {
            @Override
            public void onSuccess(Object o) {
                callRequestData.onResult(o);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callRequestData.onError(throwable);
            }
        });
    }

    @Override
    public void uploadFiles(Context context, String url, List files, Object o, CallRequestData callRequestData) {
        // The raw List goes to RetrofitUtil.uploadFiles unchecked. IModel declares its elements as
        // File, but this method does not inspect them.
        Map<String, String> headers = new HashMap<>();
        RetrofitUtil.getInstance().uploadFiles(url, files, headers, o, new RetrofitUtil.CallResultData() {
            @Override
            public void onSuccess(Object o) {
                callRequestData.onResult(o);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callRequestData.onError(throwable);
            }
        });
    }

    /**
     * With no token the request is still sent with an empty Authorization value. params goes to
     * postWithQueryAndHeaders in both branches.
     */
    @Override
    public void postQueryWithToken(Context context, String url, Map params, Object o, CallRequestData callRequestData) {
        SharedPreferences sp = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
        String token = sp.getString("token", "");
        // Example: with no stored token, params {page=1} still goes to postWithQueryAndHeaders,
        // with headers {Authorization="", Accept=application/json}.
        if (token.length() == 0) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "");
            headers.put("Accept", "application/json");

            RetrofitUtil.getInstance()
                    .postWithQueryAndHeaders(url, params, headers, o, new RetrofitUtil.CallResultData() {
                        @Override
                        public void onSuccess(Object o) {
                            callRequestData.onResult(o);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            callRequestData.onError(throwable);
                        }
                    });
        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);
            headers.put("Accept", "application/json");

            RetrofitUtil.getInstance()
                    .postWithQueryAndHeaders(url, params, headers, o, new RetrofitUtil.CallResultData() {
                        @Override
                        public void onSuccess(Object o) {
                            callRequestData.onResult(o);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            callRequestData.onError(throwable);
                        }
                    });
        }
    }

    @Override
    public void patchQueryWithLoginCheck(Context context, String url, Map map, Object o, CallRequestData callRequestData) {
        // Login gate: an empty token starts LoginActivity from the given Context and returns.
        // Nothing is sent and callRequestData is never called, so a caller waiting on the callback
        // gets no answer.
        SharedPreferences sp = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
        String token = sp.getString("token", "");
        if(token.length()==0){
            // No flags are set on the Intent. Android requires FLAG_ACTIVITY_NEW_TASK to start an
            // activity from a non-Activity Context, so the Context passed in should be an
            // Activity.
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        }else{
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);
            headers.put("Accept", "application/json");

            // This overload of patchWithQuery takes the header map as well. The three-argument
            // call in patchWithQuery above sends no token.
            RetrofitUtil.getInstance().patchWithQuery(url, map, headers, o, new RetrofitUtil.CallResultData() {
                @Override
                public void onSuccess(Object o) {
                    callRequestData.onResult(o);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    callRequestData.onError(throwable);
                }
            });
        }
    }

    @Override
    public void getQueryWithToken(Context context, String url, Map params, Object o, CallRequestData callRequestData) {
        SharedPreferences sp = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
        String token = sp.getString("token", "");
        // Like postQueryWithToken, a missing token still sends the request, here through
        // getWithQueryAndHeaders.
        if (token.length() == 0) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "");
            headers.put("Accept", "application/json");

            RetrofitUtil.getInstance()
                    .getWithQueryAndHeaders(url, params, headers, o, new RetrofitUtil.CallResultData() {
                        @Override
                        public void onSuccess(Object o) {
                            callRequestData.onResult(o);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            callRequestData.onError(throwable);
                        }
                    });
        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);
            headers.put("Accept", "application/json");

            RetrofitUtil.getInstance()
                    .getWithQueryAndHeaders(url, params, headers, o, new RetrofitUtil.CallResultData() {
                        @Override
                        public void onSuccess(Object o) {
                            callRequestData.onResult(o);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            callRequestData.onError(throwable);
                        }
                    });
        }
    }

    @Override
    public void putQuery(Context context, String url, Map map, Object o, CallRequestData callRequestData) {
        // No token lookup is done even though a Context is supplied. The header map stays empty,
        // so this class adds no Authorization header to the PUT.
        Map<String, String> headers = new HashMap<>();

        RetrofitUtil.getInstance()
                .putWithQuery(url, map, headers, o, new RetrofitUtil.CallResultData() {
                    @Override
                    public void onSuccess(Object o) {
                        callRequestData.onResult(o);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        callRequestData.onError(throwable);
                    }
                });
    }

    @Override
    public void uploadFileWithForm(Context context, String url, File file, Map map, Object o, CallRequestData callRequestData) {
        // The file and the form map go together to uploadFileWithContent with an empty header map.
        // As in uploadFile, no token is attached here.
        Map<String, String> headers = new HashMap<>();

        RetrofitUtil.getInstance()
                .uploadFileWithContent(url, file, map, headers, o, new RetrofitUtil.CallResultData() {
                    @Override
                    public void onSuccess(Object o) {
                        callRequestData.onResult(o);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        callRequestData.onError(throwable);
                    }
                });
    }

    @Override
    public void postBody(Context context, String url, RequestBody requestBody, Object o, CallRequestData callRequestData) {
        // The caller builds requestBody and it reaches postUrlOrBody unchanged, so its content
        // type and encoding are whatever the caller chose. The Context is unused.
        RetrofitUtil.getInstance().postUrlOrBody(url, requestBody, o, new RetrofitUtil.CallResultData() {
            @Override
            public void onSuccess(Object o) {
                callRequestData.onResult(o);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callRequestData.onError(throwable);
            }
        });
    }

    @Override
    public void getWithLoginCheck(Context context, String url, Object o, CallRequestData callRequestData) {
        // Unlike getWithToken, an empty token here means a login is required: LoginActivity is
        // started and the request is dropped. With a token, the call goes through getWithQuery
        // with only the headers and no query map.
        SharedPreferences sp = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
        String token = sp.getString("token", "");
        if (token.length()==0) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        }else{
            // Only a non-empty token reaches this branch, so Authorization here is never blank,
            // unlike the first branch of the token-optional methods.
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);
            headers.put("Accept", "application/json");
            RetrofitUtil.getInstance().getWithQuery(url, headers, o, new RetrofitUtil.CallResultData() {
                @Override
                public void onSuccess(Object o) {
                    callRequestData.onResult(o);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    callRequestData.onError(throwable);
                }
            });
        }
    }

    @Override
    public void postFormWithLoginCheck(Context context, String url, Map map, Object o, CallRequestData callRequestData) {
        SharedPreferences sp = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
        String token = sp.getString("token", "");
        // Same login gate as getWithLoginCheck. Without a token, callRequestData is not called.
        if (token.length()==0) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        }else{
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);
            headers.put("Accept", "application/json");
            // map and the headers are passed to RetrofitUtil.postForm.
            RetrofitUtil.getInstance().postForm(url, map, headers, o, new RetrofitUtil.CallResultData() {
                @Override
                public void onSuccess(Object o) {
                    callRequestData.onResult(o);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    callRequestData.onError(throwable);
                }
            });
        }
    }

    @Override
    public void postQueryWithTokenByAddressUtils(Context context, String url, Map map, Object o, CallRequestData callRequestData) {
        SharedPreferences sp = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
        String token = sp.getString("token", "");
        // Unlike patchWithLoginCheck, this method does not redirect to login. It sends through
        // Address_RetrofitUtils with an empty Authorization value.
        if (token.length() == 0) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "");
            headers.put("Accept", "application/json");

            // Address_RetrofitUtils receives the same url, map and header map that
            // RetrofitUtil.postWithQueryAndHeaders gets in postQueryWithToken. Only the utility
            // and its callback type differ.
            Address_RetrofitUtils.getInstance()
                    .postWithQueryAndHeaders(url, map, headers, o, new Address_RetrofitUtils.CallResultData() {
                        @Override
                        public void onSuccess(Object o) {
                            callRequestData.onResult(o);
                        }

                        @Override
                        public void onError3(Throwable throwable) {
                            callRequestData.onError(throwable);
                        }
                    });
        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);
            headers.put("Accept", "application/json");

            Address_RetrofitUtils.getInstance()
                    .postWithQueryAndHeaders(url, map, headers, o, new Address_RetrofitUtils.CallResultData() {
                        @Override
                        public void onSuccess(Object o) {
                            callRequestData.onResult(o);
                        }

                        @Override
                        public void onError3(Throwable throwable) {
                            callRequestData.onError(throwable);
                        }
                    });
        }
    }

    @Override
    public void patchWithLoginCheck(Context context, String url, Object o, CallRequestData callRequestData) {
        SharedPreferences sp = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
        String token = sp.getString("token", "");
        // An empty token ends in the same LoginActivity redirect as the other login-check methods,
        // with no callback.
        if(token.length()==0){
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        }else{
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);
            headers.put("Accept", "application/json");
            // Sent through patchWithHeaders, which takes only the url and headers, with no body or map.
            RetrofitUtil.getInstance().patchWithHeaders(url, headers, o, new RetrofitUtil.CallResultData() {
                @Override
                public void onSuccess(Object o) {
                    callRequestData.onResult(o);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    callRequestData.onError(throwable);
                }
            });
        }
    }

    @Override
    public void postWithLoginCheck(Context context, String url, Object o, CallRequestData callRequestData) {
        SharedPreferences sp = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
        String token = sp.getString("token", "");
        // Only emptiness is checked. Any non-empty stored string is sent as a Bearer token,
        // whether or not the server still accepts it, and a rejection comes back through whichever
        // callback RetrofitUtil chooses.
        if (token.length()==0) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        }else{
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);
            headers.put("Accept", "application/json");
            // Sent through postWithHeaderMap with the Authorization and Accept headers.
            RetrofitUtil.getInstance().postWithHeaderMap(url, headers, o, new RetrofitUtil.CallResultData() {
                @Override
                public void onSuccess(Object o) {
                    callRequestData.onResult(o);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    callRequestData.onError(throwable);
                }
            });
        }
    }

    @Override
    public void getWithoutToken(String url, Object o, CallRequestData callRequestData) {
        // Uses the getRequest overload that takes no header map, so this class sets no
        // Authorization or Accept header. It needs no Context because it reads no preferences.
        RetrofitUtil.getInstance().getRequest(url, o, new RetrofitUtil.CallResultData() {
            @Override
            public void onSuccess(Object o) {
                callRequestData.onResult(o);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callRequestData.onError(throwable);
            }
        });
    }

    @Override
    public void postMapBody(String url, Map map, Object o, CallRequestData callRequestData) {
        // timestamp is overwritten on each call before the request starts. It records when the
        // latest postMapBody was sent, not when it completed, and no other method writes it.
        timestamp = System.currentTimeMillis();

        // The map is forwarded raw to postMapBody, which is a different utility method from the
        // one deleteWithHeaderMap uses.
        RetrofitUtil.getInstance().postMapBody(url, map, o, new RetrofitUtil.CallResultData() {
            @Override
            public void onSuccess(Object o) {
                callRequestData.onResult(o);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callRequestData.onError(throwable);
            }
        });
    }
}
