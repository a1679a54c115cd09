package info.privenix.dididh.util.androidupnp.service.transport;

import android.content.Context;
import android.util.Log;

import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.uf56uf45uf7cuf58_2;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.uf54uf60;
import org.fourthline.cling.uf63ufa1uf53.uf58;

public abstract class AvTransportCallback extends uf58 {
    private static final String TAG = "\u0f63\u0fa1\u0f53";
    protected Context context;

    protected AvTransportCallback(uf54uf60 service, Context context) {
        // 10800 is the subscription duration in seconds, which is three hours.
        super(service, 10800);
        this.context = context;
    }

    @Override
    protected void བཅོམ(uf56uf45uf7cuf58_2 subscription, UpnpResponse responseStatus,
                          Exception exception, String defaultMsg) {
        Log.e(TAG, "AVTransportSubscriptionCallback failed.");
    }

    @Override
    protected void ལྡན(uf56uf45uf7cuf58_2 subscription) {
    }

    @Override
    protected void བཅོམ(uf56uf45uf7cuf58_2 subscription, CancelReason reason, UpnpResponse responseStatus) {
        // Dropping the context after the subscription ends keeps this callback from holding an
        // Activity alive; later use of context must handle null.
        context = null;
        Log.e(TAG, "ended");
    }

    @Override
    protected void བཅོམ(uf56uf45uf7cuf58_2 subscription, int sequence) {
    }
}
