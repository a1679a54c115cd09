/*
 * Reports whether the app may draw over other apps, through Settings.canDrawOverlays, which exists
 * only from API 23.
 */
package info.privenix.dididh.mvp.ui.view.floatUtil;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

public class OverlayPermissionChecker {

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
