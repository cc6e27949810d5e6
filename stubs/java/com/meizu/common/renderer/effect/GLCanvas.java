package com.meizu.common.renderer.effect;

import com.meizu.common.renderer.effect.render.Render;

/**
 * Stand-in for the GL renderer's canvas: the renders it holds, one per key.
 */
public interface GLCanvas {
    Render getRender(String key);

    void addRender(Render render);
}
