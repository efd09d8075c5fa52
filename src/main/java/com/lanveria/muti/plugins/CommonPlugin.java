package com.lanveria.muti.plugins;

import com.lanveria.muti.impl.BaseManager;

/**
 * 平台插件(999)：lua的所有命令经callMethod按名字到达这里
 */
public class CommonPlugin extends AbstractPlugin {

	public CommonPlugin(BaseManager manager, int type, int loginType, int payType) {
		super(manager, type, loginType, payType);
	}
}
