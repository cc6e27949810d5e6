/*
 * Draws a blur through a GL functor kept in a BlurState, with no image source of its own. The
 * constructors choose progress mode or set a blur level on the functor's parameters. newDrawable
 * copies the state by creating a new functor and carrying level, filter color and alpha over to
 * it.
 */
package com.meizu.common.renderer.drawable;

import android.graphics.drawable.Drawable;
import android.os.Build;

import com.meizu.common.renderer.functor.DrawBlurFunctor;
import com.meizu.common.renderer.functor.DrawFastBlurFunctor;

public class GLBlurDrawable extends GLBaseBlurDrawable {

    protected boolean       mMutated;

    /**进度条需要带上代表是进度条的标记，模糊算法中需要根据这个标记进行模糊算法的优化**/
    public GLBlurDrawable(boolean progress){
        this(new BlurState(progress));
    }

    /**
     * 默认半径为1.0f
     */
    public GLBlurDrawable() {
        this(1.f);
    }

    /**
     * 根据传入半径实例化模糊drawable
     * @param radius    模糊半径
     */
    public GLBlurDrawable(float radius) {
        this(new BlurState(false));
        // The level is applied after the state and its functor exist, so it lands on that
        // functor's parameters.
        getParameter().setLevel(radius);
    }

    protected GLBlurDrawable(BlurState state) {
        mState = state;
    }

    public static class BlurState extends BaseBlurState {

        boolean                     mProgress = false;

        BlurState(boolean progress) {
            mProgress = progress;
            newGLFunctor();
        }
        BlurState(BlurState state) {
            mProgress = state.mProgress;
            newGLFunctor();
            // Level and filter color are read from the source functor's parameters because the new
            // functor starts with its own values.
            mDrawGLFunctor.getParameters().setLevel(state.mDrawGLFunctor.getParameters().getLevel());
            mDrawGLFunctor.getParameters().setFilterColor(state.mDrawGLFunctor.getParameters().getFilterColor());

            mDrawGLFunctor.setAlpha(state.mDrawGLFunctor.getAlpha());

            mChangingConfigurations = state.mChangingConfigurations;
        }

        @Override
        protected void newGLFunctor() {
            // Same choice as for bitmaps: progress on SDK 21 or higher takes the fast functor,
            // anything else the regular one.
            if (!mProgress || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mDrawGLFunctor = new DrawBlurFunctor();
                if (mProgress) {
                    mDrawGLFunctor.getParameters().setProgressBlur(true);
                }
            } else {
                mDrawGLFunctor = new DrawFastBlurFunctor();
            }
        }

        @Override
        public Drawable newDrawable() {
            return new GLBlurDrawable(new BlurState(this));
        }
    }

}
