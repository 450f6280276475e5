/*
 * Shows the gallery's thumbnails in a grid of square cells sized from the screen, opens a detail
 * activity when one is tapped, and on long press offers a context menu to set the photo as
 * wallpaper or share it. Taps travel from PhotoViewHolder through OnPhotoSelectedListener back to
 * the activity, while context menu entries carry the adapter position as item id and the action as
 * group id. Setting a wallpaper first makes sure write-storage permission is held, keeping the
 * position in selectedPosition across the permission request. It then either copies the asset to
 * the public Pictures folder and offers it through a "set as" chooser, or streams the asset
 * straight to WallpaperManager. wallpaperPending links that direct path to the broadcast receiver,
 * which confirms a finished change with a toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as its own OnPhotoSelectedListener, so the adapter built in onCreate reports taps back to
 * onPhotoSelected here.
 */
public class Photogallery_1593599338_7b3cb716b0 extends AndromoActivity implements OnPhotoSelectedListener {

    /**
     * Stays -1 until onCreate fills it from IndexHelper, so a value set before onCreate runs is
     * kept.
     */
    int initialIndex = -1;
    private int selectedIndex = -1;
    /**
     * Set true just before a wallpaper stream is written and cleared on failure or by the
     * receiver, so only wallpaper changes this activity started produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; those two calls must stay paired or
     * the receiver is leaked or unregistered twice.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Position of the photo chosen for wallpaper, kept in a field so onRequestPermissionsResult
     * can still apply it after the asynchronous permission dialog returns.
     */
    private int selectedPosition;
    /**
     * Always set to 2 before a request, matching the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    /**
     * Square cell edge in pixels, worked out in onCreate from the display size and handed to the
     * adapter.
     */
    private int itemWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout and spacing decoration in onCreate; 0 or any other value gives a
     * single-column list.
     */
    private int layoutType = 1;

    @Override
    protected final boolean isAdsEnabled() {
        return preferenceHelper.isEnabled(this, "none");
    }

    @Override
    protected final String getAnalyticsName() {
        return "Photo Index";
    }

    @Override
    protected final boolean isDetailLayoutEnabled() {
        return false;
    }

    // implementation of OnPhotoSelectedListener interface
    @Override
    public final void onPhotoSelected(final int selectedPosition) {
        // Start new photo details activity
        try {
            // The detail activity is looked up by name; if the class cannot be found the exception
            // is swallowed and the tap does nothing.
            Class<?> cls = Class.forName("com.ixlerel.dev637521.app811579.Photogallery_1593599338_7b3cb716b0_Content");

            Intent intent = new Intent(Photogallery_1593599338_7b3cb716b0.this, cls);
            // Reuse existing activity instances
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity reads the tapped adapter position from the "index_position"
            // extra.
            intent.putExtra("index_position", selectedPosition);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Listens for the system wallpaper-changed broadcast registered in onCreate.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Changes made elsewhere also fire this broadcast; the flag limits the toast to
            // changes this activity started, and clearing it makes one toast per change.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Worked out once when the class loads; static so the static nested view holder can read it
     * when deciding which menu entries to add.
     */
    private static boolean wallpaperAllowed = !DeviceUtils.isWallpaperUnsupported();

    /**
     * Read by the view holder to decide whether to register for a context menu and add the share
     * entry.
     */
    private static boolean shareAllowed = true;

    private static AndromoActivity.PreferenceHelper preferenceHelper = new AndromoActivity.PreferenceHelper();

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1593599338_7b3cb716b0_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void initAdBanner() {
        super.initAdBanner();
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the long-press menu built in PhotoViewHolder: the group id picks the action (1
     * wallpaper, 3 share) and the item id is the photo's adapter position.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        final int index = item.getItemId();
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) for a holder that is no longer
        // bound, so such an item is passed to the superclass instead of being used as an index.
        if (index == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1: /* wallpaper */
                if (wallpaperAllowed) {
                    // Recorded before any dialog is shown, so the rationale listener below and
                    // onRequestPermissionsResult both use request code 2.
                    permissionRequestCode = 2;
                    this.selectedPosition = index;
                    // Without the permission the wallpaper is not applied here; it is applied
                    // later in onRequestPermissionsResult once the user grants it.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Only OK starts the system permission request; Cancel closes
                                    // the rationale and no wallpaper is set.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // Show the permission dialog
                                        ActivityCompat.requestPermissions(Photogallery_1593599338_7b3cb716b0.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                Photogallery_1593599338_7b3cb716b0.this.permissionRequestCode);
                                    }
                                }
                            };
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                            alertBuilder.setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // Permission already held, so the wallpaper is applied straight away.
                        applyWallpaper(this.selectedPosition);
                    }
                }
                break;

            case 2:
                break;

            case 3: /* share */
                Intent shareIntent = null;
                if (shareAllowed) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    // The MIME type is fixed to JPEG whatever the asset's real extension is.
                    shareIntent.setType("image/jpeg");

                    // getPhotoPath returns an empty string when the array entry is empty, and then
                    // no share intent is started.
                    String path = getPhotoPath(index);
                    if (path != "") {
                        Uri uri = Uri.parse("content://com.ixlerel.dev637521.app811579.provider.FileAssetProvider/" + path);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // Wrapping in a chooser makes the system list every app that accepts an
                        // image share, titled with share_using.
                        shareIntent = Intent.createChooser(shareIntent,
                                getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                break;

            default:
                result = super.onContextItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the lifetime of the activity so a wallpaper set by applyWallpaper can be
        // confirmed even after the call returns.
        registerReceiver(wallpaperReceiver, filter);

        if (this.initialIndex == -1) {
            this.initialIndex = IndexHelper.getInitialIndex(this);
        }

        this.setTitleResource(R.string.Photogallery_1593599338_7b3cb716b0_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Worked example at 1080x1920: itemWidth = min(360, 640) = 360 and columnCount = 1080
            // / 360 = 3 with no remainder, so cells stay 360 px.
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Using the smaller of width/3 and height/3 keeps at least three cells across the
            // shorter side whatever the orientation.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemWidth;
            // Rounds the column count up when the width does not divide evenly; at 1920x1080,
            // itemWidth 360 gives 1920 / 360 = 5, and since 5 < 5.33 it becomes 6 columns.
            if (columnCount < (double) display.getWidth() / itemWidth) {
                columnCount++;
            }
            // Recomputed so the columns fill the width exactly; at 1920 px with 6 columns each
            // cell becomes 320 px.
            itemWidth = display.getWidth() / columnCount;

            // item changes do not change the size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

      /*
       * Define how each item (image) in the grid is going to look like using
       * custom Recycler's Adapter.
       */
            photoAdapter = new PhotoAdapter(this, itemWidth, this);
            // Spacing is only added for the grid layout; the list layouts get none.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        AdLoader.loadBanner(this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the storage request made for a wallpaper; any other code goes to the
            // superclass.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position stored before the request, since the permission callback
                    // carries no photo index.
                    this.applyWallpaper(this.selectedPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Copies the supplied asset to a new file in the pictures folder and returns the file uri or
     * null if something went wrong.
     *
     * @param imageIndex     index of the picture within the photo files array
     * @param wallpaperName if true store the file under the name wallpaper
     * @return file uri of the copied image or null
     */
    private Uri copyImageToPictures(int imageIndex, boolean wallpaperName) {
        // Stays null when the asset path is empty or the output path cannot be built; callers
        // receive that null.
        Uri outputUri = null;
        File outputFile = null;
        String assetPath = getPhotoPath(imageIndex);
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                // For "X/gallery_0/a.jpg" the last segment is "a.jpg" and the extension, taken
                // from the last dot, is ".jpg".
                String fileName = uri.getLastPathSegment();
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                // With wallpaperName set the original extension is kept but the base name becomes
                // "wallpaper", so repeated saves become wallpaper.jpg, wallpaper1.jpg and so on.
                if (wallpaperName) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }
                File baseDirectory = null;
                // Picks the public Pictures directory API where the SDK offers it, otherwise
                // builds the same Pictures path under external storage by hand; both get the same
                // app subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    baseDirectory = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator + "Bonek Persebaya Wallpaper");
                } else {
                    baseDirectory =
                            new File(Environment.getExternalStorageDirectory() +
                                    File.separator + "Pictures" + File.separator +
                                    "Bonek Persebaya Wallpaper");
                }
                // The folder is created on first use; mkdirs' result is not checked.
                if (!baseDirectory.exists()) {
                    baseDirectory.mkdirs();
                }
                final String outputBasePath = baseDirectory.getAbsolutePath();

                String outputPath = null;
                if (outputBasePath != null) {
                    outputPath = uniqueFilePath(outputBasePath, fileName, fileExt);
                }
                if (outputPath != null) {
                    outputUri = Uri.parse(outputPath);
                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }
                if (outputFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package; an
                        // IOException here is printed and the method still returns outputUri.
                        AssetFileDescriptor afd = this.getResources().getAssets().openFd(assetPath);
                        // Copy the asset to the media file
                        copyAssetToFile(afd, outputFile);
                        // The media scanner broadcast asks the system to index the new file so
                        // galleries can see it.
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return outputUri;
    }

    // Appends a counter to the name until no file of that name exists in the base folder
    private static String uniqueFilePath(String base, String fileName, String fileExt) {
        // Example: with "wallpaper.jpg" and "wallpaper1.jpg" present, the loop tries count 1, then
        // 2, and returns ".../wallpaper2.jpg".
        String name = fileName + fileExt;
        File testFile = new File(base, name);
        int count = 0;
        // Checks existence only; another writer could create the same name after the check.
        while (testFile.exists()) {
            count++;
            name = fileName + count + fileExt;
            testFile = new File(base, name);
        }
        return "file://" + base + File.separator + name;
    }

    /**
     * Copies an asset to a the specified file
     *
     * @param afd  afd
     * @param file the file to copy to
     * @throws IOException if an error occurs during copy
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file)
            throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8 * 1024];
            inStream = new BufferedInputStream(afd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(file));
            int bytesRead;
            // Only the bytesRead count of each chunk is written, so a short final read copies no
            // stale bytes.
            while ((bytesRead = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed whether the copy succeeded or failed; closing the buffered
            // output also flushes its last chunk to the file.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /*
     * Looks up the supplied file in the media store and returns the uri of the existing
     * entry, or inserts a new entry for it and returns the uri of this new entry.
     *
     * @param context
     *            current context
     * @param imageFile
     *            the image file to create a new entry in the media store for
     * @return new uri pointing to the media store entry or null if something went wrong
     */
    private static Uri insertIntoMediaStore(Context context, File imageFile) {
        Uri outputUri = null;
        String outputPath = imageFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        // Searches the image table for a row whose DATA column equals the file's absolute path,
        // fetching only its _ID.
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{outputPath}, null);
        // An existing row is reused, so repeated copies to the same path do not create duplicate
        // media entries.
        if (cur != null && cur.moveToFirst()) {
            // get the already existing image
            int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
            // Builds the content uri by appending the row id to the external images uri.
            outputUri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (imageFile.exists()) {
            // add a new image
            ContentValues values = new ContentValues();
            // Only the DATA path is supplied; insert returns the new row's uri, or null when it
            // fails.
            values.put(MediaStore.Images.Media.DATA, outputPath);
            outputUri = context.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on every path, found or not.
        if (cur != null) {
            cur.close();
        }
        return outputUri;
    }

    /**
     * Helper to return the asset path of a photo
     *
     * @param imageIndex
     *            index of the image the path belongs to
     * @return the asset path, or an empty string
     */
    private String getPhotoPath(int imageIndex) {
        String imagePath = "";
        // Entries of this array are full-size file names; the adapter reads a separate thumbnail
        // array at the same positions, so the two must stay in the same order.
        String[] galleryPaths = getResources().getStringArray(R.array.Photogallery_1593599338_7b3cb716b0_photo_files);
        if (galleryPaths[imageIndex] != "") {
            // Prefixes the entry with the gallery's asset folder, giving
            // "Photogallery_1593599338_7b3cb716b0/gallery_0/<entry>".
            imagePath = "Photogallery_1593599338_7b3cb716b0/gallery_0" + "/" + galleryPaths[imageIndex];
        }
        return imagePath;
    }

    private void applyWallpaper(final int position) {
        // Both branches below depend on the device allowing wallpapers; otherwise nothing happens.
        if (wallpaperAllowed) {
            // From GINGERBREAD on, or when WallpaperCompat asks for it, the image goes through
            // the "set as" chooser. Otherwise the asset stream is written straight to the
            // wallpaper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || WallpaperCompat.useChooser()) {
                applyViaChooser(position);
            } else {
                String filePath = getPhotoPath(position);
                if (filePath != "") {
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast that follows
                        // is recognised as this activity's own.
                        wallpaperPending = true;
                        InputStream in = this.getResources().getAssets().open(
                                filePath);
                        WallpaperManager wpm = WallpaperManager
                                .getInstance(this);
                        // setStream decodes the asset and applies it as the system wallpaper.
                        wpm.setStream(in);
                        in.close();
                    } catch (IOException e) {
                        // On failure the flag is cleared so a later unrelated wallpaper change
                        // shows no success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /*
     * Copies the image to the pictures folder and offers it in a "set as" chooser.
     * If no activity handles the chooser, the wallpaper is set directly.
     */
    private void applyViaChooser(final int position) {
        if (wallpaperAllowed) {
            String filePath = getPhotoPath(position);
            if (filePath != "") {
                // wallpaperAllowed is true whenever this line runs, so the copy is always saved
                // under the "wallpaper" base name.
                Uri mediaUri = copyImageToPictures(position, wallpaperAllowed);
                File mediaFile = new File(mediaUri.getPath());
                // Turns the copied file into a MediaStore content uri, the kind of uri that "set
                // as" handlers are given here.
                Uri contentUri = insertIntoMediaStore(this, mediaFile);
                if (contentUri != null) {
                    // ACTION_ATTACH_DATA with an image type lists apps that can use the picture,
                    // such as wallpaper or contact-photo setters.
                    final Intent chooserIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    chooserIntent.setDataAndType(contentUri, "image/*");
                    chooserIntent.putExtra("mimeType", "image/*");
                    // Grants the chosen app access to the MediaStore uri so it can open the image.
                    chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent intent = Intent.createChooser(chooserIntent,
                            getString(R.string.set_as_chooser_title));
                    // Starts the chooser in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Fallback order: the chooser first, then WallpaperCompat's fallback, and
                    // only then setting the wallpaper directly from the asset.
                    try {
                        this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // If no app handles the chooser, WallpaperCompat's fallback is opened when
                        // it has one; otherwise the asset is streamed to WallpaperManager as in
                        // applyWallpaper.
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.openFallback(this);
                        } else {
                            try {
                                if (filePath != "") {
                                    try {
                                        // Same flag handshake as in applyWallpaper so the receiver
                                        // confirms this change.
                                        wallpaperPending = true;
                                        InputStream in = this.getResources()
                                                .getAssets().open(filePath);
                                        WallpaperManager wpm = WallpaperManager
                                                .getInstance(this);
                                        wpm.setStream(in);
                                        in.close();
                                    } catch (IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Class defining the fetching and the layout of each item of our photo index.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Image loader used to load thumbnails from the image assets.
         */
        private ImageLoader imageLoader = null;

        /**
         * Layout inflater used to inflate the thumbnail layout.
         */
        private final LayoutInflater inflater;

        /**
         * Photo index files array ID.
         */
        int filesArrayId = R.array.Photogallery_1593599338_7b3cb716b0_photo_index_files;

        /**
         * Kept from the constructor's context to read the thumbnail file array.
         */
        Resources resources;

        /**
         * Thumbnail file names; its length is the item count and its entries are joined to the
         * gallery asset folder when binding.
         */
        String[] files;

        /**
         * Size of the rendered thumbnails.
         */
        private int thumbSize;

        /**
         * Handed to every view holder so taps reach the activity.
         */
        private OnPhotoSelectedListener clickListener;

        /**
         * Initializes the layout inflater, image loader and photo index files.
         *
         * @param context Context of the activity.
         */
        public PhotoAdapter(Context context, final int thumbSize, OnPhotoSelectedListener clickListener) {
            // Each adapter gets its own inflater and image loader, both built from the activity
            // context.
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.create(context);
            resources = context.getResources();
            // Read once here, so the item count cannot change while the adapter lives.
            files = resources.getStringArray(filesArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // One cell per entry in the thumbnail array.
            return files.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
      /*
       * The path stays the view's tag until the thumbnail has been set.
       */
                String path = "Photogallery_1593599338_7b3cb716b0/gallery_0" + "/" + files[position];
                // The listener gets the same view and path that become the tag below.
                ThumbnailLoadListener loadListener = new ThumbnailLoadListener(
                        photoHolder.thumbnail, path);
                photoHolder.thumbnail.setTag(path);
                // Returns a drawable when it is ready at once; a null result leaves the tag set
                // and the image to loadListener.
                BitmapDrawable drawable = imageLoader.load(path, loadListener);
                // An image that arrives at once is shown directly and the tag is cleared, since no
                // load is outstanding for this view.
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView adds the view itself.
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        /**
         * Holds the ImageView which contains each thumbnail.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private OnPhotoSelectedListener listener;

            /**
             * Registers click and, when either action is allowed, context-menu handling on the
             * whole cell, and sizes the thumbnail to a thumbSize square.
             */
            public PhotoViewHolder(View view, final int thumbSize, OnPhotoSelectedListener listener) {
                super(view);
                this.listener = listener;
                // Register for events on the view that represents the thumbnail
                view.setOnClickListener(this);
                // With neither wallpaper nor share allowed no context menu is registered, so a
                // long press offers nothing.
                if (wallpaperAllowed || shareAllowed) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view
                        .findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square params of the cell width computed in onCreate make every thumbnail
                    // the same size.
                    thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View itemView) {
                if (listener != null) {
                    // Reports the holder's current adapter position, which is -1 if the item is no
                    // longer bound.
                    int position = getAdapterPosition();
                    listener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each entry's item id, and onContextItemSelected reads it
                // back as the photo index.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    // Group id 1 is dispatched to the wallpaper case in onContextItemSelected.
                    menu.add(1, position, 0,
                            R.string.photo_context_menu_wallpaper);

                }
                if (shareAllowed) {
                    // Group id 3 is dispatched to the share case in onContextItemSelected.
                    menu.add(3, position, 0,
                            R.string.photo_context_menu_share);

                }
            }
        }
    }
}
