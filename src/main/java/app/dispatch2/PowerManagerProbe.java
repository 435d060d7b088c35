/*
 * On construction, fetches the power system service through the application context without
 * storing it.
 */
package app.dispatch2;

import android.content.Context;
import android.os.PowerManager;

public final class PowerManagerProbe {

    public PowerManagerProbe(Context ctx) {
        super();

        PowerManager pm = (PowerManager) ctx.getApplicationContext().getSystemService("power");
    }

}
