// Stand-in for Cling's org.fourthline.cling.registry.Registry, which the app names
// org.fourthline.cling.registry.uf60uf51uf66_2 (no plain twin): the devices the UPnP stack knows.
// Here it holds the one stand-in renderer.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.uf54uf60;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class uf60uf51uf66_2 {
    private final List<Device> devices = new ArrayList<>();

    public synchronized void addDevice(Device device) {
        devices.add(device);
    }

    public synchronized Collection<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    /** Removes every device; their subscriptions end. */
    public synchronized void removeAllDevices() {
        for (Device device : devices) {
            for (uf54uf60 service : device.getServices()) {
                service.endSubscriptions(CancelReason.DEVICE_WAS_REMOVED);
            }
        }
        devices.clear();
    }
}
