/*
 * Shows a swipeable gallery of photos bundled as app assets, whose file names, titles and captions
 * come from three parallel string arrays indexed by pager position. The inner adapter creates one
 * viewer fragment per position and keeps weak references to live ones, so caption visibility can
 * be pushed to existing pages when the user toggles it or swipes. From the context or options menu
 * a photo can be shared, by copying it into app-private storage and exposing it through a file
 * provider. It can also be set as wallpaper: after a storage permission check the asset is copied
 * to a public Pictures subfolder, registered with the media store and offered through a "set as"
 * chooser, with a direct WallpaperManager write as a fallback. A receiver registered in onCreate
 * and unregistered in onDestroy toasts when a wallpaper change arrives while a direct write is
 * pending.
 */
package com.ixlerel.dev637521.app811579;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1593599338_7b3cb716b0_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Created and attached in onCreate; the menu, paging and permission handlers all dereference
     * these two without null checks, so they must not run before onCreate.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int initialIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
     */
    private boolean readIndexFromExtras = true;

    /**
     * Computed once when the activity is constructed; it removes the wallpaper menu entries and
     * makes both wallpaper paths return without doing anything.
     */
    private boolean wallpaperAllowed = !DeviceUtils.isWallpaperUnsupported();
    private boolean shareAllowed = true;
    private boolean captionsDefault = false;

	/**
	 * The same instance must be passed to registerReceiver and unregisterReceiver, so it is held
	 * in a final field.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or when the change
	 * broadcast arrives, so only a change this activity started produces the success toast.
	 */
	private boolean wallpaperPending = false;

    /**
     * Set to 2 before each request; onRequestPermissionsResult matches the literal 2, so the two
     * values must stay equal.
     */
    private int storageRequestCode;

    /**
     * Caption visibility shared by every page; saved and restored under the "CaptionState" key.
     */
    private boolean captionsShown = captionsDefault;

    /**
     * Built in onCreate before the adapter is attached, and handed to every fragment the adapter
     * creates.
     */
    private ImageLoader imageLoader = null;

    /**
     * Static, so one helper is shared by all instances of this activity; used only for the ads
     * check.
     */
    private static AndromoActivity.PreferenceHelper preferenceHelper = new AndromoActivity.PreferenceHelper();

    final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
			// Wallpaper changes made by other apps arrive here too, but leave the flag false, so
			// they are ignored.
			if (wallpaperPending)
            {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
	        }
		}
	}

    /**
     * The state pager adapter may destroy off-screen fragments, which is why live pages are
     * tracked only through weak references.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Maps a pager position to its live fragment. The caption toggle walks this map; weak
         * references let destroyed fragments be collected, and an empty or cleared entry simply
         * means no page exists there.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        @Override
        public final int getCount()
        {
            Resources res = getResources();
            // The page count is the length of the file-name array; getItem indexes the title and
            // caption arrays by the same position, so those must be at least as long.
            return res.getStringArray(R.array.Photogallery_1593599338_7b3cb716b0_photo_files).length;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // Clearing the stale entry makes the caption loop skip positions whose fragment has
            // been torn down.
            WeakReference<Fragment> weakRef = fragmentRefs.get(position);
            if (weakRef != null)
            {
                weakRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // The superclass returns the fragment already attached at this position, or calls
            // getItem to build one; refreshFragmentAt depends on this to reach the live page.
            Object object = super.instantiateItem(container, position);
            if (object != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
		        // Any earlier reference for this position is cleared before it is replaced with
		        // the current fragment.
		        WeakReference<Fragment> weakRef = fragmentRefs.get(position);
		        if (weakRef != null)
		        {
		            weakRef.clear();
		        }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Resources res = getResources();
            if (res != null)
            {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1593599338_7b3cb716b0_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1593599338_7b3cb716b0_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1593599338_7b3cb716b0_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null)
                {
                    // The path is relative to the assets root, e.g. a file entry "b.jpg" gives
                    // "Photogallery_1593599338_7b3cb716b0/gallery_0/b.jpg", the same string
                    // getPhotoPath builds.
                    String photoPath = "Photogallery_1593599338_7b3cb716b0" + "/gallery_0/" + photoFiles[position];
                    // The current caption state is passed in, so a page created mid-session
                    // matches the pages already showing.
                    return PhotoViewerFragment.newInstance(photoPath, photoTitles[position], photoCaptions[position], captionsShown, imageLoader);
                }
            }
            return null;
        }
    }

    private Uri copyImageToPictures(int position, boolean wallpaper)
    {
        String selectedPhotoPath = getPhotoPath(position);
        if (selectedPhotoPath == "") return null;

        Uri photoUri = Uri.parse(selectedPhotoPath);
        if (photoUri == null) return null;

        String fileName = photoUri.getLastPathSegment();
        // The extension keeps its leading dot, e.g. "sunset.png" gives ".png".
        String fileExtension = fileName.substring(fileName.lastIndexOf("."));
        File newFile = null;
        Uri newFileUri = null;

        // build a suitable filename
        if (wallpaper)
        {
            // Wallpaper copies are renamed "wallpaper" and keep the source extension, so
            // "sunset.png" becomes "wallpaper.png", then "wallpaper1.png" once that file exists.
            if (fileName == null || "".equals(fileName))
            {
                fileName = "wallpaper";
                fileExtension = ".jpg";
            }
            else
            {
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        }
        else
        {
            if (fileName == null || "".equals(fileName))
            {
                fileName = "image";
                fileExtension = ".jpg";
            }
        }

        // store it to a suitable location
        File downloadPicturesDirectory;
        // From API 8 the public Pictures directory is available; older builds assemble the same
        // location from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            downloadPicturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Bonek Persebaya Wallpaper");
        }
        else
        {
            downloadPicturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                    + File.separator + "Bonek Persebaya Wallpaper");
        }
        if (!downloadPicturesDirectory.exists())
        {
            // Creates the app subfolder and any missing parents the first time a copy is made.
            downloadPicturesDirectory.mkdirs();
        }

        String uniqueFilePath = downloadPicturesDirectory.getAbsolutePath();
        if (uniqueFilePath != null)
        {
            uniqueFilePath = uniqueFilePath(uniqueFilePath, fileName, fileExtension);
        }
        if (uniqueFilePath != null) newFileUri = Uri.parse(uniqueFilePath);
        if (newFileUri != null)
        {
            newFile = new File(newFileUri.getPath());
            if (newFile != null)
            {
                try
                {
                    // AssetManager.openFd only works for assets stored uncompressed in the
                    // package; otherwise it throws an IOException, which is caught and logged
                    // here.
                    AssetFileDescriptor afd = getResources().getAssets().openFd(selectedPhotoPath);
                    copyAssetToFile(afd, newFile);
                    // Asks the media scanner to index the new file so gallery apps can see the
                    // copy.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri));
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // The target Uri is returned even when the copy threw, so the file it names may not exist;
        // insertIntoMediaStore checks for that.
        return newFileUri;
    }

    /**
     * Streams the asset into outFile in 8 KB chunks. An IOException is logged and rethrown, and
     * both streams are closed in finally whether or not the copy succeeded.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try
        {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            int len;
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns a content Uri for newFile. An existing media store row whose DATA column equals the
     * absolute path is reused, e.g. row id 42 gives EXTERNAL_CONTENT_URI plus "/42". Otherwise a
     * new row is inserted when the file exists, and null is returned when it does not.
     */
    private static Uri insertIntoMediaStore(Context context, File newFile)
    {
        final ContentResolver resolver = context.getContentResolver();
        final String filePath = newFile.getAbsolutePath();
        final Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // The cursor is closed on both branches before returning.
        if (cursor != null && cursor.moveToFirst())
        {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (newFile.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else
            {
                return null;
            }
        }
    }

    private static String uniqueFilePath(String directoryPath, String name, String extension)
    {
        String fileName = name + extension;
        int index = 0;
        File localFile = new File(directoryPath, fileName);
        while (localFile.exists())
        {
            index++;
            fileName = name + index + extension;
            localFile = new File(directoryPath, fileName);
        }
        return "file://" + directoryPath + File.separator + fileName;
    }

    private void refreshFragmentAt(int position, boolean captionsVisible, boolean immediately)
    {
        // The range check lets onPageScrolled pass position + 1 on the last page without effect.
        if (!(position >= 0 && position < pagerAdapter.getCount())) return;

        // instantiateItem returns the live fragment for the position, creating it if needed,
        // rather than always building a new one.
        PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
        if (fragment != null)
        {
            fragment.showCaptions(captionsVisible, immediately);
        }
    }

    private void showPermissionRationale(final String text, final DialogInterface.OnClickListener listener)
    {
        // Both buttons report to the same listener, which tells them apart by the button id it
        // receives.
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(text)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
    }

    /**
     * Returns a send intent whose stream is a copy of the photo, or null when sharing is off, the
     * position has no photo, or any step of the copy fails.
     */
    private Intent buildShareIntent(int position)
    {
        if (shareAllowed)
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String selectedPhotoPath = getPhotoPath(position);
            if (selectedPhotoPath != "")
            {
                String fileExtension = selectedPhotoPath.substring(selectedPhotoPath.lastIndexOf("."));
                // The copy is named with the current time in milliseconds plus the source
                // extension, and is written to the app's private files directory.
                String fileNameShare = System.currentTimeMillis() + fileExtension;
                File newFile = new File(getFilesDir(), fileNameShare);
                try
                {
                    InputStream ims = getAssets().open(selectedPhotoPath);
                    byte[] buffer = new byte[1024];
                    int size;
                    FileOutputStream fos = new FileOutputStream(newFile);
                    while ((size = ims.read(buffer, 0, 1024)) > 0)
                    {
                        fos.write(buffer, 0, size);
                    }
                    fos.close();
                    ims.close();
                    // The authority is the package name plus ".provider", so it must match a
                    // provider declared with that authority.
                    Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", newFile);
                    // Lets the app that receives the share read the content Uri without holding
                    // its own storage permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    return shareIntent;
                }
                catch (Exception e)
                {
                    // Any failure yields null; createShareChooser then returns null and the
                    // callers start nothing.
                    return null;
                }
            }
        }
        return null;
    }

    private Intent createShareChooser(int position)
    {
        if (shareAllowed)
        {
            Intent shareIntent = buildShareIntent(position);
            if (shareIntent != null)
            {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns the asset-relative path for position, or an empty string when the position is out of
     * range, which callers test before use.
     */
    private String getPhotoPath(int position)
    {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1593599338_7b3cb716b0_photo_files);
        String selectedPhotoPath = "";
        if (position >= 0 && position < photoFiles.length && photoFiles[position] != "")
        {
            selectedPhotoPath = "Photogallery_1593599338_7b3cb716b0" + "/" + "gallery_0" + "/" + photoFiles[position];
        }
        return selectedPhotoPath;
    }

    /**
     * Sets the photo at position as wallpaper. From API 9, or when WallpaperCompat asks for a
     * chooser, it goes through the copy-and-chooser path; otherwise the asset stream is written
     * directly.
     */
    private void applyWallpaper(int position)
    {
        if (wallpaperAllowed)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                    WallpaperCompat.useChooser())
            {
                setAsWallpaperIntent(position);
            }
            else
            {
                String selectedPhotoPath = getPhotoPath(position);
                if (selectedPhotoPath != "")
                {
                    try
                    {
                        // The flag is raised before setStream so the change broadcast that follows
                        // finds it set.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(selectedPhotoPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                    }
                    catch (IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo, registers it in the media store and offers ACTION_ATTACH_DATA handlers. If
     * no activity can take the chooser, it uses WallpaperCompat's fallback or writes the stream
     * directly.
     */
    private void setAsWallpaperIntent(int position)
    {
        if (!wallpaperAllowed) return;

        String selectedPhotoPath = getPhotoPath(position);
        if (selectedPhotoPath == "") return;

        // wallpaperAllowed is true at this point, so the copy is always named "wallpaper" plus the
        // source extension.
        Uri newFileUri = copyImageToPictures(position, wallpaperAllowed);
        File newFile = new File(newFileUri.getPath());
        // Media store apps generally expect a content Uri rather than a file path, so the copy is
        // looked up or inserted before it is shared.
        Uri fileUri = insertIntoMediaStore(this, newFile);
        if (fileUri != null)
        {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(fileUri, "image/*");
            // The MIME type is also sent as a plain "mimeType" extra alongside the intent type.
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // Starts the chooser in a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
                startActivity(chooser);
            }
            catch (ActivityNotFoundException ex)
            {
                // Reached only when no activity handles the chooser.
                if (WallpaperCompat.hasFallback())
                {
                    WallpaperCompat.openFallback(this);
                }
                else
                {
                    try
                    {
                        if (selectedPhotoPath != "")
                        {
                            try
                            {
                                wallpaperPending = true;
                                InputStream stream = getResources().getAssets().open(selectedPhotoPath);
                                WallpaperManager.getInstance(this).setStream(stream);
                                stream.close();
                            }
                            catch (IOException e)
                            {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NullPointerException ex1)
                    {
                    }
                }
            }
        }
    }

    /**
     * Applies the wallpaper at once when write permission is already held. Otherwise it requests
     * the permission, first showing a rationale dialog when the system suggests one, and the grant
     * arrives in onRequestPermissionsResult. Cancelling the rationale dialog does nothing.
     */
    private void requestStoragePermission()
    {
        storageRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                            {
                                // The request code is read from the field when the button is
                                // pressed.
                                ActivityCompat.requestPermissions(Photogallery_1593599338_7b3cb716b0_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                            }
                            break;
                            default:
                            {
                            }
                            break;
                        }
                    }
                });
            }
            // No explanation needed, we can request the permission.
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
            }
        }
        else
        {
            // The wallpaper is taken from the page showing now, not from the page where the menu
            // was opened.
            applyWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    protected final boolean isDetailLayoutEnabled()
    {
        return true;
    }

    /**
     * Group ids 1 and 3 identify the actions; onContextItemSelected dispatches on the group id,
     * not the item id.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperAllowed)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareAllowed)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = pager.getCurrentItem();
        if (position != -1)
        {
            switch (item.getGroupId())
            {
                case 1: /* Wallpaper */
                {
                    if (wallpaperAllowed)
                    {
                        requestStoragePermission();
                    }
                }
                return true;
                // Group 2 is consumed without any action.
                case 2:
                {
                }
                return true;
                case 3: /* Share */
                {
                    if (shareAllowed)
                    {
                        Intent intent = createShareChooser(position);
                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                    }
                }
                return true;
                default:
                {
                    return super.onContextItemSelected(item);
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    // Called while the pager scrolls; updates the current and the next page.
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Mid-swipe both pages are on screen, so both get the caption state; refreshFragmentAt
        // ignores position + 1 past the last page.
        refreshFragmentAt(position, captionsShown, false);
        refreshFragmentAt(position + 1, captionsShown, false);
    }

    // Called when a page becomes the selected one.
    @Override
    public final void onPageSelected(int position)
    {
        // Clears the pager's cachedPage field before the newly selected page is refreshed.
        pager.cachedPage = null;
        refreshFragmentAt(position, captionsShown, false);
    }

    // Scroll state changes are not handled.
    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Photogallery_1593599338_7b3cb716b0_activity_title);
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; any other theme id is
     * returned unchanged.
     */
    @Override
    public final int getThemeResId()
    {
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage)
        {
            themeResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return themeResId;
    }

    @Override
    protected final boolean isAdsEnabled()
    {
        // Ads are shown according to the shared preference helper, queried with the key "none".
        return preferenceHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getAnalyticsName()
    {
        return "Photo";
    }

    @Override
    public final void refreshAds()
    {
        super.refreshAds();
        AdLoader.loadInto(this, findViewById(R.id.contentAdLayout), AdsHelper.AdPlacement.CONTENT);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // A missing key restores captions as shown, whereas a fresh start uses
            // captionsDefault.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitleResource(R.string.Photogallery_1593599338_7b3cb716b0_activity_title);

		// The saved state is read here as well as in onRestoreInstanceState, so captionsShown is
		// correct before the adapter creates any fragment.
		captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;

		imageLoader = ImageLoader.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		// The image loader already exists at this point, so the first pages the adapter builds
		// receive it.
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// The 16 dp gap between pages is converted to pixels; at a density of 2.0 that is 32 px.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

        if (readIndexFromExtras)
        {
            Bundle extras = getIntent().getExtras();
            int pageIndex = -1;
            if (extras != null)
            {
                pageIndex = extras.getInt("index_position", -1);
            }
            // -1, either the default or an explicit value, leaves the pager on its first page;
            // setCurrentItem with false jumps there without animation.
            if (pageIndex != -1)
            {
                pager.setCurrentItem(pageIndex, false);
            }
        }

        AdLoader.loadInto(this, findViewById(R.id.contentAdLayout), AdsHelper.AdPlacement.CONTENT);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /** Called when the activity is no longer visible to the user */
	@Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Persists the caption toggle so it survives recreation.
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null)
        {
            // The captions entry is kept only when captionsDefault is true.
            if (!captionsDefault)
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperAllowed)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareAllowed)
        {
            // Share is added in code under R.id.share, the id onOptionsItemSelected handles, and
            // is always shown as an action with its icon.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            case R.id.share:
            {
                int position = pager.getCurrentItem();
                Intent intent = createShareChooser(position);
                if (intent != null)
                {
                    startActivity(intent);
                }
            }
            return true;
            case R.id.set_as_wallpaper:
            {
                requestStoragePermission();
            }
            return true;
            // Flips the shared caption state. The current page updates immediately, and every
            // other live page found through the weak references updates without the immediate
            // flag.
            case R.id.captions:
            {
                captionsShown = !captionsShown;
                int position = pager.getCurrentItem();
                refreshFragmentAt(position, captionsShown, true);
                int pageCount = pagerAdapter.getCount();
                for (int i=0; i<pageCount; ++i)
                {
                    Fragment fragment = null;
                    WeakReference<Fragment> weakRef = this.pagerAdapter.fragmentRefs.get(i);
                    if (weakRef != null)
                    {
                        fragment = weakRef.get();
                    }
                    PhotoViewerFragment myFragment = (PhotoViewerFragment) fragment;
                    // The current page is skipped because it was refreshed just above.
                    if (myFragment != null && i != position)
                    {
                        myFragment.showCaptions(captionsShown, false);
                    }
                }
            }
            return true;
            default:
            {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        // 2 is the value storageRequestCode holds; other codes are passed to the superclass.
        if (requestCode == 2)
        {
            // An empty result array, as when the request is interrupted, is treated as a denial,
            // and nothing happens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            { // permission was granted
                applyWallpaper(pager.getCurrentItem());
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
