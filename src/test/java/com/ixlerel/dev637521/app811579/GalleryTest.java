/*
 * Drives the gallery grid and its viewer in Robolectric with native graphics, so that decoded
 * pixels can be checked. The first two tests build the grid through setup, which runs it to
 * resumed, then check the cells, the thumbnails, the hidden ad container and a tap that opens the
 * viewer. The last test repeats a timing case of ImageLoader 500 times. Thumbnails load off the
 * main thread, so checks on them go through Wait.until; Start also uses thumbnailsLoaded.
 */
package com.ixlerel.dev637521.app811579;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The child index equals the position only while every cell is on screen, which the first test
     * checks by comparing getChildCount with the photo count.
     */
    private static ImageView thumbnail(RecyclerView recycler, int position) {
        return recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** How many of the grid's cells show their thumbnail. */
    static int thumbnailsLoaded(RecyclerView recycler) {
        int loaded = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // A cell counts once its ImageView has a drawable; an empty cell has none.
            loaded += thumbnail(recycler, i).getDrawable() != null ? 1 : 0;
        }
        return loaded;
    }

    @Test
    public void launcherShowsOneCellPerPhotoWithItsThumbnailAndNoAds() throws Exception {
        Photogallery_1593599338_7b3cb716b0 grid =
                Robolectric.buildActivity(Photogallery_1593599338_7b3cb716b0.class).setup().get();
        final RecyclerView recycler = grid.findViewById(R.id.recycler);
        int photos = grid.getResources().getStringArray(R.array.Photogallery_1593599338_7b3cb716b0_photo_index_files).length;

        assertEquals(photos, recycler.getAdapter().getItemCount());
        assertEquals(photos, recycler.getChildCount());
        // Wait.until must report true, so a thumbnail that never arrives fails the test.
        assertTrue(Wait.until(() -> thumbnailsLoaded(recycler) == photos));
        // thumb_01.jpg is 120 px square, with a red circle in its centre
        Bitmap first = ((BitmapDrawable) thumbnail(recycler, 0).getDrawable()).getBitmap();
        assertEquals(120, first.getWidth());
        assertTrue(Color.red(first.getPixel(60, 60)) > 200 && Color.green(first.getPixel(60, 60)) < 60);
        // A null tag shows that the ThumbnailLoadListener put the image in and cleared the path.
        assertEquals(null, thumbnail(recycler, 0).getTag());
        // The grid runs with ads off, so its ad container is hidden.
        assertEquals(View.GONE, grid.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void tapOnACellOpensTheViewerOnThatPhoto() throws Exception {
        Photogallery_1593599338_7b3cb716b0 grid =
                Robolectric.buildActivity(Photogallery_1593599338_7b3cb716b0.class).setup().get();
        RecyclerView recycler = grid.findViewById(R.id.recycler);

        // Tapping the third cell must start the viewer with index_position 2, and the started
        // intent is then used to build the viewer itself.
        recycler.getChildAt(2).performClick();

        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Photogallery_1593599338_7b3cb716b0_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        Photogallery_1593599338_7b3cb716b0_Content viewer =
                Robolectric.buildActivity(Photogallery_1593599338_7b3cb716b0_Content.class, started).setup().get();
        // The viewer opens on the position given in the intent.
        assertEquals(2, viewer.pager.getCurrentItem());
        View page = ViewerTest.page(viewer, 2);
        assertEquals(viewer.getResources().getStringArray(R.array.Photogallery_1593599338_7b3cb716b0_photo_titles)[2],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertTrue(ViewerTest.photoShown(page));
        // photo_03.jpg: a blue triangle in its centre
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap();
        int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // The centre pixel must be mostly blue with little red.
        assertTrue(Color.blue(centre) > 200 && Color.red(centre) < 60);
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void aLoadRightAfterTheLoaderFinishedItsQueueIsStillServed() throws Exception {
        String folder = "Photogallery_1593599338_7b3cb716b0/gallery_0/";
        // Each round asks again the moment the first thumbnail arrives, while the worker may be
        // between its empty queue and its end.
        for (int round = 0; round < 500; round++) {
            ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
            final int[] loaded = new int[1];
            // The callback counts deliveries. Idling the main looper runs whatever the loader has
            // posted there, and the loop stops at the first delivery or after 2 seconds.
            ImageLoader.LoadCallback counter = drawable -> loaded[0]++;
            loader.load(folder + "thumb_01.jpg", counter);
            for (long end = System.currentTimeMillis() + 2000; loaded[0] == 0 && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The second load is asked for with no idle in between; a failing round's number shows
            // in the assertion message.
            loader.load(folder + "thumb_02.jpg", counter);
            assertTrue("round " + round, Wait.until(() -> loaded[0] == 2));
        }
    }
}
