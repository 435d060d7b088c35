/*
 * Resolves an implicit service intent through the package manager into an explicit copy that names
 * the service.
 */
package io.buildup.player.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtils {
	
	/**
	 * Turns an implicit service intent into an explicit one when exactly one service matches,
	 * otherwise returns null
	 */
	public static Intent createExplicit(Context ctx, Intent intent) {

	       PackageManager pm = ctx.getPackageManager();
	       List<ResolveInfo> services = pm.queryIntentServices(intent, 0);

	       // No match, or more than one match, gives null, so callers must check the result.
	       if (services == null || services.size() != 1) {
	           return null;
	       }

	       ResolveInfo serviceInfo = services.get(0);

	       String packageName = serviceInfo.serviceInfo.packageName;

	       String className = serviceInfo.serviceInfo.name;

	       ComponentName component = new ComponentName(packageName, className);


	       // The copy keeps the action, data and extras; the caller's intent is left untouched.
	       Intent explicitIntent = new Intent(intent);

	       explicitIntent.setComponent(component);

	       return explicitIntent;
	   }

}
