package info.privenix.dididh.util.androidupnp.service;

import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.registry.Registry;

/**
 * An Android service built on Cling's UPnP service. It exposes that service's device registry and
 * control point to clients that bind to it and cast the binder to get this instance.
 */
public class ClingUpnpService extends AndroidUpnpServiceImpl {

    private LocalDevice upnpServiceHolder = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the binder set up by the base class, so a binding client receives a ClingBinder
        // and can call getService.
        binder = new ClingBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public Registry getRegistry() {
        // upnpService is the base class's field, set up in super.onCreate, so this getter and
        // getControlPoint are usable only after onCreate has run.
        return upnpService.getRegistry();
    }

    public ControlPoint getControlPoint() {
        return upnpService.getControlPoint();
    }

    public class ClingBinder extends AndroidUpnpServiceImpl.Binder {
        public ClingUpnpService getService() {
            return ClingUpnpService.this;
        }
    }

}
