/*
 * Draws a blurred copy of an input texture. Each draw sets up the render info from the source
 * bounds and viewport, has the fast blur render produce an output texture, and then draws it. In
 * static mode the blurred output is kept across draws and re-blurred only when an update is
 * flagged or no output exists yet. In other modes the output goes back to the texture cache after
 * each draw, and recycle returns any kept output.
 */
package com.meizu.common.renderer.functor;

import com.meizu.common.renderer.effect.GLCanvas;
import com.meizu.common.renderer.effect.GLCanvasImpl;
import com.meizu.common.renderer.effect.cache.BasicTextureCache;
import com.meizu.common.renderer.effect.render.FastBlurRender;
import com.meizu.common.renderer.effect.texture.BasicTexture;

/**
 * Fast Blur Functor
 *
 */
public class DrawFastBlurFunctor extends AbstractBlurFunctor {
    protected BasicTexture mOutputTexture;

    @Override
    public FastBlurRender getRender(GLCanvas canvas) {
        return FastBlurRender.getInstance(canvas);
    }

    @Override
    protected void drawTexture(GLCanvasImpl gl, DrawGLFunctor.GLInfo glInfo) {
        mTextureElement.init(mInputTexture, mSourceBounds.left, mSourceBounds.top, mSourceBounds.width(), mSourceBounds.height());

        mRenderInfo.flipTextureV = true;
        mRenderInfo.flipProjV = true;
        mRenderInfo.blend = isBlend(mInputTexture);
        mRenderInfo.alpha = mAlpha;
        mRenderInfo.viewportWidth = glInfo.viewportWidth;
        mRenderInfo.viewportHeight = glInfo.viewportHeight;
        mRenderInfo.element = mTextureElement;

        FastBlurRender render = getRender(gl);
        render.setParameters(mParameters);
        // Outside static mode this branch runs on every draw; the old output is handed back to the
        // cache before it is replaced.
        if (!isStaticMode() || mUpdateTexture || mOutputTexture == null) {
            BasicTextureCache.getInstance().put(mOutputTexture);
            mOutputTexture = render.blur(mRenderInfo);
        }

        // If blur gives no texture, the element still points at the input texture, so drawBlur
        // draws the unblurred input.
        if (mOutputTexture != null) {
            mTextureElement.mTexture = mOutputTexture;
        }
        render.drawBlur(mRenderInfo);

        if (!isStaticMode()) {
            BasicTextureCache.getInstance().put(mOutputTexture);
            mOutputTexture = null;
        }

        // A shared input texture in continuous mode is returned to the cache and cleared once
        // drawn.
        if (mShareTexture && isContinuousMode()) {
            BasicTextureCache.getInstance().put(mInputTexture);
            mInputTexture = null;
        }

        // Clearing mUpdateTexture lets the next static-mode draw reuse the kept output instead of
        // blurring again.
        mRenderInfo.reset();
        mUpdateTexture = false;
    }

    @Override
    protected void recycle() {
        super.recycle();
        if (mOutputTexture != null) {
            BasicTextureCache.getInstance().put(mOutputTexture);
            mOutputTexture = null;
        }
    }
}
