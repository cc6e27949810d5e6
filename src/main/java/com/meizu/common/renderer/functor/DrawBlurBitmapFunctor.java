/*
 * Blurs a bitmap-backed texture and draws it through the canvas's "normal_blur" render. Each
 * constructor fills a texture holder from a drawable resource id, a Bitmap or an EGLBitmap.
 * updateTexture refreshes that holder's texture, and drawTexture initializes the element from it
 * over the source bounds, blurs it into a frame buffer and draws the blurred result with the
 * functor's alpha. The blurred frame buffer is returned to the canvas cache after each draw unless
 * the functor is in static mode, and recycle trims the holder and frees any buffer still kept.
 */
package com.meizu.common.renderer.functor;

import android.graphics.Bitmap;

import com.meizu.common.renderer.effect.EGLBitmap;
import com.meizu.common.renderer.effect.FrameBuffer;
import com.meizu.common.renderer.effect.GLCanvas;
import com.meizu.common.renderer.effect.GLCanvasImpl;
import com.meizu.common.renderer.effect.GLRenderManager;
import com.meizu.common.renderer.effect.parameters.BlurParameters;
import com.meizu.common.renderer.effect.render.NormalBlurRender;
import com.meizu.common.renderer.effect.texture.BasicTextureHolder;
import com.meizu.common.renderer.effect.texture.BitmapTextureHolder;
import com.meizu.common.renderer.effect.texture.EGLBitmapTextureHolder;

/**
 * 模糊Bitmap/EGLBitmap
 */

public class DrawBlurBitmapFunctor extends AbstractBlurFunctor{

    /**
     * Source of the texture to blur; every constructor sets it.
     */
    protected BasicTextureHolder mTextureHolder;
    /**
     * Last blur output, kept across draws only in static mode so later frames can skip the blur
     * pass.
     */
    protected FrameBuffer mFrameBuffer;

    public DrawBlurBitmapFunctor(int drawableId) {
        mTextureHolder = new BitmapTextureHolder();
        mTextureHolder.setImageResource(drawableId);
    }

    public DrawBlurBitmapFunctor(Bitmap bitmap) {
        // Uses the EGLBitmap-backed holder when the platform reports support, otherwise an
        // ordinary bitmap holder.
        if(GLRenderManager.isSupprotedEGLBitmap()){
            mTextureHolder = new EGLBitmapTextureHolder();
        }else{
            mTextureHolder = new BitmapTextureHolder();
        }
        mTextureHolder.setBitmap(bitmap);
    }

    public DrawBlurBitmapFunctor(EGLBitmap eglBitmap) {
        EGLBitmapTextureHolder textureHolder = new EGLBitmapTextureHolder();
        textureHolder.setEGLBitmap(eglBitmap);
        mTextureHolder = textureHolder;
    }

    @Override
    public NormalBlurRender getRender(GLCanvas canvas) {
        return (NormalBlurRender)canvas.getRender("normal_blur");
    }

    @Override
    public void setParameters(BlurParameters parameters) {
        mParameters.copyFrom(parameters);
    }

    @Override
    public BlurParameters getParameters() {
        return mParameters;
    }

    @Override
    protected void drawTexture(GLCanvasImpl canvas, DrawGLFunctor.GLInfo glInfo) {
        // Until the holder has produced a texture nothing is drawn, and mUpdateTexture keeps its
        // value for a later frame.
        if (mTextureHolder.getTexture() != null) {
            mTextureElement.init(mTextureHolder.getTexture(),mSourceBounds.left,mSourceBounds.top,mSourceBounds.width(),mSourceBounds.height());

            mRenderInfo.flipProjV = true;
            mRenderInfo.blend = isBlend(mTextureHolder.getTexture());
            mRenderInfo.alpha = mAlpha;
            mRenderInfo.viewportWidth = glInfo.viewportWidth;
            mRenderInfo.viewportHeight = glInfo.viewportHeight;
            mRenderInfo.element = mTextureElement;

            NormalBlurRender render = getRender(canvas);
            render.setParameters(mParameters);
            // Blurs again in continuous mode, when an update was requested, or when no buffer
            // exists yet; the old buffer goes back to the canvas cache first so it is not dropped
            // when replaced.
            if (isContinuousMode() || mUpdateTexture || (mFrameBuffer== null)) {
                canvas.getFrameBufferCache().put(mFrameBuffer);
                mFrameBuffer = render.blur(mTextureElement);
            }
            // Points the element at the blurred texture, so drawBlur draws the blur rather than
            // the original.
            if(mFrameBuffer != null){
                mTextureElement.mTexture = mFrameBuffer.getTexture();
            }
            render.drawBlur(mRenderInfo);

            // Outside static mode the buffer is released right after drawing, so mFrameBuffer is
            // null and the next frame blurs again.
            if(!isStaticMode()){
                canvas.getFrameBufferCache().put(mFrameBuffer);
                mFrameBuffer = null;
            }

            mRenderInfo.reset();
            // Cleared only after a draw has happened, so a pending update survives frames with no
            // texture.
            mUpdateTexture = false;
        }
    }

    @Override
    protected void updateTexture(GLCanvasImpl canvas, DrawGLFunctor.GLInfo glInfo) {
        if(mTextureHolder != null && mTextureHolder.isValid()){
            mTextureHolder.updateTexture(canvas);
        }
    }

    @Override
    protected void recycle(){
        super.recycle();
        mTextureHolder.onTrimMemory(19);
        // The kept buffer's GL resources are freed directly rather than returned to the cache, and
        // the reference is cleared.
        if(mFrameBuffer !=null){
            mFrameBuffer.freeGLResource();
            mFrameBuffer = null;
        }
    }
}
