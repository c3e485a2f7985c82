package com.DortaVel.VersionChecker;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Gives the app's versionName, sent with each ad request as APP_VERSION.
 */
public class GetVersion {
	public static String GetCurrentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
