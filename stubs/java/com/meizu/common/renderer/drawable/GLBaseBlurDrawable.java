package com.meizu.common.renderer.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.meizu.common.renderer.effect.parameters.BlurParameters;
import com.meizu.common.renderer.functor.AbstractBlurFunctor;

/**
 * Stand-in for the GL renderer's blur drawable base. Level, filter colour and alpha live on the
 * state's functor; with no GL here it draws its filter colour (times its alpha) over its bounds.
 */
public abstract class GLBaseBlurDrawable extends Drawable {
    protected BaseBlurState mState;
    private final Paint mPaint = new Paint();

    public BlurParameters getParameter() {
        return mState.mDrawGLFunctor.getParameters();
    }

    public void setBlurLevel(float level) {
        getParameter().setLevel(level);
        invalidateSelf();
    }

    public void setColorFilter(int color) {
        getParameter().setFilterColor(color);
        invalidateSelf();
    }

    public void setScale(float scale) {
        getParameter().setScale(scale);
    }

    public void setForce(boolean force) {
        mState.mDrawGLFunctor.setForce(force);
    }

    public void setRenderMode(int mode) {
        mState.mDrawGLFunctor.setRenderMode(mode);
    }

    @Override
    public void draw(Canvas canvas) {
        int color = getParameter().getFilterColor();
        mPaint.setColor(color);
        mPaint.setAlpha(Math.round(Color.alpha(color) * mState.mDrawGLFunctor.getAlpha()));
        canvas.drawRect(getBounds(), mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mState.mDrawGLFunctor.setAlpha(alpha / 255f);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public ConstantState getConstantState() {
        return mState;
    }

    public static abstract class BaseBlurState extends ConstantState {
        AbstractBlurFunctor mDrawGLFunctor;
        int mChangingConfigurations;

        protected abstract void newGLFunctor();

        @Override
        public int getChangingConfigurations() {
            return mChangingConfigurations;
        }
    }
}
