/*
 * Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions), class Permission.
 * Own code, only what the app uses.
 */
package com.tbruyelle.rxpermissions2;

/** The answer for one permission, emitted by RxPermissions.requestEach. */
public class Permission {
    public final String name;
    /**
     * Has no shouldShowRequestPermissionRationale field, unlike the real class.
     */
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + '}';
    }
}
