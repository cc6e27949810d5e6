/*
 * Blurs one image source, given as a resource id, an Android Bitmap or an EGLBitmap, by drawing it
 * through a GL functor kept in a BlurBitmapState. Each public constructor builds that state, which
 * stores the source, records its kind in mContentType and then creates the functor for that kind.
 * Progress mode on Lollipop or newer uses the fast blur functor; otherwise the regular one is
 * used, flagged for progress blur when requested. newDrawable copies the state, building a new
 * functor from the same source and carrying over its effect and alpha.
 */
package com.meizu.common.renderer.drawable;

import android.graphics.Bitmap;
import android.os.Build;

import com.meizu.common.renderer.effect.EGLBitmap;
import com.meizu.common.renderer.functor.DrawBlurBitmapFunctor;
import com.meizu.common.renderer.functor.DrawFastBlurBitmapFunctor;

public class GLBlurBitmapDrawable extends GLBaseBlurDrawable {
    public GLBlurBitmapDrawable(EGLBitmap bmp){
        this(new BlurBitmapState(bmp, false));
    }
    public GLBlurBitmapDrawable(EGLBitmap bmp, boolean progress){
        this(new BlurBitmapState(bmp, progress));
    }
    public GLBlurBitmapDrawable(Bitmap bmp){
        this(new BlurBitmapState(bmp, false));
    }
    public GLBlurBitmapDrawable(Bitmap bmp, boolean progress){
        this(new BlurBitmapState(bmp, progress));
    }
    public GLBlurBitmapDrawable(int resId){
        this(new BlurBitmapState(resId, false));
    }
    public GLBlurBitmapDrawable(int resId, boolean progress){
        this(new BlurBitmapState(resId, progress));
    }
    protected GLBlurBitmapDrawable (BlurBitmapState state) {
        mState = state;
    }

    static class BlurBitmapState extends BaseBlurState {
        int                         mResId;
        Bitmap                      mBitmap;
        EGLBitmap                   mEGLBitmap;
        /**
         * Source kind: -1 means no source was accepted, 0 a resource id, 1 a Bitmap, 2 an
         * EGLBitmap; with -1 no branch of newGLFunctor assigns a functor.
         */
        int                         mContentType = -1;
        boolean                     mProgress = false;

        BlurBitmapState(int resId, boolean progress) {
            mProgress = progress;
            setResId(resId);
            newGLFunctor();
        }
        BlurBitmapState(Bitmap bitmap, boolean progress) {
            mProgress = progress;
            setBitmap(bitmap);
            newGLFunctor();
        }
        BlurBitmapState(EGLBitmap bitmap, boolean progress) {
            mProgress = progress;
            setEGLBitmap(bitmap);
            newGLFunctor();
        }
        /**
         * Each setter ignores a null or zero argument and clears the other sources, and a state
         * holds at most one source, so only the matching call takes effect. For example, a source
         * state with mBitmap set and mResId 0 leaves only setBitmap acting, giving type 1.
         */
        BlurBitmapState(BlurBitmapState state) {
            mProgress = state.mProgress;
            setEGLBitmap(state.mEGLBitmap);
            setBitmap(state.mBitmap);
            setResId(state.mResId);
            newGLFunctor();
            // Effect and alpha are copied after newGLFunctor because the functor it creates is new
            // and does not hold the old values.
            mDrawGLFunctor.setEffect(state.mDrawGLFunctor.getEffect());
            mDrawGLFunctor.setAlpha(state.mDrawGLFunctor.getAlpha());

            mChangingConfigurations = state.mChangingConfigurations;
        }

        /**
         * A null bitmap leaves the earlier source and type in place.
         */
        private void setEGLBitmap(EGLBitmap bitmap) {
            if (bitmap != null) {
                mEGLBitmap = bitmap;
                mBitmap = null;
                mResId = 0;
                mContentType = 2;
            }
        }
        private void setBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                mEGLBitmap = null;
                mBitmap = bitmap;
                mResId = 0;
                mContentType = 1;
            }
        }
        private void setResId(int resId) {
            if (resId != 0) {
                mEGLBitmap = null;
                mBitmap = null;
                mResId = resId;
                mContentType = 0;
            }
        }

        @Override
        protected void newGLFunctor() {
            // The fast functor is chosen only when progress is set and the SDK is 21 or higher;
            // progress on an older SDK falls back to the regular functor with progress blur turned
            // on.
            if (!mProgress || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (mContentType == 0) {
                    mDrawGLFunctor = new DrawBlurBitmapFunctor(mResId);
                } else if (mContentType == 1) {
                    mDrawGLFunctor = new DrawBlurBitmapFunctor(mBitmap);
                } else if (mContentType == 2) {
                    mDrawGLFunctor = new DrawBlurBitmapFunctor(mEGLBitmap);
                }
                if (mProgress) {
                    mDrawGLFunctor.getParameters().setProgressBlur(true);
                }
            } else {
                if (mContentType == 0) {
                    mDrawGLFunctor = new DrawFastBlurBitmapFunctor(mResId);
                } else if (mContentType == 1) {
                    mDrawGLFunctor = new DrawFastBlurBitmapFunctor(mBitmap);
                } else if (mContentType == 2) {
                    mDrawGLFunctor = new DrawFastBlurBitmapFunctor(mEGLBitmap);
                }
            }
        }

        @Override
        public GLBlurBitmapDrawable newDrawable() {
            // Each call gives a drawable with its own state copy and its own functor.
            return new GLBlurBitmapDrawable(new BlurBitmapState(this));
        }
    }
}
