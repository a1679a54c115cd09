package info.privenix.dididh.util.androidupnp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import info.privenix.dididh.util.androidupnp.service.transport.CleanupTask;

/**
 * A bound Android service whose binder carries no methods, so binding only establishes a
 * connection. On destroy it runs the cleanup task if one is present.
 */
public class SystemService extends Service {
    private static final String TAG = "SystemService";

    private Binder binder = new SystemBinder();
    private CleanupTask cleanupTask;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (cleanupTask != null) {
            // The task is run first and then cleaned up, and both happen before the base class's
            // teardown.
            cleanupTask.run();
            cleanupTask.cleanup();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class SystemBinder extends Binder {
    }

}
