package com.privaro.xiaofang.com.privaro.xiaofang.runtimepermissions;

/**
 * What to do once the permissions asked for are known: all granted, or one denied.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
