package com.meizu.common.renderer.functor;

import com.meizu.common.renderer.effect.GLCanvas;
import com.meizu.common.renderer.effect.GLCanvasImpl;
import com.meizu.common.renderer.effect.render.Render;

/**
 * Stand-in for the GL renderer's draw functor: alpha, render mode (0 redraws every frame, 2 keeps
 * the last result) and the draw hooks the GL thread would call; there is no GL thread here.
 */
public abstract class DrawGLFunctor {
    protected float mAlpha = 1f;
    protected int mRenderMode;
    protected boolean mForce;

    public static class GLInfo {
        public int viewportWidth;
        public int viewportHeight;
    }

    public abstract Render getRender(GLCanvas canvas);

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setForce(boolean force) {
        mForce = force;
    }

    protected boolean isContinuousMode() {
        return mRenderMode == 0;
    }

    protected boolean isStaticMode() {
        return mRenderMode == 2;
    }

    protected void onPreDraw(GLCanvasImpl canvas) {
    }

    protected void updateTexture(GLCanvasImpl canvas, GLInfo glInfo) {
    }

    protected void drawTexture(GLCanvasImpl canvas, GLInfo glInfo) {
    }

    protected void recycle() {
    }
}
