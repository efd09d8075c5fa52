package com.lanveria.muti.qqoldplugin;

/**
 * 自动生成。用于记录引用的资源
 */
public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f020150;
	}
	public static final class raw {
		public static final int qqoldplugin = 0x7f050003;
		public static final int qqplugin = 0x7f050004;
	}
	public static final class string {
		public static final int app_name = 0x7f0d0012;	/**< The app_name of resources */
	}
}
