// Stand-in for Cling's org.fourthline.cling.model.meta.Service: a service of a device. Its actions
// run through its executor; it sends its values to its event subscriptions.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.action.ActionExecutor;
import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.types.UDAServiceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Service {
    private final UDAServiceType serviceType;
    private final ActionExecutor executor;
    private final List<GENASubscription> subscriptions = new ArrayList<>();
    private Map<String, String> values = new HashMap<>();

    public Service(UDAServiceType serviceType, ActionExecutor executor) {
        this.serviceType = serviceType;
        this.executor = executor;
    }

    public UDAServiceType getServiceType() {
        return serviceType;
    }

    public ActionExecutor getExecutor() {
        return executor;
    }

    /** Adds the subscription; it is established and gets the current values. */
    public void addSubscription(GENASubscription subscription) {
        subscriptions.add(subscription);
        subscription.established();
        subscription.receive(values);
    }

    public void removeSubscription(GENASubscription subscription) {
        subscriptions.remove(subscription);
    }

    /** Sends changed values to every subscription. */
    public void fireEvent(Map<String, String> values) {
        this.values = values;
        for (GENASubscription subscription : new ArrayList<>(subscriptions)) {
            subscription.receive(values);
        }
    }

    public void endSubscriptions(CancelReason reason) {
        List<GENASubscription> ended = new ArrayList<>(subscriptions);
        subscriptions.clear();
        for (GENASubscription subscription : ended) {
            subscription.ended(reason);
        }
    }
}
