/*
 * Turns NAO SDK callbacks for location, fix status, errors, sensor requirements, sync and
 * geofences into calls on a MOCAIndoorClient.Listener, and every listener call is posted through a
 * Handler on the application's main looper. It also drives the IndoorLocationClient. A
 * DATA_SYNCHRO error stops that client and sets waitingForPdb, and the next successful sync clears
 * the flag and starts the client again. Entering or leaving the geofence named
 * NAO_OVERALL_SITE_NAME starts or stops the NAO indoor handle, and leaving also sends a delayed
 * warning.
 */
package com.dortaro.moca.drivers.nao;

import android.location.Location;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAIndoorClient;
import com.dortaro.moca.location.indoortracker.IndoorLocationClient;
import com.dortaro.moca.utils.logger.MLog;
import com.polestar.naosdk.api.external.NAOERRORCODE;
import com.polestar.naosdk.api.external.NAOGeofenceListener;
import com.polestar.naosdk.api.external.NAOLocationListener;
import com.polestar.naosdk.api.external.NAOSensorsListener;
import com.polestar.naosdk.api.external.NAOSyncListener;
import com.polestar.naosdk.api.external.NaoAlert;
import com.polestar.naosdk.api.external.TNAOFIXSTATUS;

/**
 * A Listener for nao sdk that translates all events in MOCA actions.
 */
public class NaoLocationListenerAdapter implements NAOSensorsListener, NAOSyncListener, NAOLocationListener, NAOGeofenceListener
{
    /**
     * Geofence callbacks compare site names with this value ignoring case, and only this site
     * starts or stops the NAO indoor handle.
     */
    public static final String NAO_OVERALL_SITE_NAME = "nao-overall_site";
    private final MOCAIndoorClient.Listener listener;
    /**
     * Built from MOCA's application context, so that context must exist when the adapter is
     * constructed; listener callbacks then run on the main thread in the order they were posted.
     */
    private final Handler mainHandler;
    private final IndoorLocationClient indoorClient;
    /**
     * Set only by a DATA_SYNCHRO error. Cleared by sync success or sync failure, but only success
     * restarts the indoor client.
     */
    private boolean waitingForPdb = false;

    public NaoLocationListenerAdapter(IndoorLocationClient indoorClient, @NonNull MOCAIndoorClient.Listener listener) {
        this.listener = listener;
        this.mainHandler = new Handler(MOCA.getApplicationContext().getMainLooper());
        this.indoorClient = indoorClient;
        waitingForPdb = false;
    }

    public void onLocationChanged(final android.location.Location location) {
        // The passed Location itself is changed and the same object is posted, so listeners see
        // the "NAO" provider.
        location.setProvider("NAO");
        postLocation(location);
    }

	public void onLocationStatusChanged(final TNAOFIXSTATUS status) {
		// These two statuses are only logged and the listener is not called; any other status does
		// nothing.
		switch(status) {
			case NAO_OUT_OF_SERVICE:
				MLog.w("Indoor location out of service");
				break;
			case NAO_FIX_AVAILABLE:
				MLog.d("Indoor fix available");
				break;
		}
	}

    public void onExitSite(String siteName) {
        postWarning(MOCAIndoorClient.Warning.LOCATION_TEMPORARY_UNAVAILABLE, "Device is no longer inside Indoor enabled place");
    }

	public void onError(NAOERRORCODE errorID, final String errorMessage) {
        String errorType = "Fatal";
        // errorType stays "Fatal" unless the code is DATA_SYNCHRO. Every case breaks, so the
        // default branch sitting above later cases does not change which branch runs, and the log
        // line after the switch runs for every code.
        switch(errorID) {
            case DATA_SYNCHRO:
                errorType = "Temporary";
                postWarning(MOCAIndoorClient.Warning.NO_POSITIONING_DATABASE, "No PDB available. Waiting for sync...");
                waitingForPdb = true;
                // Stopping here pairs with onSynchronizationSuccess, which starts the client again
                // once a positioning database has synced.
                indoorClient.stop();
                break;
            default:
                postError(MOCAIndoorClient.Error.GENERIC_ERROR, errorMessage);
                break;
            case UNSUPPORTED_OS:
                postError(MOCAIndoorClient.Error.UNSUPPORTED_OS, errorMessage);
                break;
            case INVALID_API_KEY:
                postError(MOCAIndoorClient.Error.INVALID_PLACE_CONFIGURATION, errorMessage);
                break;
        }
        MLog.e("[NAO] " + errorType + " error: " +  errorMessage);
	}

	public void requiresCompassCalibration() {
        postWarning(MOCAIndoorClient.Warning.REQUIRES_COMPASS_CALIBRATION, "Indicate user to make a figure 8 until the compass is calibrated");
    }

	public void requiresWifiOn() {
        // The general warning is posted before the cause-specific one, so the listener receives
        // them in that order.
        postWarning(MOCAIndoorClient.Warning.LOCATION_TEMPORARY_UNAVAILABLE, "Advise user to turn on WiFi");
        postWarning(MOCAIndoorClient.Warning.WIFI_NOT_ENABLED, "Advise user to turn on WiFi");
	}

	public void requiresBLEOn() {
        postWarning(MOCAIndoorClient.Warning.LOCATION_TEMPORARY_UNAVAILABLE, "Advise user to turn on BLE");
        postWarning(MOCAIndoorClient.Warning.BLE_NOT_ENABLED, "Advise user to turn on BLE");
	}

	public void requiresLocationOn() {
        postWarning(MOCAIndoorClient.Warning.LOCATION_TEMPORARY_UNAVAILABLE, "Request user to turn location services on");
        postWarning(MOCAIndoorClient.Warning.LOCATION_SERVICES_NOT_ENABLED, "Request user to turn location services on");
	}

	public void onSynchronizationSuccess() {
        // The restart happens only when the client was stopped for a missing PDB, while
        // onSyncCompleted is posted after every successful sync.
        if (waitingForPdb) {
            waitingForPdb = false;
            MLog.d("PDB seems to be available. Restarting indoor client after successful sync");
            indoorClient.start();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSyncCompleted();
            }
        });
	}

	public void onSynchronizationFailure(NAOERRORCODE errorID, final String errorMessage){
        // A failed sync drops the pending restart, so the indoor client stopped by DATA_SYNCHRO
        // stays stopped until started elsewhere.
        waitingForPdb = false;
        final String message = "sync failed with error: " + errorID + ", message: " + errorMessage;
        postWarning(MOCAIndoorClient.Warning.SYNC_ERROR, message);
	}

	public void onFireNaoAlert(NaoAlert alert) {
	}

	public void onEnterGeofence(int geofenceId, String siteName) {
        if (siteName.equalsIgnoreCase(NaoLocationListenerAdapter.NAO_OVERALL_SITE_NAME)) {
            indoorClient.startNaoIndoorHandle();
        }
    }

	public void onExitGeofence(int geofenceId, final String siteName) {
        if (siteName.equalsIgnoreCase(NaoLocationListenerAdapter.NAO_OVERALL_SITE_NAME)) {
            indoorClient.stopNaoIndoorHandle();
            Runnable exitRunnable = new Runnable(){
                @Override
                public void run() {
                    postWarning(MOCAIndoorClient.Warning.LOCATION_TEMPORARY_UNAVAILABLE, "Exit indoor-enabled site " + siteName);        }
            };
            // This Handler uses the looper of the thread delivering the callback. After 2000 ms
            // the runnable posts the warning, which postWarning then sends to the main thread.
            new Handler().postDelayed(exitRunnable, 2000);
        }
    }

    public void onEnterSite(String siteName) {
    }

    /**
     * Arguments are final so the runnable can capture them. Listener calls happen on the main
     * thread, never on the SDK callback thread.
     */
    private void postWarning(final MOCAIndoorClient.Warning code, final String message){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onWarning(code, message);
            }
        });
    }

    private void postError(final MOCAIndoorClient.Error code, final String message){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, message);
            }
        });
    }

    private void postLocation(final android.location.Location location){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        });
    }
}
