// Stand-in for Cling's org.fourthline.cling.controlpoint.ControlPoint, which the app names
// org.fourthline.cling.uf63ufa1uf53.uf63ufa1uf53_2 (no plain twin): runs actions and subscriptions
// on a device's service. Their callbacks come on the main thread.
package org.fourthline.cling.uf63ufa1uf53;

import android.os.Handler;
import android.os.Looper;

public class uf63ufa1uf53_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void execute(ActionCallback callback) {
        handler.post(callback);
    }

    public void execute(uf58 callback) {
        handler.post(callback);
    }
}
