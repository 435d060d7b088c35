/*
 * Plain stand-in for the Fabric SDK's start-up (a reporting service, not rebuilt; not served by
 * any registry), written from this app's callers: there is no service to connect to.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /** Starts the given kits; the stand-in kits need no start. */
    public static void with(Context context, Object... kits) {
    }
}
