/*
 * Checks whether a package is installed by asking the PackageManager for its info. A null context
 * or a blank name gives false without asking.
 */
package com.lanveria.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed package checks.
 */
public class MarketPackageUtil {

	/**
	 * Whether the package is installed on the device.
	 */
	public static boolean isExistPackage(Context context, String packageName) {
		if (context == null || packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
