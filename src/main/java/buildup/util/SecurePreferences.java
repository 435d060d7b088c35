package buildup.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences for user credentials, kept in their own file that only this app can read
 * (MODE_PRIVATE), apart from the app's other preferences.
 */
public class SecurePreferences {

    private static final String FILE_NAME = "SecurePreferences";

    private final SharedPreferences preferences;

    public SecurePreferences(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
