// Stand-in for Cling's org.fourthline.cling.model.meta.LocalDevice, a device this side would
// publish: the type of a field of the app's UPnP service that is never set nor read, so nothing is
// called on it.
package org.fourthline.cling.model.meta;

public class LocalDevice {
}
