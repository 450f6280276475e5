/*
 * Keeps one file path per inserted row, in memory; install registers a fresh instance under the
 * MediaStore authority for the tests' content resolver. A row's id is its position in the paths
 * list plus one, so the first insert gets id 1. query finds rows either by that id at the end of
 * the URI or by an exact path in the first selection argument. update and delete change nothing
 * and return 0.
 */
package com.ixlerel.dev637521.app811579;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The MediaStore as devices keep it for an app of this target: a row holds the file path it is
 * given (_data). Robolectric's own MediaStore refuses such a row, so the wallpaper tests put
 * this one in its place.
 */
public class LegacyMediaStore extends ContentProvider {

    /**
     * Paths are never removed, so an id keeps pointing to the same path.
     */
    private final List<String> paths = new ArrayList<>();

    static void install() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Rows by the id that ends the URI, or by the path given as the one selection argument. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every cursor has only the _ID and _data columns, whatever projection is asked for.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        for (int i = 0; i < paths.size(); i++) {
            long id = i + 1;
            // A row matches on either test: a URI ending in 2, with the first row's path as the
            // selection argument, returns both rows in list order.
            if (String.valueOf(id).equals(uri.getLastPathSegment())
                    || (selectionArgs != null && paths.get(i).equals(selectionArgs[0]))) {
                cursor.addRow(new Object[]{id, paths.get(i)});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        // The returned id is the new size of the list, which is the row's position plus one.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
