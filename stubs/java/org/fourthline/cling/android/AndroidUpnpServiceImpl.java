// Stand-in for Cling's org.fourthline.cling.android.AndroidUpnpServiceImpl: a bindable Service that
// runs the UPnP stack (upnpService) while bound and hands clients its Binder (binder).
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.UpnpService;

public class AndroidUpnpServiceImpl extends Service {
    protected UpnpService upnpService;
    protected Binder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        upnpService = new UpnpService();
        binder = new Binder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        super.onDestroy();
    }

    public class Binder extends android.os.Binder {
    }
}
