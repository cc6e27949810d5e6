package com.meizu.common.renderer.effect;

import com.meizu.common.renderer.effect.render.NormalBlurRender;
import com.meizu.common.renderer.effect.render.Render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the GL renderer's canvas: a map of renders by key (the normal blur one built in) and a
 * pool of frame buffers handed back.
 */
public class GLCanvasImpl implements GLCanvas {
    private final Map<String, Render> mRenders = new HashMap<>();
    private final FrameBufferCache mFrameBufferCache = new FrameBufferCache();

    public GLCanvasImpl() {
        addRender(new NormalBlurRender(this));
    }

    @Override
    public Render getRender(String key) {
        return mRenders.get(key);
    }

    @Override
    public void addRender(Render render) {
        mRenders.put(render.getKey(), render);
    }

    public FrameBufferCache getFrameBufferCache() {
        return mFrameBufferCache;
    }

    public static class FrameBufferCache {
        private final List<FrameBuffer> mFree = new ArrayList<>();

        public void put(FrameBuffer frameBuffer) {
            if (frameBuffer != null) {
                mFree.add(frameBuffer);
            }
        }
    }
}
