package com.meizu.common.renderer.functor;

import android.graphics.Bitmap;

import com.meizu.common.renderer.effect.EGLBitmap;
import com.meizu.common.renderer.effect.texture.BasicTextureHolder;
import com.meizu.common.renderer.effect.texture.BitmapTextureHolder;
import com.meizu.common.renderer.effect.texture.EGLBitmapTextureHolder;

/**
 * Stand-in for the GL renderer's image functor base: holds the image (resource, Bitmap or EGLBitmap).
 */
public abstract class DrawBitmapFunctor extends DrawGLFunctor {
    protected BasicTextureHolder mTextureHolder;

    public DrawBitmapFunctor(int resId) {
        mTextureHolder = new BitmapTextureHolder();
        mTextureHolder.setImageResource(resId);
    }

    public DrawBitmapFunctor(Bitmap bitmap) {
        mTextureHolder = new BitmapTextureHolder();
        mTextureHolder.setBitmap(bitmap);
    }

    public DrawBitmapFunctor(EGLBitmap bitmap) {
        EGLBitmapTextureHolder holder = new EGLBitmapTextureHolder();
        holder.setEGLBitmap(bitmap);
        mTextureHolder = holder;
    }
}
