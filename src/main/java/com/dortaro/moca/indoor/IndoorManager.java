package com.dortaro.moca.indoor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAIndoorClient;
import com.dortaro.moca.drivers.nao.NaoUtils;
import com.dortaro.moca.location.indoortracker.IndoorAnalyticsListener;
import com.dortaro.moca.location.indoortracker.NaoClient;
import com.dortaro.moca.utils.logger.MLog;

import java.util.HashMap;
import java.util.Map;

public class IndoorManager {

	private static final int MIN_API_VERSION = 19;

	private NaoClient naoClient;
	private MOCAIndoorClient analyticsIndoorClient;
	private IndoorAnalyticsListener indoorAnalyticsListener;

	private boolean indoorAnalyticsEnabled = false;

	/**
	 * Creates a new instance of the {@link IndoorManager}.
	 * The instance can be created only if the Nao library is available.
	 *
	 * @param libContext The library context.
	 * @return The instance of {@link IndoorManager} or null when the Nao library is not available.
	 */
	public static IndoorManager getOrCreateInstance(MOCA.LibContext libContext) {

		// If the Nao library isn't available, we don't perform any initialization and
		// disable Indoor tracking and location.
		if (!NaoUtils.isNaoAvailable()) {
			return null;
		}

		return new IndoorManager(libContext);
	}

	/**
	 * Initializer.
	 */
	private IndoorManager(MOCA.LibContext libContext) {
		// The Nao client starts as soon as the manager exists; analytics begins only in start().
		this.naoClient = NaoClient.getOrCreateInstance(libContext);

		indoorAnalyticsListener = new IndoorAnalyticsListener(libContext);

		naoClient.start();
	}

	public static boolean isIndoorLocationAvailable(Context context) {

		// Check the library's minimum requirements
		if (Build.VERSION.SDK_INT < MIN_API_VERSION) {
			MLog.w("Proximity is not supported prior to API " + MIN_API_VERSION + ". Method invocation will be ignored");
			return false;
		}

		PackageManager packageManager = context.getPackageManager();
		// Check for BLE stack. If the BLE stack is available,
		// it means Android version is >= 18
		boolean bleStackAvailable = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		if (!bleStackAvailable) {
			if (Build.VERSION.SDK_INT < MIN_API_VERSION) {
				MLog.w("Indoor location is not supported prior to API 19. Method invocation will be ignored");
				return false;
			}
			MLog.w("Bluetooth Low Energy stack is not available");
			return false; // since Android 4.3
		}

		// Check for required implementation
		if (!NaoUtils.isNaoAvailable()) {
			MLog.w("Indoor location not available");
			return false;
		}

		return true;
	}

	public void start() {
		if (!MOCA.initialized()) {
			return; // MOCA is not initialized
		}

		if (analyticsIndoorClient != null) {
			return; // Indoor analytics is already running
		}

		// Must be set before initIndoorAnalytics(): with the flag on, createClient hands the
		// analytics listener straight to Nao instead of wrapping it as its own external listener.
		indoorAnalyticsEnabled = true;

		initIndoorAnalytics();
	}

	private void initIndoorAnalytics() {

		// The analytics client is created with lazy start; public clients are not.
		analyticsIndoorClient = createClient(indoorAnalyticsListener, true);

		if (analyticsIndoorClient == null) {
			MLog.e("Cannot start indoor analytics");
			// Reset so isRunning() reports false when no analytics client could be created.
			indoorAnalyticsEnabled = false;
			return;
		}

		if (indoorAnalyticsListener != null) {
			indoorAnalyticsListener.start();
		}

		analyticsIndoorClient.setPowerMode(MOCAIndoorClient.PowerMode.LOW);

		analyticsIndoorClient.start();

		MLog.d("Indoor analytics service started.");
	}


	public void stop() {
		MLog.d("Stopping indoor analytics service...");

		if (analyticsIndoorClient != null) {
			analyticsIndoorClient.stop();
			// Cleared so a repeated stop() does not stop the same client twice.
			analyticsIndoorClient = null;
		}

		if (indoorAnalyticsListener != null) {
			indoorAnalyticsListener.stop();
		}

		indoorAnalyticsEnabled = false;

		MLog.d("Indoor analytics stopped.");
	}

	/**
	 * Returns whether or not the indoor analytics is running
	 *
	 * @return Returns whether or not the indoor analytics is running as a boolean.
	 */
	public boolean isRunning() {
		return indoorAnalyticsEnabled;
	}


	private MOCAIndoorClient createClient(@NonNull MOCAIndoorClient.Listener indoorListener, boolean lazyStart) {
		Map<String, Object> clientConfig = new HashMap<>();
		clientConfig.put("nao.lazyStart", lazyStart);
		// While analytics is off, the caller's listener is wrapped: the analytics listener is
		// started and gets the client's locations too, and Nao receives a wrapper of this client's
		// own, so each caller hears its own client. While analytics runs, the caller's listener
		// goes to Nao directly.
		if (!indoorAnalyticsEnabled) {
			indoorAnalyticsListener.start();
			return naoClient.createIndoorLocationClient(new MOCAIndoorClient.Listener() {
				@Override
				public void onLocationChanged(Location location) {
					indoorAnalyticsListener.onLocationChanged(location);
					// As the analytics listener did, the caller gets a copy stamped with the current time.
					location = new Location(location);
					location.setTime(System.currentTimeMillis());
					indoorListener.onLocationChanged(location);
				}

				@Override
				public void onError(MOCAIndoorClient.Error error, String description) {
					indoorListener.onError(error, description);
				}

				@Override
				public void onWarning(MOCAIndoorClient.Warning warning, String description) {
					indoorListener.onWarning(warning, description);
				}

				@Override
				public void onSyncCompleted() {
					indoorListener.onSyncCompleted();
				}
			}, clientConfig);
		} else {
			return naoClient.createIndoorLocationClient(indoorListener, clientConfig);
		}
	}

	/**
	 * Creates a {@link MOCAIndoorClient} which performs indoor location actions.
	 *
	 * @param indoorListener The listener that will receive the callback (mandatory).
	 * @return The indoor location client.
	 */
	public MOCAIndoorClient createClient(@NonNull MOCAIndoorClient.Listener indoorListener) {
		return this.createClient(indoorListener, false);
	}
}
