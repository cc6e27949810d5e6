package com.meizu.common.renderer.effect.cache;

import com.meizu.common.renderer.effect.texture.BasicTexture;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GL renderer's shared texture pool: keeps the textures handed back.
 */
public class BasicTextureCache {
    private static final BasicTextureCache sInstance = new BasicTextureCache();
    private final List<BasicTexture> mFree = new ArrayList<>();

    public static BasicTextureCache getInstance() {
        return sInstance;
    }

    public synchronized void put(BasicTexture texture) {
        if (texture != null) {
            mFree.add(texture);
        }
    }
}
