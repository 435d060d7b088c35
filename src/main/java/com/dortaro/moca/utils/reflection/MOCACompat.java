/*
 * Checks a runtime permission through the support library's ContextCompat.checkSelfPermission when
 * that method exists, and reports every permission as granted when it does not. The first call
 * looks for the method by reflection and stores the result in a static field, so later calls take
 * the stored branch without reflection. If calling the method by reflection fails, the permission
 * is reported as denied.
 */
package com.dortaro.moca.utils.reflection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.dortaro.moca.utils.logger.MLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MOCACompat {

  public static class MOCAContextCompat {

    /**
     * Starts as UNKNOWN and becomes MARSHMALLOW or KITKAT after the first probe. It is not
     * synchronized, so concurrent first calls may each run the probe.
     */
    private static MinAppCompatVersion appCompatRevision = MinAppCompatVersion.UNKNOWN;

    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission){
      if ( appCompatRevision == MinAppCompatVersion.KITKAT )
        return PackageManager.PERMISSION_GRANTED;
      if ( appCompatRevision == MinAppCompatVersion.MARSHMALLOW)
        return ContextCompat.checkSelfPermission(context, permission);
        try {
          // getMethod finds only public methods; NoSuchMethodException means the ContextCompat on
          // the classpath has no such method.
          Method method = ContextCompat.class.getMethod("checkSelfPermission", Context.class, String.class);
          appCompatRevision = MinAppCompatVersion.MARSHMALLOW;
          // The method is static, so the receiver is null; the boxed Integer result is unboxed to
          // GRANTED or DENIED.
          return (Integer) method.invoke(null, context, permission);
        } catch (NoSuchMethodException e) {
          // Stored so later calls grant at once without repeating the failed lookup.
          appCompatRevision = MinAppCompatVersion.KITKAT;
          return PackageManager.PERMISSION_GRANTED;
        } catch (InvocationTargetException e){
          MLog.e("Cannot check permission %s: %s", permission, e.getMessage());
          return PackageManager.PERMISSION_DENIED;
        } catch (IllegalAccessException e) {
          MLog.e("Cannot check permissions for this app, %s", e.getMessage());
          return PackageManager.PERMISSION_DENIED;
        }
    }
  }

  /**
   * Only the identity of each value is used, to record which branch checkSelfPermission should
   * take.
   */
  enum MinAppCompatVersion {
    KITKAT,
    MARSHMALLOW,
    UNKNOWN
  }
}
