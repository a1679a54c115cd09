/*
 * Reports whether a package is installed by asking the package manager, reached through the shared
 * context, for that package's application info.
 */
package info.privenix.dididh.util;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

public class AppInstallChecker {
    public static boolean isInstalled(@NonNull String packagename) {
        boolean installed;
        //得到PackageManager对象
        PackageManager pm = ImageLoader.getContext().getPackageManager();
        try {
            installed = pm.getApplicationInfo(packagename, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package throws NameNotFoundException rather than returning null, so this
            // branch is the usual "not installed" result.
            installed = false;
        }
        return installed;
    }
}
