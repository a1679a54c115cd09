/*
 * Receives the outcome of an overlay-permission check: granted or denied.
 */
package info.privenix.dididh.mvp.ui.view.floatUtil;

public interface PermissionCallback {

    void onGranted();

    void onDenied();

}
