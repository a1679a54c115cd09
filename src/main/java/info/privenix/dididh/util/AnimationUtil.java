package info.privenix.dididh.util;

import android.content.res.Resources;

public class AnimationUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * How far a side panel slides to come in from, or go out past, the screen's edge: the whole
     * width, so it starts and ends fully outside.
     */
    public static int getSlideDistance() {
        return getScreenWidth();
    }
}
