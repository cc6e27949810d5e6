package com.meizu.common.renderer.effect.texture;

/**
 * Stand-in for the GL renderer's texture; nothing of it is used here beyond its type.
 */
public class BasicTexture {
}
