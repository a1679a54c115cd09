// Stand-in for Cling's org.fourthline.cling.UpnpService: the UPnP stack of the app, with a
// registry that holds one stand-in renderer device (no network, no discovery) and a control point
// that runs actions and subscriptions on it. The app calls getRegistry() and getControlPoint() by
// the obfuscated names མ() and ལྡན() (no plain twin), so the stand-in carries them.
package org.fourthline.cling;

import org.fourthline.cling.registry.uf60uf51uf66_2;
import org.fourthline.cling.support.avtransport.AVTransportRenderer;
import org.fourthline.cling.uf63ufa1uf53.uf63ufa1uf53_2;

public class UpnpService {
    private final uf60uf51uf66_2 registry = new uf60uf51uf66_2();
    private final uf63ufa1uf53_2 controlPoint = new uf63ufa1uf53_2();

    public UpnpService() {
        registry.addDevice(AVTransportRenderer.createDevice());
    }

    /** The registry of known devices. */
    public uf60uf51uf66_2 མ() {
        return registry;
    }

    /** The control point that runs actions and subscriptions. */
    public uf63ufa1uf53_2 ལྡན() {
        return controlPoint;
    }

    public void shutdown() {
        registry.removeAllDevices();
    }
}
