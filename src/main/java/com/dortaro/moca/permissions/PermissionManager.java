/*
 * Checks Android runtime permissions against the application context held by MOCA, delegating each
 * check to MOCACompat's context helper. Both overloads answer false when no context is available,
 * when a permission is not granted, or when the check throws.
 */
package com.dortaro.moca.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.utils.logger.MLog;
import com.dortaro.moca.utils.reflection.MOCACompat;

public final class PermissionManager
{
    /**
     * Returns true only if every listed permission is granted, stopping at the first denied one;
     * an empty array yields true once a context exists.
     */
    public static boolean isPermitted(String[] permissions)
    {
        Context context = MOCA.getApplicationContext();

        // Without a context nothing can be checked, so the answer is denial.
        if (context == null)
        {
            return false;
        }

        try
        {
            for (String permission : permissions)
            {
                if (MOCACompat.MOCAContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                {
                    MLog.i("Permission " + permission + " not granted.");
                    return false;
                }
            }

            return true;
        }
        catch (Exception ex)
        {
            // A null array or any failing check lands here and counts as no permission.
            MLog.e("Check for user permissions failed. Assuming no permissions.", ex);

            return false;
        }
    }


    /**
     * Same rules for one permission, but a denial is logged at debug level.
     */
    public static boolean isPermitted(String permission)
    {
        Context context = MOCA.getApplicationContext();
        if (context == null)
        {
            return false;
        }

        try
        {
            if (MOCACompat.MOCAContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
            {
                MLog.d("Permission " + permission + " not granted.");
                return false;
            }

            return true;
        }
        catch (Exception ex)
        {
            MLog.e("Check for user permission '" + permission + "' failed. Assuming no permissions.", ex);

            return false;
        }
    }
}
