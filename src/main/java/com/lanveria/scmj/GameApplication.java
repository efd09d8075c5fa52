/*
 * On process start, records the SIM type in PluginManager and then runs its application-create
 * hook with this Application.
 */
package com.lanveria.scmj;

import android.app.Application;

import com.lanveria.plugin.PluginManager;
import com.lanveria.util.CommonUtils;

public class GameApplication extends Application {
	
    @Override
    public void onCreate() {
        super.onCreate();
        PluginManager.getInstance().setCurSimType(CommonUtils.getSimType(this));
        PluginManager.getInstance().onApplicationCreate(this);
    }
    
}
