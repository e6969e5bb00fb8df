/*
 * Stores and reads typed values in the app's private SharedPreferences file, which every method
 * opens by the package name. put picks the editor setter from the runtime type of the value, and
 * get picks the getter from the type of the default, so a key must be read with a default of the
 * same type it was written with. Removal and clearing go through EditorApplyHelper, which writes
 * asynchronously with apply and falls back to a blocking commit when apply cannot be called.
 */
package com.drataro.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * sharedPreference管理类
 */
public class SpUtils {

    /**
     * Reassigned on every put and get call right before use, so it only holds the file last
     * opened.
     */
    private static SharedPreferences prefs;


    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.clear();
        EditorApplyHelper.applyOrCommit(editor);
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorApplyHelper.applyOrCommit(editor);
    }

    public static void put(Context context, String key, Object object) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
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
            // Any other type is saved as its toString text; a null value matches no instanceof
            // test and throws here.
            editor.putString(key, object.toString());
        }
        // 提交当前数据
        editor.apply();
    }

    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，
     * 然后调用相对于的方法获取值
     */
    public static Object get(Context context, String key, Object object) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (object instanceof String) {
            // If the key holds a different type than the default, SharedPreferences throws
            // ClassCastException.
            return prefs.getString(key, (String) object);
        } else if (object instanceof Integer) {
            return prefs.getInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            return prefs.getFloat(key, (Float) object);
        } else if (object instanceof Long) {
            return prefs.getLong(key, (Long) object);
        }
        // A default of any other type, including null, yields null even when the key exists.
        return null;
    }


    public static Map<String, ?> getAll2(Context context) {
        SharedPreferences sp=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 检查key对应的值是否存在
     */
    public static boolean contains2(Context context, String key) {
        SharedPreferences sp=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    private static class EditorApplyHelper {
        /**
         * Looked up once when the helper class is first loaded; null means the Editor has no
         * public apply method.
         */
        private static final Method applyMethod = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // Reached when apply is missing or its reflective call failed, so the change is still
            // written, synchronously.
            editor.commit();
        }
    }
}
