package com.albetix.phone.me;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * android-gif-drawable decodes in its native library, which has no build for the host JVM. This shadow opens a
 * GIF file by reading the size from its header (kept in the "pointer"); the other natives stay no-ops.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        byte[] h = new byte[10];
        try (FileInputStream in = new FileInputStream(path)) {
            if (in.read(h) < 10 || h[0] != 'G' || h[1] != 'I' || h[2] != 'F') throw new IOException("not a GIF: " + path);
        }
        return ((h[6] & 0xff) | (h[7] & 0xff) << 8) << 16 | ((h[8] & 0xff) | (h[9] & 0xff) << 8);
    }

    @Implementation
    protected static int getWidth(long ptr) {
        return (int) (ptr >> 16);
    }

    @Implementation
    protected static int getHeight(long ptr) {
        return (int) (ptr & 0xffff);
    }
}
