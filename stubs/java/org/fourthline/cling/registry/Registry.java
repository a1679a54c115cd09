// Stand-in for Cling's org.fourthline.cling.registry.Registry: the devices the UPnP stack knows.
// Here it holds the one stand-in renderer.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Registry {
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
            for (Service service : device.getServices()) {
                service.endSubscriptions(CancelReason.DEVICE_WAS_REMOVED);
            }
        }
        devices.clear();
    }
}
