/*
 * Base for Cling GENA subscriptions to a device's AV transport service. It asks for a three-hour
 * subscription, only logs failure and end, and leaves handling of received events to subclasses.
 */
package info.privenix.dididh.util.androidupnp.service.transport;

import android.content.Context;
import android.util.Log;

import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;

public abstract class AvTransportCallback extends SubscriptionCallback {
    private static final String TAG = "\u0f63\u0fa1\u0f53";
    protected Context context;

    protected AvTransportCallback(Service service, Context context) {
        // The duration is in seconds: 10800 seconds is three hours, which the device may shorten.
        super(service, 10800);
        this.context = context;
    }

    @Override
    protected void failed(GENASubscription subscription, UpnpResponse responseStatus,
                          Exception exception, String defaultMsg) {
        // The exception, the response status and the default message are dropped, so only this
        // fixed line shows why the subscription failed.
        Log.e(TAG, "AVTransportSubscriptionCallback failed.");
    }

    @Override
    protected void established(GENASubscription subscription) {
    }

    @Override
    protected void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus) {
        // Context is cleared when the subscription ends, so subclasses must not use it after ended
        // has run.
        context = null;
        Log.e(TAG, "ended");
    }

    @Override
    protected void eventsMissed(GENASubscription subscription, int sequence) {
    }
}
