package info.privenix.dididh.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import info.privenix.dididh.mvp.ui.activity.LoginActivity;

/**
 * Screen-shape check and a shortcut to open the login page.
 */
public class CommonUtil {

    /**
     * True for screens of 18:9 or longer, whose top edge holds a notch or rounded corners.
     */
    public static boolean isFullScreenDevice() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        float shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // For example, 2160 by 1080 gives 2.0 and counts, while 1920 by 1080 gives about 1.78 and
        // does not.
        return longSide / shortSide >= 1.97F;
    }

    public static void toLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
