/*
 * Checks the photo viewer: what one page shows, which options menu items exist, that caption state
 * and photos survive recreation, and the long-press menu on a photo. GalleryTest and ShareTest
 * also use viewerIntent and page. photoShown waits because the photo loads off the main thread.
 */
package com.ixlerel.dev637521.app811579;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    static Intent viewerIntent(int position) {
        // Only the extra is set; buildActivity supplies the component.
        return new Intent().putExtra("index_position", position);
    }

    static View page(Photogallery_1593599338_7b3cb716b0_Content viewer, int position) {
        // Asks the viewer's adapter for the fragment at that position and returns its view.
        return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, position)).getView();
    }

    /** Waits until the page's photo is loaded. */
    static boolean photoShown(View page) throws InterruptedException {
        final ImageView photo = page.findViewById(R.id.photo);
        return Wait.until(() -> photo.getDrawable() != null);
    }

    @Test
    public void pageShowsItsPhotoTitleAndCaptionWithCaptionsHidden() throws Exception {
        Photogallery_1593599338_7b3cb716b0_Content viewer = Robolectric.buildActivity(
                Photogallery_1593599338_7b3cb716b0_Content.class, viewerIntent(1)).setup().get();
        View page = page(viewer, 1);

        assertTrue(photoShown(page));
        assertEquals("Green square", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A green square on white", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // Captions start hidden, as INVISIBLE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
        // The viewer's theme is PinnedNoImage, not one of the two that AndromoActivity picks.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());

        Menu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        // The options menu holds exactly share and set_as_wallpaper, with no captions item.
        assertNull(menu.findItem(R.id.captions));
        assertEquals(2, menu.size());
        assertTrue(menu.findItem(R.id.share) != null && menu.findItem(R.id.set_as_wallpaper) != null);

        viewer.pager.setCurrentItem(2);
        // A page reached by paging shows the same hidden state.
        assertEquals(View.INVISIBLE, page(viewer, 2).findViewById(R.id.caption_panel).getVisibility());
        assertTrue(photoShown(page(viewer, 2)));
    }

    @Test
    public void recreationKeepsTheCaptionStateAndThePhotos() throws Exception {
        ActivityController<Photogallery_1593599338_7b3cb716b0_Content> controller = Robolectric.buildActivity(
                Photogallery_1593599338_7b3cb716b0_Content.class, viewerIntent(1)).setup();
        // The captions item is selected directly, since the menu lacks it; this turns captions on
        // for the shown page.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption_panel).getVisibility());

        // recreate destroys the activity and builds a new one from its saved state, as a
        // configuration change would.
        Photogallery_1593599338_7b3cb716b0_Content recreated = controller.recreate().get();

        assertEquals(1, recreated.pager.getCurrentItem());
        // Pages 0 to 2 are the current page and its neighbours. Each must show the caption state
        // kept in its arguments and a photo from a newly made loader.
        for (int position = 0; position <= 2; position++) {
            View page = page(recreated, position);
            assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
            assertTrue(photoShown(page));
        }
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() throws Exception {
        // There is no index_position extra, so IndexHelper returns -1 for this viewer.
        Photogallery_1593599338_7b3cb716b0_Content viewer =
                Robolectric.buildActivity(Photogallery_1593599338_7b3cb716b0_Content.class).setup().get();

        // performLongClick returns true only when the long press was handled, here by the context
        // menu that PhotoViewerFragment registered.
        assertTrue(page(viewer, 0).findViewById(R.id.photo).performLongClick());

        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        ListAdapter items = menu.getListView().getAdapter();
        assertEquals(2, items.getCount());
        // The wallpaper entry comes first with group id 1, and the share entry second with group
        // id 3.
        assertEquals(1, ((MenuItem) items.getItem(0)).getGroupId());
        assertEquals("Set as wallpaper", ((MenuItem) items.getItem(0)).getTitle().toString());
        assertEquals(3, ((MenuItem) items.getItem(1)).getGroupId());
        assertEquals("Share", ((MenuItem) items.getItem(1)).getTitle().toString());
    }
}
