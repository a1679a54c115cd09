// Stand-in for Cling's org.fourthline.cling.model.message.UpnpResponse: a status message (here the
// UPnP error of a failed action).
package org.fourthline.cling.model.message;

public class UpnpResponse {
    private final String statusMessage;

    public UpnpResponse(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
