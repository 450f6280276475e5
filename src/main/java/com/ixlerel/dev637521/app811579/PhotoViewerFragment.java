/*
 * Builds one pager page from its arguments bundle. onCreateView reads the title, caption and
 * caption state from the bundle, and the photo comes from an ImageLoader either at once or later
 * through a ThumbnailLoadListener. Everything a restored fragment needs lives in the arguments,
 * the only state the FragmentManager keeps; the loader given in newInstance is made again in
 * onCreate when missing. showCaptions writes the new state into those arguments before it touches
 * the view, so a page built later or recreated shows the same state.
 */
package com.ixlerel.dev637521.app811579;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * These are the keys of the arguments bundle; showCaptions rewrites the one for the caption
     * state.
     */
    private static final String ARG_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private ImageLoader imageLoader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsShown, ImageLoader loader) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageLoader = loader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the FragmentManager restores was given no loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        // The panel is kept in a field so that showCaptions can reach it. It is hidden with
        // INVISIBLE, so it keeps its place in the layout.
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.INVISIBLE);

        ImageView photo = view.findViewById(R.id.photo);
        String path = args.getString(ARG_PATH);
        // The tag marks the view as waiting for this path; the listener sets the image only while
        // the tag still matches.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.load(path, new ThumbnailLoadListener(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // An image returned at once is shown here, and clearing the tag keeps the listener, if
            // it fires as well, from setting the image again.
            photo.setTag(null);
        }
        // A long press opens the activity's context menu.
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The panel is dropped with the view, so showCaptions on a page without a view only
        // records the state.
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption; the change is animated when immediately is true. A
     * fragment without a view applies the state when its view is made; the state is kept in the
     * arguments, which a restored fragment gets back.
     */
    public void showCaptions(boolean shown, boolean immediately) {
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, shown);
        if (captionPanel == null) {
            return;
        }
        int visibility = shown ? View.VISIBLE : View.INVISIBLE;
        // Nothing changes, and no animation plays, when the panel already has that visibility.
        if (captionPanel.getVisibility() == visibility) {
            return;
        }
        captionPanel.setVisibility(visibility);
        if (immediately) {
            // Posting starts the fade from the panel's message queue after the new visibility is
            // set: fade_in when shown, fade_out when hidden.
            captionPanel.post(new AnimationStarter(captionPanel, AnimationUtils.loadAnimation(
                    getActivity(), shown ? android.R.anim.fade_in : android.R.anim.fade_out)));
        }
    }
}
