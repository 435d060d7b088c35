/*
 * Reports whether the host app's manifest requests a permission, which says nothing about whether
 * the user has granted it.
 */
package com.dortaro.moca.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * What the host app's manifest declares.
 */
public final class ManifestUtils {

    private ManifestUtils() {
    }

    public static boolean hasPermissionDeclared(Application app, String permission) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests none; an unknown package
            // also yields false.
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (permission.equals(p)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }
}
