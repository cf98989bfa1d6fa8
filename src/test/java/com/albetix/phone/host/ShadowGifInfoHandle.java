package com.albetix.phone.host;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * android-gif-drawable decodes in its native library, which has no build for the host JVM. This shadow opens a
 * GIF file with the JDK's ImageIO (the "pointer" is its index here) and renders its first frame as a still; the
 * other natives stay no-ops.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    private static final List<BufferedImage> OPENED = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        BufferedImage image = ImageIO.read(new File(path));
        if (image == null) throw new IOException("not an image: " + path);
        OPENED.add(image);
        return OPENED.size();
    }

    @Implementation
    protected static int getWidth(long ptr) {
        return OPENED.get((int) ptr - 1).getWidth();
    }

    @Implementation
    protected static int getHeight(long ptr) {
        return OPENED.get((int) ptr - 1).getHeight();
    }

    /** Draws the first frame into the drawable's buffer; -1: no next frame to schedule. */
    @Implementation
    protected static long renderFrame(long ptr, Bitmap buffer) {
        BufferedImage image = OPENED.get((int) ptr - 1);
        int w = image.getWidth(), h = image.getHeight();
        buffer.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
        return -1;
    }
}
