package buildup.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import buildup.R;
import buildup.kotlin.common.injectors.ApplicationContextInjector;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class ConnectivityUtils {

  public static boolean isConnected(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    // A connection that is still being set up counts as connected.
    return (info != null && info.isConnectedOrConnecting());
  }

  public static String getExternalDeviceIP() {
    URL whatismyip;
    String iP = "";
    try {
      // Plain HTTP request to the address service that the external_ip_url setting names; it
      // replies with the caller's public address on one line. It blocks, so it must not run on the
      // main thread.
      whatismyip = new URL(ApplicationContextInjector.Factory.getCtx().getString(R.string.external_ip_url));
      BufferedReader in = new BufferedReader(new InputStreamReader(whatismyip.openStream()));
      try {
        iP = in.readLine(); //you get the IP as a String
      } finally {
        in.close();
      }
    } catch (Exception e) {

    }
    // On any failure the initial value is returned unchanged.
    return iP;
  }

  //Wifi Connectivity
  public static boolean isWifiConnectivity(Context context) {
    ConnectivityManager locManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = locManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    // Unlike isConnected, this requires the network to be fully connected, not just connecting.
    return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
  }

  //Mobile Connectivity
  public static boolean isMobileConnectivity(Context context) {
    ConnectivityManager locManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = locManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
  }
}
