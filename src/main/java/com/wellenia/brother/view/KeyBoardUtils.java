/*
 * Static helpers that show or hide the soft keyboard through InputMethodManager and estimate
 * whether it is on screen. Hiding needs a window token, taken from an EditText, from any view, or
 * from the activity's focused view. Showing either requests input for a given EditText or toggles
 * the keyboard, optionally after a delay on a supplied Handler.
 */
package com.wellenia.brother.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

  /**
   * 打开软键盘
   * @param mEditText
   * @param context
   */
  public static void showKeyboard(EditText mEditText, Context context){
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
      imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
              InputMethodManager.HIDE_IMPLICIT_ONLY);
  }

  /**
   * 关闭软键盘
   * @param mEditText
   * @param context
   */
  public static void hideKeyboard(EditText mEditText, Context context){
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
  }

    /**
     * 关闭软键盘
     *
     * @param activity activity
     */
    public static void hideKeyboardFromActivity(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Each check guards against a missing token: with no focused view, or a focused view not
        // yet attached to a window, there is nothing to hide from.
        if (imm.isActive()) {
            if (activity.getCurrentFocus() != null) {
                if (activity.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * 判断软键盘是否显示
     *
     * @param activity activity
     */
    public static boolean isKeyboardVisible(final Activity activity) {
        //获取当屏幕内容的高度
        final int screenHeight = activity.getWindow().getDecorView().getHeight();

        //获取View可见区域的bottom
        final Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //若不可视区域高度大于1/3屏幕高度,则键盘显示
        if ((screenHeight * 2 / 3) > rect.bottom) {
            return true;
        }else {
            return false;
        }
    }


  /**
   * 强制隐藏输入法键盘
   * @param view
   * @param context
   */
  public static void hideKeyboardFromView(View view, Context context) {
    if (view instanceof EditText) {
      view.clearFocus();
    }
    try {
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }catch (NullPointerException e){
      e.printStackTrace();
    }
  }

  /**
   * 显示键盘
   * @param handler
   * @param time
   * @param activity
   */
    public static void showKeyboardDelayed(Handler handler, int time,final Activity activity) {
        // Runs on the handler's thread after time milliseconds and toggles the keyboard's current
        // state rather than forcing it open.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = ((InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, time);
    }
}
