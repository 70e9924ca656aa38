/*
 * Reads and writes typed values in the private SharedPreferences file named by PREFS_NAME. Each
 * call fetches the preferences from the given Context. Every write goes through
 * SharedPreferencesCompat, which calls the Editor's apply when reflection finds it once at class
 * load, and commit otherwise.
 */
package com.wellenia.brother.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 功能描述: SharedPreferences 工具类
 */

public class SPUtil {
    /**
     * Every method uses this one file, so writing the same key twice overwrites the earlier value
     * whatever its type.
     */
    public static final String PREFS_NAME = "share_data";

    /**
     * 获取保存的数据
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return 数据，或者null
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // The stored type is chosen from the default's runtime class: a default of 0 reads an int,
        // and 0L reads a long. A null default or any other class returns null without reading.
        // Reading a key that was stored with another type makes SharedPreferences throw
        // ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    /**
     * 保存数据到SP
     *
     * @param context
     * @param key
     * @param object
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The type written must match the default later passed to get, for example Integer 5 is
        // read back only with an Integer default.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types are stored as their toString text, so a Double 1.5 becomes the string
            // "1.5" and must be read with a String default. A null object throws
            // NullPointerException here.
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.applyEditor(editor);
    }

    /**
     * 清除数据
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this file, not only the ones named in SPKey.
        editor.clear();
        SharedPreferencesCompat.applyEditor(editor);
    }

    /**
     * 清除指定的数据
     *
     * @param context
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.applyEditor(editor);
    }

    /**
     * 判断是否存在对用的key
     *
     * @param context
     * @param key
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 获取所有数据
     *
     * @param context
     * @return
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // Values come back as they were stored (Integer, String and so on), so callers cast each
        // entry by key.
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply问题的兼容
     */
    private static class SharedPreferencesCompat {
        /**
         * Resolved once, when the nested class is first used. Null means every write falls back to
         * commit.
         */
        public static final Method applyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return Method
         */
        public static Method findApplyMethod() {
            try {
                @SuppressWarnings("rawtypes")
                Class[] clazz = {};
                // The empty parameter array selects the no-argument apply method.
                return SharedPreferences.Editor.class.getMethod("apply", clazz);
            } catch (NoSuchMethodException e) {
                // ignored
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply is missing or its reflective call throws, so the edit is still
            // written, synchronously.
            editor.commit();
        }
    }

}
