/*
 * Creates a fragment by reflectively calling its public static newInstance(Bundle) factory.
 */
package buildup.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.lang.reflect.Method;

public class FragmentUtils {

    public static Fragment instantiate(Class<? extends Fragment> clazz, Bundle args) {
        try {
            Method m = clazz.getMethod("newInstance", Bundle.class);
            return (Fragment) m.invoke(null, args);
        } catch (Exception e) {
            // Any failure, such as a missing or non-static method or a non-Fragment result, is
            // logged and rethrown with its cause.
            Log.d("buildup","Exception instantiating the fragment [" + clazz.getName() +"]");
            throw new IllegalArgumentException("Couldn't instantie fragment: " + clazz.getName(), e);
        }
    }
}
