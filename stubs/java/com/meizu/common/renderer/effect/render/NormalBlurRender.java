package com.meizu.common.renderer.effect.render;

import com.meizu.common.renderer.effect.FrameBuffer;
import com.meizu.common.renderer.effect.GLCanvas;
import com.meizu.common.renderer.effect.parameters.BlurParameters;

/**
 * Stand-in for the GL renderer's blur pass into a frame buffer. No GL here: blur gives no buffer and
 * drawBlur draws nothing.
 */
public class NormalBlurRender extends Render {
    private final BlurParameters mParameters = new BlurParameters();

    public NormalBlurRender(GLCanvas canvas) {
        super(canvas, "normal_blur");
    }

    public void setParameters(BlurParameters parameters) {
        mParameters.copyFrom(parameters);
    }

    public FrameBuffer blur(TextureElement element) {
        return null;
    }

    public void drawBlur(RenderInfo info) {
    }
}
