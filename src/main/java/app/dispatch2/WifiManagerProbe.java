/*
 * On construction, fetches the Wi-Fi system service through the application context without
 * storing it.
 */
package app.dispatch2;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class WifiManagerProbe {

    public WifiManagerProbe(Context ctx) {
        super();

        WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService("wifi");
    }

}
