// Stand-in for Cling's org.fourthline.cling.controlpoint.SubscriptionCallback, which the app names
// org.fourthline.cling.uf63ufa1uf53.uf58 with glyph method names (no plain twin, so the stand-in
// carries them): a subscription to a service's events. Run by the control point it subscribes,
// is told it is established, then receives the service's values at once and on each change, until
// end() or the device goes away. The stand-in device never fails a subscription nor misses events.
package org.fourthline.cling.uf63ufa1uf53;

import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.uf56uf45uf7cuf58_2;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.uf54uf60;

public abstract class uf58 implements Runnable {
    private final uf54uf60 service;
    private uf56uf45uf7cuf58_2 subscription;

    /** The stand-in device never lets a subscription lapse, so its duration is not kept. */
    protected uf58(uf54uf60 service, int requestedDurationSeconds) {
        this.service = service;
    }

    @Override
    public synchronized void run() {
        subscription = new uf56uf45uf7cuf58_2() {
            @Override
            public void established() {
                ལྡན(this);
            }

            @Override
            public void eventReceived() {
                uf58.this.eventReceived(this);
            }

            @Override
            public void ended(CancelReason reason) {
                བཅོམ(this, reason, null);
            }
        };
        service.addSubscription(subscription);
    }

    /** Ends the subscription. */
    public synchronized void end() {
        if (subscription != null) {
            service.removeSubscription(subscription);
            subscription.ended(null);
            subscription = null;
        }
    }

    /** failed */
    protected abstract void བཅོམ(uf56uf45uf7cuf58_2 subscription, UpnpResponse responseStatus,
                                  Exception exception, String defaultMsg);

    /** established */
    protected abstract void ལྡན(uf56uf45uf7cuf58_2 subscription);

    /** ended */
    protected abstract void བཅོམ(uf56uf45uf7cuf58_2 subscription, CancelReason reason,
                                  UpnpResponse responseStatus);

    /** eventsMissed */
    protected abstract void བཅོམ(uf56uf45uf7cuf58_2 subscription, int numberOfMissedEvents);

    protected abstract void eventReceived(uf56uf45uf7cuf58_2 subscription);
}
