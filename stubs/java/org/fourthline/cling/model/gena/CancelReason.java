// Stand-in for Cling's org.fourthline.cling.model.gena.CancelReason: why a subscription ended
// without being ended by its subscriber.
package org.fourthline.cling.model.gena;

public enum CancelReason {
    DEVICE_WAS_REMOVED
}
