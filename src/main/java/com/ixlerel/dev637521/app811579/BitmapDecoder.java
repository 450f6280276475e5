/*
 * Decodes an image stream into a bitmap, scaled down by a power of two until it fits the given
 * bounds. The stream is first read whole into memory and then decoded twice from that copy: once
 * for the size only, then for the pixels at the chosen sample size. The static maxWidth and
 * maxHeight fields, with their getters and isMaxSizeSet, hold a separate limit that decode does
 * not read; decode uses only its own arguments.
 */
package com.ixlerel.dev637521.app811579;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images within a maximum size; a bound of 0 or less sets no limit.
 */
final class BitmapDecoder {

    static int maxWidth = 0;
    static int maxHeight = 0;

    private BitmapDecoder() {
    }

    /**
     * Both bounds must be positive; one positive bound alone counts as no maximum.
     */
    static boolean isMaxSizeSet() {
        return maxWidth > 0 && maxHeight > 0;
    }

    static int getMaxWidth() {
        return maxWidth;
    }

    static int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Decodes with the smallest power-of-two sample size that keeps the bitmap within the bounds.
     * Returns null for a stream that holds no image.
     */
    static Bitmap decode(InputStream in, int maxWidth, int maxHeight) throws IOException {
        // A stream can be read only once, but bounds and pixels take two decodes, so its bytes are
        // kept in memory.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        byte[] data = bytes.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Bytes that hold no image leave no positive size from the bounds pass, hence the null
        // instead of a decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Example: a 480x800 image within 300x300 tries sample size 1 (480 wide, too wide), then 2
        // (240x400, too tall), then 4 (120x200), which fits. A bound of 0 or less ignores that
        // side.
        while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
                || (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
