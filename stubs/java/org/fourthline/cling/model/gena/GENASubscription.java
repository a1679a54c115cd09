// Stand-in for Cling's org.fourthline.cling.model.gena.GENASubscription: a subscription to a
// service's events, holding the service's current values (state variable name to value).
package org.fourthline.cling.model.gena;

import java.util.Map;

public abstract class GENASubscription {
    private Map<String, String> currentValues;

    public synchronized Map<String, String> getCurrentValues() {
        return currentValues;
    }

    /** The service sent its values. */
    public void receive(Map<String, String> values) {
        synchronized (this) {
            currentValues = values;
        }
        eventReceived();
    }

    public abstract void established();

    public abstract void eventReceived();

    public abstract void ended(CancelReason reason);
}
