package com.meizu.common.renderer.effect.texture;

import android.graphics.Bitmap;

import com.meizu.common.renderer.effect.GLCanvas;

/**
 * Stand-in for the GL renderer's image holder: keeps the image it is given. With no GL here no
 * texture is ever uploaded, so getTexture() stays null.
 */
public abstract class BasicTextureHolder {
    protected int mResId;
    protected Bitmap mBitmap;
    protected BasicTexture mTexture;

    public void setImageResource(int resId) {
        mResId = resId;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public BasicTexture getTexture() {
        return mTexture;
    }

    public boolean isValid() {
        return mResId != 0 || mBitmap != null;
    }

    public void updateTexture(GLCanvas canvas) {
    }

    public void onTrimMemory(int level) {
        mTexture = null;
    }
}
