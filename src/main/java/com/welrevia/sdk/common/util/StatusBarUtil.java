/*
 * Stateless helpers that act at once on an activity's Window. immersiveStatusBar lets content draw
 * under the bar, which setHeightAndPadding offsets by the bar's height; tintStatusBar and
 * setStatusBarDarkMode restyle the bar. Vendor dark-icon flags are reached by reflection, and
 * every reflective failure is caught, so on other devices those steps do nothing.
 */
package com.welrevia.sdk.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 状态栏工具: an immersive status bar, dark icons, a tint, and padding below the bar.
 */
public class StatusBarUtil {

    /**
     * Lays the content under the status bar, which becomes transparent (alpha 0) or a translucent black.
     */
    public static void immersiveStatusBar(Activity activity, float alpha) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, hence these two flag calls first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // alpha 0.5 gives Math.round(127.5) = 128, black at about half opacity; alpha 0 makes
            // the bar fully transparent.
            window.setStatusBarColor(Color.argb(Math.round(alpha * 255), 0, 0, 0));
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar colour API, so alpha is unused there; below KitKat nothing
            // changes.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * MIUI V6 and later report a ui version code of 4 or more.
     */
    public static boolean isMIUI6Later() {
        try {
            // systemProperty yields an empty string on failure or a missing key, which parseInt
            // rejects, so such devices count as not MIUI 6.
            return Integer.parseInt(systemProperty("ro.miui.ui.version.code")) >= 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Flyme names itself and its version in the display build, e.g. "Flyme OS 4.1.0.1A".
     */
    public static boolean isFlyme4Later() {
        // The match ignores case, so "flyme 10" also matches and gives 10, while String.valueOf
        // turns a null DISPLAY into "null", which never matches.
        Matcher matcher = Pattern.compile("Flyme(?:\\s*OS)?\\s*(\\d+)", Pattern.CASE_INSENSITIVE).matcher(String.valueOf(Build.DISPLAY));
        return matcher.find() && Integer.parseInt(matcher.group(1)) >= 4;
    }

    /**
     * Dark status bar icons: each skin's own flag on MIUI and Flyme, the light status bar flag on
     * Android 6 and later.
     */
    public static void setStatusBarDarkMode(Activity activity) {
        Window window = activity.getWindow();
        // The three checks are independent: a MIUI 6 device on Android 6 or later gets both its
        // own flag and the standard one.
        if (isMIUI6Later()) {
            try {
                Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkMode = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
                Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
                setExtraFlags.invoke(window, darkMode, darkMode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isFlyme4Later()) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The OR keeps the other Flyme flags; changing lp has no effect until
                // setAttributes hands it back to the window.
                meizuFlags.setInt(lp, meizuFlags.getInt(lp) | darkFlag.getInt(null));
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // Asks for dark icons on a light bar, ORed in so the layout flags set by
            // immersiveStatusBar stay.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Colours the status bar with color at the given alpha; before Android 5 a view of the bar's
     * height is laid over the translucent bar.
     */
    public static void tintStatusBar(Activity activity, int color, float alpha) {
        // Only color's RGB is kept and its own alpha is replaced, e.g. 0x80FF0000 with alpha 1
        // gives opaque 0xFFFF0000.
        int tint = Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(tint);
        } else {
            // Each call adds one more overlay view of the bar's height at the top of the decor
            // view.
            View bar = new View(activity);
            bar.setBackgroundColor(tint);
            ((ViewGroup) window.getDecorView()).addView(bar,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        }
    }

    /**
     * Adds the status bar's height to the view's top padding, so its content stays below the bar.
     */
    public static void setHeightAndPadding(Activity activity, View view) {
        // Adds to the top padding rather than setting it, so calling this twice on one view
        // doubles the offset.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Activity activity) {
        // An id of 0 means the framework dimen was not found; the height is then 0, so the padding
        // and the overlay add nothing.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
