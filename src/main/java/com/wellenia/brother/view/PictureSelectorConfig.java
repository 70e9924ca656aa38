/*
 * Both static configuration hooks have empty bodies, so calling them does nothing.
 */
package com.wellenia.brother.view;

import android.app.Activity;

public class PictureSelectorConfig {

    public static void configure(Activity activity) {
    }


    public static void configureForRequest(Activity activity, int requestCode) {
    }
}
