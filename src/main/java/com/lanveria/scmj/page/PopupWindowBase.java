/*
 * Base for popups: show does nothing, and close only records its key and returns false.
 */
package com.lanveria.scmj.page;

import android.widget.PopupWindow;

public class PopupWindowBase {

	protected PopupWindow popupWindow;

	public String closeKey;

	public void show(String key) {

	}

	public boolean close(String key) {
		closeKey = key;
		return false;
	}

	protected void initView() {

	}
}
