/*
 * Collects device, app, locale, carrier, permission, Wi-Fi and display facts through static
 * methods that each read platform services from the application returned by MOCA.getApplication().
 * Most lookups catch failures and return a fallback such as "unknown", null or an empty string
 * instead of throwing, so callers must be ready for those values. The country lookup runs
 * GeoUtils.getLastKnownLocationViaNetwork, then the Geocoder, and reports the result through a
 * MOCACallback, either on a background task or on the caller's thread. Carrier-name lookup picks
 * the subscription-based or the TelephonyManager path by API level and by whether READ_PHONE_STATE
 * is granted.
 */
package com.dortaro.moca.utils;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.google.android.gms.common.ConnectionResult;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCACallback;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.permissions.PermissionManager;
import com.dortaro.moca.utils.geo.GeoUtils;
import com.dortaro.moca.utils.logger.MLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class SystemInfo {

    private static String countryCode;


    // ------------------------------------------------------------------------
    // Time
    // ------------------------------------------------------------------------

    /**
     * @return timestamp in milliseconds in UTC time
     *
     */
    public static long getTimestampNow() {
        return System.currentTimeMillis();
    }


    /**
     * @return timestamp in milliseconds in local time
     */
    public static long getLocalTimestampNow() {
        TimeZone tz = TimeZone.getDefault();
        long now = getTimestampNow();
        // getOffset(now) includes any daylight-saving shift in force at that instant, so for a
        // zone at UTC+2 this adds 7,200,000 ms to the UTC milliseconds.
        return now + tz.getOffset(now);
    }


    // ------------------------------------------------------------------------
    // Device info
    // ------------------------------------------------------------------------

    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive; when the model string already begins with the manufacturer
        // string, only the model is used, so the manufacturer isn't repeated in the result.
        if (model.startsWith(manufacturer)) {
            return Strings.capitalize(model);
        } else {
            return Strings.capitalize(manufacturer) + " " + model;
        }
    }


    public static String getDeviceType() {
        return Strings.capitalizeAll(Build.MANUFACTURER);
    }


    public static String getDeviceName() {
        // The Bluetooth adapter name stands in for the device name, so this returns null when
        // there is no adapter or reading its name fails.
        return getLocalBluetoothName();
    }

    public static String getSystemName() {
        return "Android";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * @return ANDROID_ID value or null
     */
    public static String getDeviceId() {

        // Any failure, including a missing application or content resolver, is caught and turns
        // into a null result.
        try {
            ContentResolver contentResolver =  MOCA.getApplication().getContentResolver();
            String deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
            return deviceId;
        }
        catch (Exception ex) {
            return null;
        }


    }


    // ------------------------------------------------------------------------
    // Time Zone
    // ------------------------------------------------------------------------

    public static String getLocalTimeZoneAbbreviation() {
        // The first argument is false, so the standard-time abbreviation is returned even while
        // daylight saving time is in effect.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
    }

    public static String getLocalTimeZoneName() {
        return TimeZone.getDefault().getID();
    }


    // ------------------------------------------------------------------------
    // Current country
    // ------------------------------------------------------------------------

    public static String getSettingsCountry() {
        // The country comes from the device locale settings, not from location, and may be an
        // empty string when the locale has no country.
        return Locale.getDefault().getCountry().toLowerCase();
    }


    /**
     * Determines the country code of the current location in the background
     * and passes it to the callback.
     */
    public static void getCurrentCountry(final MOCACallback<String> callback) {
        // The blocking lookup is moved onto AsyncTask's executor because the Geocoder may do
        // network I/O; the callback is therefore invoked on that background thread, not on the
        // main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                getCurrentCountryBlocking(callback);
            }
        });
    }


    /**
     * Runs on the calling thread and reports to the callback once per call: failure when there is
     * no network fix or no country code, success with the code otherwise.
     */
    public static void getCurrentCountryBlocking(MOCACallback<String> callback) {
        Location lastLocation = GeoUtils.getLastKnownLocationViaNetwork(MOCA.getApplication());
        if (lastLocation == null) {
            callback.failure(new MOCAException(MOCAException.ErrorCode.VariableNotAvailable,
                    "Last Location is not available"));
            return;
        }

        String countryCode = SystemInfo.getCountryForLocation(lastLocation);
        // A null code (no address found) and an empty code are treated alike and both report
        // VariableNotAvailable.
        if ((countryCode == null) || (countryCode.length() == 0)) {
            callback.failure(new MOCAException(MOCAException.ErrorCode.VariableNotAvailable,
                    "Country code currently not available"));
            return;
        }

        callback.success(countryCode);
    }


    @Nullable
    public static String getCountryForLocation(Location location) {
        Address address = getAddressForLocation(location);
        String countryCode = (address != null) ? address.getCountryCode() : null;
        return countryCode;
    }


    @Nullable
    public static Address getAddressForLocation(Location location) {

        Context context = MOCA.getApplication();
        Geocoder geocoder = new Geocoder(context);

        try {
            // The location must be non-null because its coordinates are read directly; up to 10
            // results are requested but only the first is used, and an IOException from the
            // geocoding service yields null.
            List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 10);
            if (addressList != null && !addressList.isEmpty()) {
                return addressList.get(0);
            }
        } catch (IOException ignored) {

        }

        return null;
    }


    /**
     * @return lower-case language code of the default locale
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage().toLowerCase();
    }


    // ------------------------------------------------------------------------
    // App Info
    // ------------------------------------------------------------------------

    public static String getAppName() {
        String appName;

        try {
            Context context = MOCA.getApplication();
            ApplicationInfo appInfo = context.getApplicationInfo();

            // A labelRes of 0 means there is no string resource, so the plain label is used; if
            // that label is null, the resulting exception is caught below and the name becomes
            // "unknown".
            if (appInfo.labelRes == 0) {
                appName = appInfo.nonLocalizedLabel.toString();
            } else {
                appName = context.getString(appInfo.labelRes);
            }
        }
        catch (Exception e) {
            MLog.e("Cannot access app name", e.getMessage());
            MLog.d("", e);

            appName = "unknown";
        }

        return appName;
    }


    public static String getAppVersion() {
        final String DEFAULT_VERSION = "unknown";
        String appVersion = DEFAULT_VERSION;

        try {
            Context context = MOCA.getApplication();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A package without a versionName keeps the "unknown" default, as does a
            // NameNotFoundException.
            if (packageInfo.versionName != null) {
                appVersion = packageInfo.versionName;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // Nothing to do
        }

        return appVersion;
    }


    public static String getAppVendorId() {
        return "unknown";
    }


    public static String getAppBundleId() {
        return MOCA.getApplication().getPackageName();
    }



    /**
     * @return "gcm" or null if google play services is not available on this devices
     */
    public static String getPushProvider() {

        try {

            Application application = MOCA.getApplication();
            // Throwable is caught rather than Exception, so linkage errors from a missing Play
            // Services library also end in "none".
            int playServicesStatus = PlayServicesUtils.getPlayServicesStatus(application);
            // SERVICE_VERSION_UPDATE_REQUIRED still counts as available, so this method has three
            // outcomes: "gcm", null for any other status, and "none" on error.
            if (playServicesStatus != ConnectionResult.SUCCESS && playServicesStatus != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                // off
                return null;
            }
            // on
            return "gcm";

        }
        catch (Throwable e) {
            return "none";
        }
    }



    public static String getLocalBluetoothName() {
        try {
            // getDefaultAdapter returns null on devices without Bluetooth; that and any error give
            // null.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return (adapter != null) ? adapter.getName() : null;
        }
        catch (Throwable e) {
            return null;
        }
    }


    // ------------------------------------------------------------------------
    // Carrier
    // ------------------------------------------------------------------------

    public static String getCarrierName() {
        Application application = MOCA.getApplication();

        String defaultName = "unknown";
        String result;

        try {
            // API 22 and later go through SubscriptionManager, which can list several SIMs; older
            // versions read the single SIM through TelephonyManager, and any exception on either
            // path gives "unknown".
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                result = getCarrierNameAPI22(application);
            } else {
                result = getCarrierNameBeforeAPI22(application);
            }
        }
        catch (Exception e) {
            result = defaultName;
        }

        return result;
    }



    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private static String getCarrierNameAPI22(Context application) {

        // Without READ_PHONE_STATE the subscription list can't be read, so the TelephonyManager
        // path is used instead and the result describes one SIM only.
        if (!PermissionManager.isPermitted(Manifest.permission.READ_PHONE_STATE)) {
            // Try call legacy method
            return getCarrierNameBeforeAPI22(application);
        };

        String carriersList;
        SubscriptionManager subscriptionManager = SubscriptionManager.from(application);
        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        List<String> carrierNames = new ArrayList<>();
        // Subscriptions whose carrier name is null are skipped rather than joined as the text
        // "null".
        for (SubscriptionInfo subscription : subscriptionInfoList) {
            CharSequence carrierName = subscription.getCarrierName();
            if (carrierName != null) {
                carrierNames.add(carrierName.toString());
            }
        }


        // Sort carrier names so the result is deterministic
        Collections.sort(carrierNames);

        // For subscriptions named "Beta" and "Alpha" the sorted join gives "Alpha, Beta"; with no
        // named subscription the join is empty and "unknown" is returned.
        carriersList = TextUtils.join(", ", carrierNames);

        // No carrier name known
        if (carriersList.isEmpty()) {
            return "unknown";
        }
        else {
            return carriersList;
        }

    }


    @NonNull
    private static String getCarrierNameBeforeAPI22(Context application)
    {
        TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = null;

        if (telephonyManager != null) {
            int simState = telephonyManager.getSimState();

            // Any SIM state other than READY returns a fixed marker string instead of reading the
            // operator name.
            if (simState != TelephonyManager.SIM_STATE_READY) {
                return "SIM ABSENT OR NOT READY";
            }

            carrierName = telephonyManager.getSimOperatorName();
        }

        // Reaching this point without a TelephonyManager, or with a null operator name, yields
        // "unknown".
        return carrierName != null ? carrierName : "unknown";
    }


    /**
     * @return SIM country ISO code
     */
    public static String getCarrierCountry() {
        Context application = MOCA.getApplication();

        try {
            TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // The ISO code comes from the SIM, so it can differ from the network country when
                // roaming and may be empty without a SIM.
                return telephonyManager.getSimCountryIso();
            } else {
                return "unknown";
            }
        }
        catch (Throwable e) {
            return "unknown";
        }
    }


    /**
     * @return current mobile network's name
     */
    public static String getCurrentNetworkName() {
        Context application = MOCA.getApplication();

        try {
            TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                return telephonyManager.getNetworkOperatorName();
            } else {
                return "unknown";
            }
        }
        catch (Throwable e) {
            return "unknown";
        }
    }


    /**
     * @return current mobile network's country code
     */
    public static String getCurrentNetworkCountry() {
        Context application = MOCA.getApplication();

        try {
            TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                return telephonyManager.getNetworkCountryIso();
            } else {
                return "unknown";
            }
        }
        catch (Throwable e) {
            return "unknown";
        }
    }


    // ------------------------------------------------------------------------
    // Permissions / System Status
    // ------------------------------------------------------------------------

    public static String getLocationStatus() {
        Context application = MOCA.getApplication();
        PackageManager pm = application.getPackageManager();
        // For a call made inside this process, getCallingUid returns this app's own uid, so the
        // package name resolved here is normally the app's own.
        String pkgName = pm.getNameForUid(Binder.getCallingUid());

        boolean isCoarseLocationEnabled = pm.checkPermission(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                pkgName) == PackageManager.PERMISSION_GRANTED;

        boolean isFineLocationEnabled = pm.checkPermission(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                pkgName) == PackageManager.PERMISSION_GRANTED;

        boolean locationEnabled = isCoarseLocationEnabled || isFineLocationEnabled;

        // Either coarse or fine permission is enough; granted always maps to the fixed
        // "enabledAlways" value, while neither permission gives "denied".
        return locationEnabled ? getLocationStatusEnabled() : "denied";
    }


    public static String getLocationStatusEnabled() {
        return "enabledAlways";
    }


    /**
     * @return one of the following: disabled, enabled, unknown
     */
    public static String getPushStatus() {
        try {
            Application application = MOCA.getApplication();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(application);
            // Reports whether the user allows notifications for the app; a failure reading the
            // setting gives "unknown" rather than false.
            return notificationManager.areNotificationsEnabled() ? "enabled" : "disabled";
        }
        catch (Exception e) {
            return "unknown";
        }
    }


    // ------------------------------------------------------------------------
    // WIFI
    // ------------------------------------------------------------------------


    /**
     * @return SSID of current WiFi network or null
     */
    public static String getCurrentWifiName() {
        Context context = MOCA.getApplication();

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return null;
            }

            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // The SSID is only read when the Wi-Fi network reports connected; a disconnected or
            // missing Wi-Fi network gives null.
            if (wifiNetwork != null && wifiNetwork.isConnected()) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        // The platform may return the SSID wrapped in double quotes, and callers
                        // receive it unchanged.
                        return wifiInfo.getSSID();
                    }
                }
            }

            return null;
        }
        catch (Throwable e) {
            return null;
        }
    }


    @Deprecated
    public static String getCurrentConnectivity() {
        // Returns the enum constant's name, such as the name of whatever connection type
        // NetworkUtils reports.
        return NetworkUtils.getCurrentConnectivity().name();
    }


    // ------------------------------------------------------------------------
    // Display
    // ------------------------------------------------------------------------


    public static Integer getScreenWidth() {
        try {
            Application application = MOCA.getApplication();
            Resources resources = application.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // Width and height are in physical pixels for the current orientation, so they swap
            // when the device rotates; any failure returns null.
            return displayMetrics.widthPixels;
        }
        catch (Exception e) {
            return null;
        }
    }


    public static Integer getScreenHeight() {
        try {
            Application application = MOCA.getApplication();
            Resources resources = application.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            return displayMetrics.heightPixels;
        }
        catch (Exception e) {
            return null;
        }
    }


    public static Double getScreenScale() {
        try {
            Application application = MOCA.getApplication();
            Resources resources = application.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // The density is the dp-to-pixel factor, for example 2.0 means one dp spans two
            // pixels; it is widened from float to Double.
            return (double) displayMetrics.density;
        }
        catch (Exception e) {
            return null;
        }
    }


    public static String getCurrentWifiIPAddress() {
        try {
            Context context = MOCA.getApplication().getApplicationContext();
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return "";
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            return Formatter.formatIpAddress(ipAddress);
        }
        catch (Exception e) {
            // A missing WifiManager or any failure, including a null connection info, yields an
            // empty string rather than null.
            return "";
        }
    }
}
