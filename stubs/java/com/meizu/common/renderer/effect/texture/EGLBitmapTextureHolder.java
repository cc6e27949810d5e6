package com.meizu.common.renderer.effect.texture;

import com.meizu.common.renderer.effect.EGLBitmap;

/**
 * Stand-in for the GL renderer's holder of an EGL-backed image.
 */
public class EGLBitmapTextureHolder extends BasicTextureHolder {
    protected EGLBitmap mEGLBitmap;

    public void setEGLBitmap(EGLBitmap bitmap) {
        mEGLBitmap = bitmap;
    }

    @Override
    public boolean isValid() {
        return mEGLBitmap != null || super.isValid();
    }
}
