/*
 * Blurs the texture held in the inherited mInputTexture field with the canvas's "normal_blur"
 * render and draws the result. drawTexture sets up the element and render info, blurs into a frame
 * buffer when needed, and then draws. In static mode the blurred buffer is kept for later draws;
 * otherwise it goes back to the canvas cache. A shared input texture is also handed back to the
 * shared texture cache after a draw in continuous mode.
 */
package com.meizu.common.renderer.functor;

import com.meizu.common.renderer.effect.FrameBuffer;
import com.meizu.common.renderer.effect.GLCanvas;
import com.meizu.common.renderer.effect.GLCanvasImpl;
import com.meizu.common.renderer.effect.cache.BasicTextureCache;
import com.meizu.common.renderer.effect.render.NormalBlurRender;

public class DrawBlurFunctor extends AbstractBlurFunctor{

    protected FrameBuffer mFrameBuffer;

    @Override
    public NormalBlurRender getRender(GLCanvas canvas) {
        return (NormalBlurRender)canvas.getRender("normal_blur");
    }

    @Override
    protected void drawTexture(GLCanvasImpl canvas, DrawGLFunctor.GLInfo glInfo) {
        mTextureElement.init(mInputTexture,mSourceBounds.left,mSourceBounds.top,mSourceBounds.width(),mSourceBounds.height());

        // Both the texture and the projection are flipped vertically here, while the bitmap-based
        // functors flip only the projection.
        mRenderInfo.flipTextureV = true;
        mRenderInfo.flipProjV = true;
        mRenderInfo.blend = isBlend(mInputTexture);
        mRenderInfo.alpha = mAlpha;
        mRenderInfo.viewportWidth = glInfo.viewportWidth;
        mRenderInfo.viewportHeight = glInfo.viewportHeight;
        mRenderInfo.element = mTextureElement;
        mRenderInfo.effectKey = mEffectKey;

        NormalBlurRender render = getRender(canvas);
        render.setParameters(mParameters);
        // Outside static mode every draw blurs again; in static mode the kept buffer is reused
        // until mUpdateTexture is set or it is missing.
        if (!isStaticMode() || mUpdateTexture || (mFrameBuffer== null)) {
            canvas.getFrameBufferCache().put(mFrameBuffer);
            mFrameBuffer = render.blur(mTextureElement);
        }
        if(mFrameBuffer != null){
            mTextureElement.mTexture = mFrameBuffer.getTexture();
        }
        render.drawBlur(mRenderInfo);

        if(!isStaticMode()){
            canvas.getFrameBufferCache().put(mFrameBuffer);
            mFrameBuffer = null;
        }
        // A shared input in continuous mode is returned to BasicTextureCache and cleared, so a new
        // input texture must be set before the next draw.
        if(mShareTexture && isContinuousMode()){
            BasicTextureCache.getInstance().put(mInputTexture);
            mInputTexture = null;
        }
        mRenderInfo.reset();
        mUpdateTexture = false;
    }

    @Override
    protected void recycle(){
        super.recycle();
        // Frees the kept buffer's GL resources instead of caching it.
        if(mFrameBuffer !=null){
            mFrameBuffer.freeGLResource();
            mFrameBuffer = null;
        }
    }
}
