// Stand-in for Cling's org.fourthline.cling.model.meta.Device: a UPnP device with its name and
// services.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDAServiceType;

import java.util.Arrays;
import java.util.List;

public class Device {
    private final String displayString;
    private final List<uf54uf60> services;

    public Device(String displayString, uf54uf60... services) {
        this.displayString = displayString;
        this.services = Arrays.asList(services);
    }

    public String getDisplayString() {
        return displayString;
    }

    public List<uf54uf60> getServices() {
        return services;
    }

    /** The device's service of that type, or null. */
    public uf54uf60 findService(UDAServiceType serviceType) {
        for (uf54uf60 service : services) {
            if (service.getServiceType().equals(serviceType)) {
                return service;
            }
        }
        return null;
    }
}
