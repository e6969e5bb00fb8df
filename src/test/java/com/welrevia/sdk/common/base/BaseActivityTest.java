/*
 * Checks that a BaseActivity set up by Robolectric has a transparent, light status bar with its
 * layout drawn under it, and that its decor view is padded down by the status bar's height.
 */
package com.welrevia.sdk.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void opensWithAnImmersiveStatusBarAndContentBelowIt() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View decorView = activity.getWindow().getDecorView();
        // The height comes from the platform's status_bar_height dimension; requiring it above
        // zero keeps the padding check from passing as 0 equals 0.
        int barHeight = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));

        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The mask ignores any other flags the activity sets, so only these two are required.
        assertEquals(flags, decorView.getSystemUiVisibility() & flags);
        assertTrue(barHeight > 0);
        assertEquals(barHeight, decorView.getPaddingTop());
    }
}
