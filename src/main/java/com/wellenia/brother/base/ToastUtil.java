/*
 * Shows at most one short toast at a time by cancelling the previous one, kept in a static field,
 * before building the next on the application context.
 */
package com.wellenia.brother.base;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
  public static Toast toast;
    public static void showToast(Context mContext, String message){
        if (toast != null){
            toast.cancel();
        }
        toast = Toast.makeText(mContext.getApplicationContext(),message,Toast.LENGTH_SHORT);
        toast.show();
    }
}
