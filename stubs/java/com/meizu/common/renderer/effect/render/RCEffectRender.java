package com.meizu.common.renderer.effect.render;

import com.meizu.common.renderer.effect.GLCanvas;

/**
 * Stand-in for the GL renderer's round-corner render: keeps the corner radius.
 */
public class RCEffectRender extends Render {
    private float mRadius;

    public RCEffectRender(GLCanvas canvas) {
        super(canvas, "__round_corner");
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }
}
