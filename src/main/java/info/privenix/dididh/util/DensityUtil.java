package info.privenix.dididh.util;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * Pixels of a length in dp on this screen, rounded.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
