/*
 * Routes network requests from an attached view through a Model and delivers each outcome to
 * whichever view is attached when the answer arrives. attachView must run before any request
 * method and before detach, because every request dereferences the model field and detach
 * dereferences both soft references. Each callback is an anonymous class holding Presenter.this
 * that reads the view field through getView when it fires. A result for a request made before a
 * reattach therefore reaches the new view, and one arriving after detach is discarded. The model
 * field survives detach, so later requests are still sent but their outcomes go nowhere.
 */
package com.wellenia.brother.mvp;

import android.content.Context;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Bridges one view to one Model. Every request method hands its arguments unchanged to the
 * same-named Model call (requestWithRequestBody to postBody, uploadFileWithParams to
 * uploadFileWithForm) and routes the answer back. While a view is attached, a non-null result
 * goes to onSuccess and any Throwable goes to onError2. The extra argument t is passed through
 * untouched.
 */
public class Presenter implements Contract.IPresenter<Contract.IView, Object> {
    /**
     * Replaced by a fresh Model on each attachView call and never nulled by detach. It stays null
     * until the first attach, and until then every request method throws NullPointerException.
     */
    public Model model;
    /**
     * The only view reference the callbacks consult. detach sets it to null, which is what
     * silences results that arrive late.
     */
    public Contract.IView view;
    /**
     * Wraps the same view instance that attachView stores in view; detach clears it at the same
     * moment it nulls that field.
     */
    public SoftReference<Contract.IView> viewRef;
    /**
     * Wraps the model created in attachView. Clearing it in detach leaves the model field itself
     * pointing at the Model.
     */
    public SoftReference<Model> modelRef;

    /**
     * Static accessor that the anonymous callbacks call as getView(Presenter.this). It returns the
     * field's current value, possibly null, not the view that was attached when the request was
     * made.
     */
    public static Contract.IView getView(Presenter presenter) {
        return presenter.view;
    }

    @Override
    public void deleteWithHeaderMap(String url, Map<String, String> map, Object t) {
        // Takes no Context, unlike most request methods here; url, map and t reach the Model
        // exactly as given.
        this.model.deleteWithHeaderMap(url, map, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                // A null result is swallowed: neither onSuccess nor onError2 fires, so the view
                // gets no signal at all for that request. The view check also drops results that
                // arrive after detach.
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are forwarded only while a view is attached; after detach the Throwable
                // is dropped without being logged or rethrown.
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void postMapBody(String url, Map<String, String> map, Object t) {
        // Like deleteWithHeaderMap, this passes no Context to the Model.
        this.model.postMapBody(url, map, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void postWithTokenByAddressUtils(Context context, String url, Object t) {
        // The Context is handed to the Model unchanged; the presenter neither stores it nor checks
        // it for null.
        this.model.postWithTokenByAddressUtils(context, url, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    /**
     * Clears the soft references and the view field, so callbacks arriving after this call are
     * dropped. Calling it before attachView throws
     * NullPointerException, since both references are still null.
     */
    @Override
    public void detach() {
        // Calling detach twice is harmless, because clearing an already-cleared reference and
        // nulling view again change nothing.
        viewRef.clear();
        view = null;
        // Only the reference is cleared. The model field keeps its Model, so request methods still
        // send after detach but deliver nothing.
        modelRef.clear();
    }

    @Override
    public void getWithToken(Context context, String url, Object t) {
        // The outcome reaches the view that is attached when the Model answers, which may differ
        // from the one attached when this call was made.
        this.model.getWithToken(context, url, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void getQueryWithToken(Context context, String url, Map<String, String> map, Object t) {
        // The query map is forwarded as is; null or empty maps are not checked here.
        this.model.getQueryWithToken(context, url, map, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void postWithLoginCheck(Context context, String url, Object t) {
        // Any login handling happens inside the Model; the presenter only sees the final result or
        // Throwable.
        this.model.postWithLoginCheck(context, url, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void patchWithLoginCheck(Context context, String url, Object t) {
        this.model.patchWithLoginCheck(context, url, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void postFormWithLoginCheck(Context context, String url, Map<String, String> map, Object t) {
        // The form map goes to the Model unchanged; duplicate keys cannot arise because it is a
        // Map.
        this.model.postFormWithLoginCheck(context, url, map, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void putQuery(Context context, String url, Map<String, String> map, Object t) {
        // Same forwarding pattern as the other query methods, with the map passed as received.
        this.model.putQuery(context, url, map, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void postWithToken(Context context, String url, Object t) {
        this.model.postWithToken(context, url, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void attachView(Contract.IView view) {
        // Replacing the view also redirects callbacks of requests still in flight, because they
        // read this field when they fire.
        this.view = view;
        // A new Model on every attach. A request still running on the previous Model keeps calling
        // back into this presenter and so reaches the newly attached view.
        this.model = new Model();
        this.viewRef = new SoftReference<>(view);
        this.modelRef = new SoftReference<>(this.model);
    }

    @Override
    public void postQueryWithTokenByAddressUtils(Context context, String url, Map<String, String> map, Object t) {
        // Context, url, map and t go to the Model in the same order as received.
        this.model.postQueryWithTokenByAddressUtils(context, url, map, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void patchQueryWithLoginCheck(Context context, String url, Map<String, String> map, Object t) {
        this.model.patchQueryWithLoginCheck(context, url, map, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void postJson(Context context, String url, String body, Object t) {
        // The body string is passed through without parsing or validation.
        this.model.postJson(context, url, body, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void getWithoutToken(String url, Object t) {
        // Takes no Context, so the Model receives only url, t and the callback.
        this.model.getWithoutToken(url, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void getWithLoginCheck(Context context, String url, Object t) {
        this.model.getWithLoginCheck(context, url, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void uploadFileWithParams(Context context, String url, File file, Map<String,String> map, Object t) {
        // The File is handed over as is; whether it exists or is readable is not checked here.
        this.model.uploadFileWithForm(context, url, file, map, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void uploadFile(Context context, String url, File file, Object t) {
        // No check on file; a null or missing file reaches the Model unchanged.
        this.model.uploadFile(context, url, file, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void uploadFiles(Context context, String url, List<File> files, Object t) {
        // A null or empty list is not checked here; the Model receives it unchanged.
        this.model.uploadFiles(context, url, files, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void postQueryWithToken(Context context, String url, Map<String, String> map, Object t) {
        this.model.postQueryWithToken(context, url, map, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void requestWithRequestBody(Context context, String url, RequestBody body, Object t) {
        // The RequestBody is passed through untouched, so its content type and size are whatever
        // the caller built.
        this.model.postBody(context, url, body, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void postJsonWithEmptyHeaders(Context context, String url, String json, Object t) {
        // The json string is forwarded raw; the presenter does not validate it.
        this.model.postJsonWithEmptyHeaders(context, url, json, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }

    @Override
    public void patchWithQuery(String url, Map<String, String> map, Object t) {
        // Takes no Context; url, map and t go to the Model unchanged.
        this.model.patchWithQuery(url, map, t, new Contract.IModel.CallRequestData() {
            @Override
            public void onResult(Object o) {
                if (o == null || getView(Presenter.this) == null) return;
                getView(Presenter.this).onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                if (getView(Presenter.this) == null) return;
                getView(Presenter.this).onError2(e);
            }
        });
    }
}
