package com.meizu.common.renderer.effect;

import android.content.Context;

/**
 * Stand-in for the GL renderer's manager: keeps the application context; no EGL bitmaps here.
 */
public class GLRenderManager {
    private static final GLRenderManager sInstance = new GLRenderManager();
    private Context mContext;

    public static GLRenderManager getInstance() {
        return sInstance;
    }

    public static boolean isSupprotedEGLBitmap() {
        return false;
    }

    public void initialize(Context context) {
        mContext = context.getApplicationContext();
    }
}
