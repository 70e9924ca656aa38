/*
 * Shows toasts through one static Toast shared by every method. The first call creates it from the
 * application context, and later calls only change its text, and optionally its view, gravity,
 * margin or icon, then show it again, so a new message replaces the one on screen. Because the
 * Toast is reused, a gravity, custom view or icon set by one call stays for later calls that don't
 * set them. The duration comes only from the call that creates the toast. The enabled flag turns
 * every show method and cancel into no-ops.
 */
package com.wellenia.brother.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class T {
    /**
     * Throws on construction, so the class is used only through its static members.
     */
    public T() {
        throw new UnsupportedOperationException("不能被实例化");
    }

    /**
     * Checked first by every show method and by cancel. When false they return without creating or
     * touching the Toast.
     */
    public static boolean enabled = true; //设置是否显示 Toast
    /**
     * Created lazily by the first enabled show call and never set back to null in this class.
     */
    public static Toast toast;

    public static void setEnabled(boolean enabled) {
        T.enabled = enabled;
    }

    public static void showShort(Context context, CharSequence msg) {
        if (enabled) {
            if (toast == null) {
                // Built from the application context, so the shared Toast holds no reference to an
                // activity.
                toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            } else {
                // The duration is not updated on reuse. After showShort has created the toast, a
                // later showLong still shows it for LENGTH_SHORT.
                toast.setText(msg);
            }
            toast.show();
        }
    }

    public static void showShort(Context context, int resId) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
            } else {
                toast.setText(resId);
            }
            toast.show();
        }
    }

    public static void showLong(Context context, CharSequence msg) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    public static void showLong(Context context, int resId) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
            } else {
                toast.setText(resId);
            }
            toast.show();
        }
    }

    public static void show(Context context, CharSequence msg, int duration) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), msg, duration);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }

    }

    public static void show(Context context, int resId, int duration) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), resId, duration);
            } else {
                toast.setText(resId);
            }
            toast.show();
        }
    }

    public static void showWithView(Context context, CharSequence msg, int duration, View view) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), msg, duration);
            } else {
                toast.setText(msg);
            }
            if (view != null) {
                // The view replaces the toast's own view for all later calls, which then set their
                // text on this view.
                toast.setView(view);
            }
            toast.show();
        }
    }

    public static void showWithLayout(Context context, CharSequence msg, int duration, View view, boolean isSetGravity, int gravity,
                                      int xOffset, int yOffset, boolean isSetMargin, float horizontalMargin, float verticalMargin) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), msg, duration);
            } else {
                toast.setText(msg);
            }
            if (view != null) {
                toast.setView(view);
            }
            // Margin and gravity are changed only when their flags are true. Otherwise the values
            // left by earlier calls stay in effect.
            if (isSetMargin) {
                toast.setMargin(horizontalMargin, verticalMargin);
            }
            if (isSetGravity) {
                toast.setGravity(gravity, xOffset, yOffset);
            }
            toast.show();
        }
    }

    public static void showWithLayout(Context context, int resId, int duration, View view, boolean isSetGravity, int gravity,
                                      int xOffset, int yOffset, boolean isSetMargin, float horizontalMargin, float verticalMargin) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), resId, duration);
            } else {
                toast.setText(resId);
            }
            if (view != null) {
                toast.setView(view);
            }
            if (isSetMargin) {
                toast.setMargin(horizontalMargin, verticalMargin);
            }
            if (isSetGravity) {
                toast.setGravity(gravity, xOffset, yOffset);
            }
            toast.show();
        }
    }

    public static void showWithGravity(Context context, CharSequence msg, int duration, int gravity, int xOffset, int yOffset) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), msg, duration);
            } else {
                toast.setText(msg);
            }
            // The gravity and offsets stay on the shared toast after this call, so later showShort
            // or showLong calls appear in the same place.
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        }
    }

    public static void showWithIcon(Context context, CharSequence msg, int imgId, int duration, int gravity,
                                    int xOffset, int yOffset) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), msg, duration);
            } else {
                toast.setText(msg);
            }
            toast.setGravity(gravity, xOffset, yOffset);
            // Casts the toast's current view to LinearLayout, so it must be one. An ImageView
            // already at index 0 from an earlier call is reused, so repeated calls swap the icon
            // instead of stacking new ones.
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            ImageView image;
            if (toastLayout.getChildAt(0) instanceof ImageView) {
                image = (ImageView) toastLayout.getChildAt(0);
            } else {
                image = new ImageView(context.getApplicationContext());
                toastLayout.addView(image, 0);
            }
            image.setImageResource(imgId);
            toast.show();
        }
    }

    /**
     * Hides the shared toast if one exists. When enabled is false it does nothing, even if a toast
     * is on screen.
     */
    public static void cancel() {
        if (enabled) {
            if (toast != null)
                toast.cancel();
        }
    }
}
