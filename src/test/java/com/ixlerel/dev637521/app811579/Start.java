/*
 * Renders the launcher grid in Robolectric and reports what it shows, without testing it. The
 * qualifiers give a 411x891 dp screen at xxhdpi, three pixels per dp, so 1233x2673 px. After
 * waiting for the thumbnails, it prints the title, column count, cell count and number of loaded
 * thumbnails. It then prints one line per cell with its size and centre colour, and writes a PNG
 * of the whole window.
 */
package com.ixlerel.dev637521.app811579;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app's launcher screen in Robolectric at a phone's screen size and prints what it
 * shows: `mvn test -Dtest=Start`. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Photogallery_1593599338_7b3cb716b0 activity =
                Robolectric.buildActivity(Photogallery_1593599338_7b3cb716b0.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The result is not checked, so a slow load shows as a lower count in the printout rather
        // than as a failure.
        Wait.until(() -> GalleryTest.thumbnailsLoaded(recycler) == recycler.getChildCount());
        int loaded = GalleryTest.thumbnailsLoaded(recycler);
        System.out.println("Screen: " + activity.getTitle() + ", grid of "
                + ((android.support.v7.widget.GridLayoutManager) recycler.getLayoutManager()).getSpanCount()
                + " columns, " + recycler.getAdapter().getItemCount() + " cells, " + loaded + " thumbnails loaded");
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            BitmapDrawable drawable = (BitmapDrawable) thumbnail.getDrawable();
            String shown = "no thumbnail";
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                shown = bitmap.getWidth() + "x" + bitmap.getHeight() + " thumbnail, centre colour #"
                        + Integer.toHexString(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF);
            }
            System.out.println("  cell " + i + " (" + thumbnail.getWidth() + "x" + thumbnail.getHeight() + " px): " + shown);
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so drawing the decor captures
        // everything the window shows.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist,
        // since FileOutputStream creates no folders.
        try (FileOutputStream out = new FileOutputStream("target/start-grid.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the window: target/start-grid.png");
    }
}
