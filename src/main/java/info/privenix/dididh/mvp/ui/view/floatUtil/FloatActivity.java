/*
 * Shows the system overlay-permission screen from a short-lived activity and reports the outcome
 * to a caller's callback. request keeps the callback in a static field, so a second request made
 * before the first returns replaces it. It starts this activity as a new task, because the context
 * passed in may not be an activity. On API 23 and later, onCreate opens the settings page for this
 * package. onActivityResult then reads the permission itself instead of using resultCode, calls
 * onGranted or onDenied, and finishes.
 */
package info.privenix.dididh.mvp.ui.view.floatUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

public class FloatActivity extends Activity {

    private static PermissionCallback callback;

    /** Asks for the overlay permission on behalf of a caller, which hears the outcome through callback. */
    public static void request(Context context, PermissionCallback permissionCallback) {
        callback = permissionCallback;
        context.startActivity(new Intent(context, FloatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestOverlayPermission();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestOverlayPermission() {
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 1);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (OverlayPermissionChecker.hasPermission(this)) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
        finish();
    }
}
