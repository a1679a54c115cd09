// Stand-in for Cling's org.fourthline.cling.model.gena.GENASubscription, which the app names
// org.fourthline.cling.model.gena.uf56uf45uf7cuf58_2 (no plain twin): a subscription to a service's
// events, holding the service's current values (state variable name to value).
package org.fourthline.cling.model.gena;

import org.fourthline.cling.model.meta.uf54uf60;

import java.util.Map;

public abstract class uf56uf45uf7cuf58_2 {
    private final uf54uf60 service;
    private Map<String, String> currentValues;

    protected uf56uf45uf7cuf58_2(uf54uf60 service) {
        this.service = service;
    }

    public uf54uf60 getService() {
        return service;
    }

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
