package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen sizes of an activity, for the ad views that the networks size themselves.
 */
public final class UIUtils {
    private UIUtils() {
    }

    /**
     * @return the activity's screen width in dp
     */
    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    /**
     * @return the activity's screen height in pixels
     */
    public static int getHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
