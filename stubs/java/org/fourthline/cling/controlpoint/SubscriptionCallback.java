// Stand-in for Cling's org.fourthline.cling.controlpoint.SubscriptionCallback: a subscription to a
// service's events. Run by the control point, it subscribes, is told it is established, then
// receives the service's values at once and on each change, until end() or the device goes away.
// The stand-in device never fails a subscription nor misses events.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;

public abstract class SubscriptionCallback implements Runnable {
    private final Service service;
    private GENASubscription subscription;

    /** The stand-in device never lets a subscription lapse, so its duration is not kept. */
    protected SubscriptionCallback(Service service, int requestedDurationSeconds) {
        this.service = service;
    }

    @Override
    public synchronized void run() {
        subscription = new GENASubscription() {
            @Override
            public void established() {
                SubscriptionCallback.this.established(this);
            }

            @Override
            public void eventReceived() {
                SubscriptionCallback.this.eventReceived(this);
            }

            @Override
            public void ended(CancelReason reason) {
                SubscriptionCallback.this.ended(this, reason, null);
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

    protected abstract void failed(GENASubscription subscription, UpnpResponse responseStatus,
                                   Exception exception, String defaultMsg);

    protected abstract void established(GENASubscription subscription);

    protected abstract void ended(GENASubscription subscription, CancelReason reason,
                                  UpnpResponse responseStatus);

    protected abstract void eventsMissed(GENASubscription subscription, int numberOfMissedEvents);

    protected abstract void eventReceived(GENASubscription subscription);
}
