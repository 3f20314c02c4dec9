/*
 * Runs one permission round trip. requestAllManifestPermissionsIfNecessary collects the declared
 * permissions whose protection level is dangerous and that are not yet granted. It then either
 * calls the action at once or parks it in pendingAction and asks the system. The activity must
 * forward its onRequestPermissionsResult arguments to notifyPermissionsChange, which hands the
 * result to that action and clears it. The singleton holds only one waiting action, and both
 * methods are synchronized on it.
 */
package com.telvivo.metal.store.easemob.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks at run time for the dangerous permissions the manifest declares and hands the answer,
 * passed on by the activity's onRequestPermissionsResult, to the waiting action.
 */
public class PermissionsManager {

    /**
     * Passed to requestPermissions; notifyPermissionsChange does not compare it, so the activity
     * decides which results to forward.
     */
    private static final int REQUEST_CODE = 1;

    private static final PermissionsManager instance = new PermissionsManager();

    /**
     * Set only while a system request is outstanding; a second request made before the answer
     * replaces it.
     */
    private PermissionsResultAction pendingAction;

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return instance;
    }

    /** Requests the declared dangerous permissions not granted yet; with none, grants at once. */
    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        try {
            // GET_PERMISSIONS fills requestedPermissions from the manifest; it is null when the
            // manifest declares none.
            String[] declared = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (declared != null) {
                for (String permission : declared) {
                    if (isDangerous(pm, permission)
                            && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
        // When nothing is missing, including when nothing is declared, the action runs
        // synchronously and no system dialog appears.
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pendingAction = action;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Passes the system's answer to the waiting action: onDenied for the first refusal, else onGranted. */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        PermissionsResultAction action = pendingAction;
        if (action == null) {
            return;
        }
        // Cleared before the callbacks run, so a callback may start a new request without losing
        // it.
        pendingAction = null;
        // Example: permissions [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] call
        // onDenied(RECORD_AUDIO) and never onGranted.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                action.onDenied(permissions[i]);
                return;
            }
        }
        action.onGranted();
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            // Only the base bits name the level; flag bits above the mask are ignored, so a
            // dangerous permission with extra flags still counts.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown permission cannot be asked for.
            return false;
        }
    }
}
