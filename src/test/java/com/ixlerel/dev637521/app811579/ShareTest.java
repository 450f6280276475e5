/*
 * Checks both share paths: the grid shares an asset directly through FileAssetProvider, the viewer
 * shares a copy through FileProvider, and a failed copy shares nothing. Each test reads the
 * ACTION_SEND out of the chooser that the screen started last, then compares the bytes behind its
 * EXTRA_STREAM with the asset's, using helpers from WallpaperTest.
 */
package com.ixlerel.dev637521.app811579;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The ACTION_SEND inside the "share using" chooser that the activity started last. */
    private static Intent sent(Activity activity) {
        // getNextStartedActivity takes the intent off Robolectric's record, so each call to sent
        // uses up one started activity.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void gridSharesTheAssetThroughFileAssetProviderReadOnly() throws Exception {
        Photogallery_1593599338_7b3cb716b0 grid =
                Robolectric.buildActivity(Photogallery_1593599338_7b3cb716b0.class).setup().get();

        // The test acts on the second cell, position 1, which holds photo_02.jpg.
        WallpaperTest.longPressAndChoose(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1), 1);

        Intent send = sent(grid);
        // The type comes from the asset's .jpg name.
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.ixlerel.dev637521.app811579.provider.FileAssetProvider/"
                + "Photogallery_1593599338_7b3cb716b0/gallery_0/photo_02.jpg", uri.toString());
        assertArrayEquals(WallpaperTest.asset("photo_02.jpg"), WallpaperTest.readAll(grid.getContentResolver().openInputStream(uri)));
        try {
            // openOutputStream opens the URI for writing, which FileAssetProvider refuses with
            // FileNotFoundException; reaching the next line fails the test.
            grid.getContentResolver().openOutputStream(uri);
            assertTrue("the asset opened for writing", false);
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void viewerSharesACopyThroughFileProvider() throws Exception {
        Photogallery_1593599338_7b3cb716b0_Content viewer = Robolectric.buildActivity(
                Photogallery_1593599338_7b3cb716b0_Content.class, ViewerTest.viewerIntent(3)).setup().get();

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));

        Intent send = sent(viewer);
        // The receiving app can open a FileProvider URI only with this read grant.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The copy is served under the FileProvider authority, not FileAssetProvider's.
        assertEquals("com.ixlerel.dev637521.app811579.provider", uri.getAuthority());
        assertArrayEquals(WallpaperTest.asset("photo_04.jpg"), WallpaperTest.readAll(viewer.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void viewerSharesNothingWhenTheCopyFails() throws Exception {
        Photogallery_1593599338_7b3cb716b0_Content viewer = Robolectric.buildActivity(
                Photogallery_1593599338_7b3cb716b0_Content.class, ViewerTest.viewerIntent(0)).setup().get();
        File files = viewer.getFilesDir();
        // A plain file where the copy's folder should be makes the copy fail.
        assertTrue(files.delete() && files.createNewFile());

        // The share item still counts as handled.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share)));

        // No chooser was started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
