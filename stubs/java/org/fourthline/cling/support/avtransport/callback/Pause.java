// Stand-in for Cling's org.fourthline.cling.support.avtransport.callback.Pause: the AVTransport
// action that pauses playing. Override success to act on it; failure gets the renderer's UPnP
// error.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.uf54uf60;
import org.fourthline.cling.uf63ufa1uf53.ActionCallback;

public abstract class Pause extends ActionCallback {

    public Pause(uf54uf60 service) {
        super(new ActionInvocation(service, "Pause"));
        actionInvocation.setInput("InstanceID", "0");
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
