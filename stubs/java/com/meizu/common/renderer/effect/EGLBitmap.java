package com.meizu.common.renderer.effect;

/**
 * Stand-in for the GL renderer's EGL-backed bitmap; nothing of it is used here beyond its type.
 */
public class EGLBitmap {
}
