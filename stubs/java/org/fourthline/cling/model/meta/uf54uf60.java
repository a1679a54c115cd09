// Stand-in for Cling's org.fourthline.cling.model.meta.Service, which the app names
// org.fourthline.cling.model.meta.uf54uf60 (no plain twin): a service of a device. Its actions run
// through its executor; it sends its values to its event subscriptions.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.action.ActionExecutor;
import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.uf56uf45uf7cuf58_2;
import org.fourthline.cling.model.types.UDAServiceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class uf54uf60 {
    private final UDAServiceType serviceType;
    private final ActionExecutor executor;
    private final List<uf56uf45uf7cuf58_2> subscriptions = new ArrayList<>();
    private Map<String, String> values = new HashMap<>();

    public uf54uf60(UDAServiceType serviceType, ActionExecutor executor) {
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
    public void addSubscription(uf56uf45uf7cuf58_2 subscription) {
        subscriptions.add(subscription);
        subscription.established();
        subscription.receive(values);
    }

    public void removeSubscription(uf56uf45uf7cuf58_2 subscription) {
        subscriptions.remove(subscription);
    }

    /** Sends changed values to every subscription. */
    public void fireEvent(Map<String, String> values) {
        this.values = values;
        for (uf56uf45uf7cuf58_2 subscription : new ArrayList<>(subscriptions)) {
            subscription.receive(values);
        }
    }

    public void endSubscriptions(CancelReason reason) {
        List<uf56uf45uf7cuf58_2> ended = new ArrayList<>(subscriptions);
        subscriptions.clear();
        for (uf56uf45uf7cuf58_2 subscription : ended) {
            subscription.ended(reason);
        }
    }
}
