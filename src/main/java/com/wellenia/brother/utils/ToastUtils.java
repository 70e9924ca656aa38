/*
 * Keeps the application context in a lazily created shared instance. Each show call builds a fresh
 * Toast from the dialog_hint layout, so every message gets its own view, centred with no offset.
 */
package com.wellenia.brother.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellenia.brother.R;

/**
 * Shows a centred toast whose view is inflated from dialog_hint, with the message in tv_content.
 */
public class ToastUtils {

    public static ToastUtils instance = null;
    public static Context appContext;

    /**
     * The constructor overwrites the static appContext, so calling new ToastUtils directly also
     * changes the context the shared instance uses.
     */
    public ToastUtils(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads cannot both create an instance. Only the context from the
     * first call is used.
     */
    public static synchronized ToastUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtils(context);
        }
        return instance;
    }

    public void showLong(String text) {
        ToastUtils.this.show(text, Toast.LENGTH_LONG);

    }

    public void showShort(String text) {
        ToastUtils.this.show(text, Toast.LENGTH_SHORT);

    }

    private void show(String message, int duration) {

        View view = LayoutInflater.from(appContext).inflate(R.layout.dialog_hint, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(message);
        Toast toast = new Toast(appContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }
}
