package com.lanveria.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanveria.muti.constant.PluginConstant;

/**
 * Device and application information.
 */
public class CommonUtils {

	/**
	 * The telephony device id; when it cannot be read (no permission, no phone, empty) the
	 * ANDROID_ID, and "" when neither is there.
	 */
	@SuppressWarnings("deprecation")
	public static String getMachineId(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (id == null || "".equals(id)) {
			try {
				id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return id == null ? "" : id;
	}

	/**
	 * The SIM subscriber id (IMSI), "" when it cannot be read.
	 */
	public static String getImsi(Context context) {
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imsi = tm.getSubscriberId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imsi == null ? "" : imsi;
	}

	/**
	 * 运营商: PluginConstant.MOBILE / UNICOM / TELECOM from the SIM operator code, else 0.
	 */
	public static int getSimType(Context context) {
		String operator = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				operator = tm.getSimOperator();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (operator == null) {
			return 0;
		}
		if ("46000".equals(operator) || "46002".equals(operator)
				|| "46007".equals(operator) || "46008".equals(operator)) {
			return PluginConstant.MOBILE; // 中国移动
		} else if ("46001".equals(operator) || "46006".equals(operator)
				|| "46009".equals(operator)) {
			return PluginConstant.UNICOM; // 中国联通
		} else if ("46003".equals(operator) || "46005".equals(operator)
				|| "46011".equals(operator)) {
			return PluginConstant.TELECOM; // 中国电信
		}
		return 0;
	}

	/**
	 * The application label, "" when it cannot be read.
	 */
	public static String getAppName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = context.getApplicationInfo();
			CharSequence label = pm.getApplicationLabel(info);
			return label == null ? "" : label.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
