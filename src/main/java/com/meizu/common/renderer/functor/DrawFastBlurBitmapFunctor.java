/*
 * Blurs a bitmap-backed texture with the render from FastBlurRender.getInstance and draws the
 * result. Constructors fill a texture holder from a drawable id, a Bitmap or an EGLBitmap.
 * updateTexture refreshes the holder, and drawTexture blurs the holder's texture into an output
 * texture supplied by the render and then draws it. Each replaced output texture goes back to
 * BasicTextureCache, as does the output after each draw outside static mode and on recycle. Only
 * in static mode is one output kept and reused across draws.
 */
package com.meizu.common.renderer.functor;

import android.graphics.Bitmap;

import com.meizu.common.renderer.effect.EGLBitmap;
import com.meizu.common.renderer.effect.GLCanvas;
import com.meizu.common.renderer.effect.GLCanvasImpl;
import com.meizu.common.renderer.effect.GLRenderManager;
import com.meizu.common.renderer.effect.cache.BasicTextureCache;
import com.meizu.common.renderer.effect.parameters.BlurParameters;
import com.meizu.common.renderer.effect.render.FastBlurRender;
import com.meizu.common.renderer.effect.texture.BasicTexture;
import com.meizu.common.renderer.effect.texture.BasicTextureHolder;
import com.meizu.common.renderer.effect.texture.BitmapTextureHolder;
import com.meizu.common.renderer.effect.texture.EGLBitmapTextureHolder;

/**
 * 快速模糊Bitmap/EGLBitmap
 */

public class DrawFastBlurBitmapFunctor extends AbstractBlurFunctor{

    protected BasicTextureHolder mTextureHolder;
    /**
     * Blur result as a plain texture rather than a frame buffer; it is non-null between draws only
     * in static mode.
     */
    protected BasicTexture mOutputTexture;

    public DrawFastBlurBitmapFunctor(int drawableId) {
        mTextureHolder = new BitmapTextureHolder();
        mTextureHolder.setImageResource(drawableId);
    }

    public DrawFastBlurBitmapFunctor(Bitmap bitmap) {
       // Uses the EGLBitmap-backed holder when the platform reports support, otherwise an ordinary
       // bitmap holder.
       if(GLRenderManager.isSupprotedEGLBitmap()){
           mTextureHolder = new EGLBitmapTextureHolder();
       }else{
           mTextureHolder = new BitmapTextureHolder();
       }
        mTextureHolder.setBitmap(bitmap);
    }

    public DrawFastBlurBitmapFunctor(EGLBitmap eglBitmap) {
        EGLBitmapTextureHolder textureHolder = new EGLBitmapTextureHolder();
        textureHolder.setEGLBitmap(eglBitmap);
        mTextureHolder = textureHolder;
    }

    @Override
    public FastBlurRender getRender(GLCanvas canvas) {
        // Fetched through FastBlurRender.getInstance instead of a named lookup on the canvas.
        return FastBlurRender.getInstance(canvas);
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
        // Until the holder has produced a texture nothing is drawn, and mUpdateTexture is left
        // set.
        if (mTextureHolder.getTexture() != null) {
            mTextureElement.init(mTextureHolder.getTexture(),mSourceBounds.left,mSourceBounds.top,mSourceBounds.width(),mSourceBounds.height());

            mRenderInfo.flipProjV = true;
            mRenderInfo.blend = isBlend(mTextureHolder.getTexture());
            mRenderInfo.alpha = mAlpha;
            mRenderInfo.viewportWidth = glInfo.viewportWidth;
            mRenderInfo.viewportHeight = glInfo.viewportHeight;
            mRenderInfo.element = mTextureElement;

            FastBlurRender render = getRender(canvas);
            render.setParameters(mParameters);
            // blur reads mRenderInfo, not the element alone, so the render info must be filled
            // first, as the lines above do; the previous output is returned to the cache before
            // being replaced.
            if (!isStaticMode() || mUpdateTexture || (mOutputTexture== null)) {
                BasicTextureCache.getInstance().put(mOutputTexture);
                mOutputTexture = render.blur(mRenderInfo);
            }
            // Points the element at the blurred texture so drawBlur draws the blur instead of the
            // source.
            if(mOutputTexture != null){
                mTextureElement.mTexture = mOutputTexture;
            }
            render.drawBlur(mRenderInfo);

            // Outside static mode the output is handed back right after drawing, leaving
            // mOutputTexture null so the next frame blurs again.
            if(!isStaticMode()){
                BasicTextureCache.getInstance().put(mOutputTexture);
                mOutputTexture = null;
            }

            mRenderInfo.reset();
            // Cleared only after a draw, so a requested update still applies if the texture was
            // not ready.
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
        // The kept output goes back to BasicTextureCache rather than having GL resources freed,
        // unlike the frame-buffer variants.
        if(mOutputTexture !=null){
            BasicTextureCache.getInstance().put(mOutputTexture);
            mOutputTexture = null;
        }
    }
}
