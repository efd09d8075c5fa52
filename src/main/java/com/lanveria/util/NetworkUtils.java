package com.lanveria.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network information.
 */
public class NetworkUtils {

	/**
	 * The Wi-Fi MAC address, "" when there is none or it cannot be read.
	 */
	public static String getMac(Context context) {
		String mac = null;
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				WifiInfo info = wm.getConnectionInfo();
				if (info != null) {
					mac = info.getMacAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac == null ? "" : mac;
	}
}
