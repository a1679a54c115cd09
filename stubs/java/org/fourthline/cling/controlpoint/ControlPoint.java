// Stand-in for Cling's org.fourthline.cling.controlpoint.ControlPoint: runs actions and
// subscriptions on a device's service. Their callbacks come on the main thread.
package org.fourthline.cling.controlpoint;

import android.os.Handler;
import android.os.Looper;

public class ControlPoint {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void execute(ActionCallback callback) {
        handler.post(callback);
    }

    public void execute(SubscriptionCallback callback) {
        handler.post(callback);
    }
}
