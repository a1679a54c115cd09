// Stand-in for Cling's org.fourthline.cling.UpnpService: the UPnP stack of the app, with a
// registry that holds one stand-in renderer device (no network, no discovery) and a control point
// that runs actions and subscriptions on it.
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.avtransport.AVTransportRenderer;

public class UpnpService {
    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint();

    public UpnpService() {
        registry.addDevice(AVTransportRenderer.createDevice());
    }

    /** The registry of known devices. */
    public Registry getRegistry() {
        return registry;
    }

    /** The control point that runs actions and subscriptions. */
    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    public void shutdown() {
        registry.removeAllDevices();
    }
}
