package info.privenix.dididh.util.androidupnp.service;

import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.model.meta.uf66;
import org.fourthline.cling.registry.uf60uf51uf66_2;
import org.fourthline.cling.uf56uf45uf7cuf58.uf58;
import org.fourthline.cling.uf63ufa1uf53.uf63ufa1uf53_2;

public class ClingUpnpService extends uf58 {

    private uf66 upnpServiceHolder = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder is created in onCreate, after the parent's setup, so onBind must not be
        // reached before creation.
        ལྡན = new ClingBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return ལྡན;
    }

    public uf60uf51uf66_2 getRegistry() {
        return བཅོམ.མ();
    }

    public uf63ufa1uf53_2 getControlPoint() {
        return བཅོམ.ལྡན();
    }

    /**
     * Lets bound clients reach this service instance directly; only valid inside the same process.
     */
    public class ClingBinder extends uf58.uf56uf45uf7cuf58_2 {
        public ClingUpnpService getService() {
            return ClingUpnpService.this;
        }
    }

}
