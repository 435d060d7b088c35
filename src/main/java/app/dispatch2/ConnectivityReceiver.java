/*
 * Broadcast receiver whose onReceive ignores every intent; its one other member is a static int
 * constant that evaluates to zero.
 */
package app.dispatch2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ConnectivityReceiver extends BroadcastReceiver {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = -(-(-(-0)));
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
    }

}
