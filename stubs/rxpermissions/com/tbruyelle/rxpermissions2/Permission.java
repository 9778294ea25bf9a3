package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for the runtime-permission library's result (no registry serves it): one permission,
 * whether it is granted, and whether the system would show a rationale after a refusal.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
