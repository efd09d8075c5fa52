/*
 * Stand-in for the game engine's GL view: there is no renderer here, and queued events run on the
 * engine stand-in's Lua thread.
 */
package com.lanveria.engine.made;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class AppGLSurfaceView extends GLSurfaceView {

    private final AppActivity mActivity;

    public AppGLSurfaceView(AppActivity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public void queueEvent(Runnable r) {
        mActivity.runOnLuaThread(r);
    }
}
