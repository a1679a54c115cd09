// Stand-in for Cling's org.fourthline.cling.model.meta.Device: a UPnP device with its name and
// services.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDAServiceType;

import java.util.Arrays;
import java.util.List;

public class Device {
    private final String displayString;
    private final List<Service> services;

    public Device(String displayString, Service... services) {
        this.displayString = displayString;
        this.services = Arrays.asList(services);
    }

    public String getDisplayString() {
        return displayString;
    }

    public List<Service> getServices() {
        return services;
    }

    /** The device's service of that type, or null. */
    public Service findService(UDAServiceType serviceType) {
        for (Service service : services) {
            if (service.getServiceType().equals(serviceType)) {
                return service;
            }
        }
        return null;
    }
}
