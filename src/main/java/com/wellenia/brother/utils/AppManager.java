package com.wellenia.brother.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开过的 Activity 栈
 */
public class AppManager {
    /**
     * Created eagerly, so every getInstance call returns the same object.
     */
    private static final AppManager instance = new AppManager();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Weak references let a registered activity be garbage collected even while its entry
        // stays in the list.
        activities.add(new WeakReference<>(activity));
    }
}
