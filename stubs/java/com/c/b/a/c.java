package com.c.b.a;

import java.nio.charset.Charset;

/**
 * Stand-in for the push service's byte string: plain holder of a string's UTF-8 bytes.
 */
public final class c {
    private final byte[] mBytes;

    private c(byte[] bytes) {
        mBytes = bytes;
    }

    public static c a(String text) {
        return new c(text.getBytes(Charset.forName("UTF-8")));
    }
}
