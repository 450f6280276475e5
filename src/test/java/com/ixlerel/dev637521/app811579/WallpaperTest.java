/*
 * Robolectric tests for the set-as-wallpaper flow, reached by long-pressing a grid cell or viewer
 * photo or through the viewer's menu. Each test drives an activity and then completes its runtime
 * permission request with answer, which grants or denies WRITE_EXTERNAL_STORAGE. Success means the
 * activity started a chooser wrapping ATTACH_DATA whose URI leads, through the media store, to a
 * byte-identical copy in folder. setUp calls LegacyMediaStore.install before every test and fixes
 * folder, the destination that tests pre-fill and inspect.
 */
package com.ixlerel.dev637521.app811579;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Public Pictures subfolder where copies land, as wallpaper.jpg or the next free numbered
     * name.
     */
    private File folder;

    @Before
    public void setUp() {
        LegacyMediaStore.install();
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Bonek Persebaya Wallpaper");
    }

    /**
     * Reads the expected bytes of a bundled photo from the app's gallery_0 assets.
     */
    static byte[] asset(String name) throws Exception {
        return readAll(RuntimeEnvironment.getApplication().getAssets()
                .open("Photogallery_1593599338_7b3cb716b0/gallery_0/" + name));
    }

    static byte[] readAll(InputStream stream) throws Exception {
        // Try-with-resources closes the caller's stream even if a read throws; chunks of 8 KB are
        // appended until read returns -1.
        try (InputStream in = stream) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, length);
            }
            return bytes.toByteArray();
        }
    }

    /**
     * Cast to the support AlertDialog, because that type's getButton is what gets clicked.
     */
    private static void click(int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the click posted, so later assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Fails the test if the activity asked with any request code other than 2.
        assertEquals(2, request.requestCode);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The grant is recorded on the application before the callback, so the shadow's
            // permission state agrees with the result passed in.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Exactly one result is supplied, whatever the number of permissions requested.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    /** The "set as" chooser that the activity started last, for a copy of that photo in the folder. */
    private void assertChooserFor(Activity activity, String copyName, String photo) throws Exception {
        // getNextStartedActivity takes the intent off the started-activity queue, so each call
        // sees a newer one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        File copy = new File(folder, copyName);
        assertArrayEquals(asset(photo), Files.readAllBytes(copy.toPath()));
        // The ATTACH_DATA URI must resolve to a row whose DATA column is the copy's absolute path.
        try (Cursor row = activity.getContentResolver().query(attach.getData(), null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(copy.getAbsolutePath(), row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
        }
    }

    static void longPressAndChoose(View view, int item) {
        // performLongClick returns true only if a long-click listener handled the press.
        assertTrue(view.performLongClick());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 is the first entry of the list dialog the long press opened.
        shadowOf(items).performItemClick(item);
    }

    @Test
    public void gridLongPressCopiesThePhotoAndOffersItAfterTheGrant() throws Exception {
        Photogallery_1593599338_7b3cb716b0 grid =
                Robolectric.buildActivity(Photogallery_1593599338_7b3cb716b0.class).setup().get();

        // Child 2 is the third cell, so the expected source is photo_03.jpg.
        longPressAndChoose(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(2), 0);
        answer(grid, PackageManager.PERMISSION_GRANTED);

        assertChooserFor(grid, "wallpaper.jpg", "photo_03.jpg");
    }

    @Test
    public void viewerMenuShowsTheRationaleAndTakesTheNextFreeName() throws Exception {
        // With a rationale requested, the menu first shows a dialog whose positive button leads to
        // the permission request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // mkdirs fails if the folder already exists; the existing wallpaper.jpg pushes the copy to
        // wallpaper1.jpg.
        assertTrue(folder.mkdirs() && new File(folder, "wallpaper.jpg").createNewFile());
        // Photo index 1 of the viewer corresponds to photo_02.jpg.
        Photogallery_1593599338_7b3cb716b0_Content viewer = Robolectric.buildActivity(
                Photogallery_1593599338_7b3cb716b0_Content.class, ViewerTest.viewerIntent(1)).setup().get();

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        click(DialogInterface.BUTTON_POSITIVE);
        answer(viewer, PackageManager.PERMISSION_GRANTED);

        assertChooserFor(viewer, "wallpaper1.jpg", "photo_02.jpg");
    }

    @Test
    public void cancelAndDenialDoNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Photogallery_1593599338_7b3cb716b0_Content viewer =
                Robolectric.buildActivity(Photogallery_1593599338_7b3cb716b0_Content.class).setup().get();

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // Cancelling the rationale must not request the permission at all.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        click(DialogInterface.BUTTON_POSITIVE);
        answer(viewer, PackageManager.PERMISSION_DENIED);

        // Robolectric records the permission request as a started activity with this action; after
        // the denial nothing else may start.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(viewer).getNextStartedActivity().getAction());
        assertNull(shadowOf(viewer).getNextStartedActivity());
        // Passes if the folder is missing or empty, so no copy was written.
        assertFalse(folder.exists() && folder.list().length > 0);
    }

    @Test
    public void withNoChooserTheWallpaperIsSetAndOnlyItsOwnChangeShowsTheToast() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that nothing resolves fails, so the flow
        // cannot use a chooser and sets the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Photogallery_1593599338_7b3cb716b0_Content viewer =
                Robolectric.buildActivity(Photogallery_1593599338_7b3cb716b0_Content.class).setup().get();
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

        // A change broadcast before any wallpaper was set must not produce a toast.
        viewer.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        longPressAndChoose(ViewerTest.page(viewer, 0).findViewById(R.id.photo), 0);
        assertTrue(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // Two change broadcasts after setting give one toast, so only the first change after the
        // app's own set is announced.
        viewer.sendBroadcast(changed);
        viewer.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
