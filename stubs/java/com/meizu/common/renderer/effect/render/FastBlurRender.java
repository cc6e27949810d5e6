package com.meizu.common.renderer.effect.render;

import com.meizu.common.renderer.effect.GLCanvas;
import com.meizu.common.renderer.effect.parameters.BlurParameters;
import com.meizu.common.renderer.effect.texture.BasicTexture;

/**
 * Stand-in for the GL renderer's fast blur pass, one per canvas. No GL here: blur gives no texture
 * and drawBlur draws nothing.
 */
public class FastBlurRender extends Render {
    private static final String KEY = "fast_blur";
    private final BlurParameters mParameters = new BlurParameters();

    private FastBlurRender(GLCanvas canvas) {
        super(canvas, KEY);
    }

    public static FastBlurRender getInstance(GLCanvas canvas) {
        FastBlurRender render = (FastBlurRender) canvas.getRender(KEY);
        if (render == null) {
            render = new FastBlurRender(canvas);
            canvas.addRender(render);
        }
        return render;
    }

    public void setParameters(BlurParameters parameters) {
        mParameters.copyFrom(parameters);
    }

    public BasicTexture blur(RenderInfo info) {
        return null;
    }

    public void drawBlur(RenderInfo info) {
    }
}
