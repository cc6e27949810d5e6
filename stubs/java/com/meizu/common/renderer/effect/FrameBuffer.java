package com.meizu.common.renderer.effect;

import com.meizu.common.renderer.effect.texture.BasicTexture;

/**
 * Stand-in for the GL renderer's frame buffer: holds the texture it renders into.
 */
public class FrameBuffer {
    private BasicTexture mTexture;

    public FrameBuffer(BasicTexture texture) {
        mTexture = texture;
    }

    public BasicTexture getTexture() {
        return mTexture;
    }

    public void freeGLResource() {
        mTexture = null;
    }
}
