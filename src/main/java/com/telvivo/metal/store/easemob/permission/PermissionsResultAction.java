/*
 * Callback pair for PermissionsManager: exactly one of the two methods runs per answered request.
 */
package com.telvivo.metal.store.easemob.permission;

/**
 * The answer to a PermissionsManager request: all granted, or the first permission denied.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
