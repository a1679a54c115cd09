// Stand-in for RxPermissions 2 com.tbruyelle.rxpermissions2.Permission (not served here): the answer for a
// permission (or several combined): granted, and whether the system would still explain and ask again.
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
