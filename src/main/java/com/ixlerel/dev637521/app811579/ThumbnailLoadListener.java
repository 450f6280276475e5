/*
 * Handles one asynchronous image load, tied to one view and to the path it was requested for;
 * PhotoViewerFragment sets the view's tag to that path before asking the loader.
 */
package com.ixlerel.dev637521.app811579;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image into its view while the view's tag is still the image's path; a view that
 * was rebound to another path in the meantime keeps its image.
 */
final class ThumbnailLoadListener implements ImageLoader.LoadCallback {

    private final ImageView view;
    private final String path;

    ThumbnailLoadListener(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable bitmap) {
        // Clearing the tag afterwards marks the view as done, so a second delivery for the same
        // path is ignored.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(bitmap);
            view.setTag(null);
        }
    }
}
