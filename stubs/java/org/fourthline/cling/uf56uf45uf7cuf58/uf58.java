// Stand-in for Cling's org.fourthline.cling.android.AndroidUpnpServiceImpl, which the app names
// org.fourthline.cling.uf56uf45uf7cuf58.uf58 (no plain twin, so the stand-in carries the names): a
// bindable Service that runs the UPnP stack while bound. Field བཅོམ is the UpnpService, field
// ལྡན the Binder returned to clients, nested uf56uf45uf7cuf58_2 the Binder class.
package org.fourthline.cling.uf56uf45uf7cuf58;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.UpnpService;

public class uf58 extends Service {
    protected UpnpService བཅོམ;
    protected uf56uf45uf7cuf58_2 ལྡན;

    @Override
    public void onCreate() {
        super.onCreate();
        བཅོམ = new UpnpService();
        ལྡན = new uf56uf45uf7cuf58_2();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return ལྡན;
    }

    @Override
    public void onDestroy() {
        བཅོམ.shutdown();
        super.onDestroy();
    }

    public class uf56uf45uf7cuf58_2 extends android.os.Binder {
    }
}
