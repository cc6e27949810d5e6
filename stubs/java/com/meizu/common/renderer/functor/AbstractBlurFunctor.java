package com.meizu.common.renderer.functor;

import android.graphics.Rect;

import com.meizu.common.renderer.effect.parameters.BlurParameters;
import com.meizu.common.renderer.effect.render.Render;
import com.meizu.common.renderer.effect.texture.BasicTexture;

/**
 * Stand-in for the GL renderer's blur functor base: the blur parameters (its effect) and what a blur
 * pass reads.
 */
public abstract class AbstractBlurFunctor extends DrawGLFunctor {
    protected final BlurParameters mParameters = new BlurParameters();
    protected final Render.TextureElement mTextureElement = new Render.TextureElement();
    protected final Render.RenderInfo mRenderInfo = new Render.RenderInfo();
    protected final Rect mSourceBounds = new Rect();
    protected BasicTexture mInputTexture;
    protected boolean mShareTexture;
    protected boolean mUpdateTexture;
    protected String mEffectKey;

    public void setParameters(BlurParameters parameters) {
        mParameters.copyFrom(parameters);
    }

    public BlurParameters getParameters() {
        return mParameters;
    }

    public BlurParameters getEffect() {
        return mParameters;
    }

    public void setEffect(BlurParameters effect) {
        mParameters.copyFrom(effect);
    }

    protected boolean isBlend(BasicTexture texture) {
        return mAlpha < 1f;
    }
}
