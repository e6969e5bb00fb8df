/*
 * Base activity that configures the status bar as soon as the activity is created, so subclasses
 * get it by calling super.onCreate.
 */
package com.welrevia.sdk.common.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.welrevia.sdk.R;
import com.welrevia.sdk.common.util.StatusBarUtil;

/**
 * 父类
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    /**
     * 初始化，状态栏
     */
    private void initStatusBar() {
        StatusBarUtil.immersiveStatusBar(this,0f);
        // Below KitKat only the immersive call runs. MIUI 6+, Flyme 4+ or Android M+ switch the
        // status bar to dark mode, other devices get the mykey_page_top_bg tint, and then height
        // and padding are set on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (StatusBarUtil.isMIUI6Later() || StatusBarUtil.isFlyme4Later() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtil.setStatusBarDarkMode(this);
            } else {
                StatusBarUtil.tintStatusBar(this,getResources().getColor(R.color.mykey_page_top_bg),1);
            }
            StatusBarUtil.setHeightAndPadding(this,getWindow().getDecorView());
        }

    }

}
