/*
 * Checks BitmapDecoder.decode on a bundled 480x800 photo with two kinds of bounds, and on bytes
 * that hold no image. Each decode opens the asset again, because decode reads the stream to its
 * end.
 */
package com.ixlerel.dev637521.app811579;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapDecoderTest {

    @Test
    public void largerPictureComesBackWithinTheBoundsAndNoImageGivesNull() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open("Photogallery_1593599338_7b3cb716b0/gallery_0/photo_01.jpg")) {
            // 480x800 within 300x300: halved twice
            Bitmap bitmap = BitmapDecoder.decode(in, 300, 300);
            // 480 / 4 = 120 and 800 / 4 = 200.
            assertEquals(120, bitmap.getWidth());
            assertEquals(200, bitmap.getHeight());
        }
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open("Photogallery_1593599338_7b3cb716b0/gallery_0/photo_01.jpg")) {
            // no bound on the width: halved once for the height
            assertEquals(400, BitmapDecoder.decode(in, 0, 500).getHeight());
        }
        // Plain text bytes have no image size, so decode returns null instead of throwing.
        assertNull(BitmapDecoder.decode(new ByteArrayInputStream("no image".getBytes("UTF-8")), 300, 300));
    }
}
