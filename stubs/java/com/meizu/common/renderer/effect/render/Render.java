package com.meizu.common.renderer.effect.render;

import com.meizu.common.renderer.effect.GLCanvas;
import com.meizu.common.renderer.effect.texture.BasicTexture;

/**
 * Stand-in for the GL renderer's render base: a render belongs to one canvas under one key. With no
 * GL here a render draws nothing.
 */
public abstract class Render {
    protected final GLCanvas mCanvas;
    private final String mKey;

    protected Render(GLCanvas canvas, String key) {
        mCanvas = canvas;
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    /** A texture and the part of it to draw. */
    public static class TextureElement {
        public BasicTexture mTexture;
        public int x, y, width, height;

        public void init(BasicTexture texture, int x, int y, int width, int height) {
            mTexture = texture;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    /** What one draw call needs. */
    public static class RenderInfo {
        public boolean flipProjV, flipTextureV, blend;
        public float alpha = 1f;
        public int viewportWidth, viewportHeight;
        public TextureElement element;
        public String effectKey;

        public void reset() {
            flipProjV = flipTextureV = blend = false;
            alpha = 1f;
            viewportWidth = viewportHeight = 0;
            element = null;
            effectKey = null;
        }
    }
}
