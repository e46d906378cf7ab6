/*
 * An in-memory ContentProvider that the tests register under the MediaStore authority. Through it,
 * RingtonesManager's insert and openOutputStream calls and the tests' openInputStream calls reach
 * this object. Rows keep their insertion order, and a row's id is its 1-based index. openFile
 * serves the row's DATA path if there is one; otherwise it serves a cache file named after the id.
 * Query, update and delete change nothing.
 */
package com.velnobex.ayoub.Adapter;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store: keeps each inserted row and a file for its content. When refusing,
 * it inserts nothing, as a store whose volume is not mounted.
 */
public class MediaStoreHost extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();
    /**
     * Package-private, so tests in this package can switch it on.
     */
    boolean refusing;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (refusing) {
            return null;
        }
        rows.add(values);
        // The id is the list size after adding; the first insert gives id 1, which is why row
        // subtracts one.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    ContentValues row(Uri uri) {
        // An id outside 1 to size throws IndexOutOfBoundsException.
        return rows.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public String getType(Uri uri) {
        return row(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = row(uri).getAsString(MediaStore.MediaColumns.DATA);
        // Rows inserted with RELATIVE_PATH have no DATA, so their bytes live in a file such as
        // "media1" in the cache. parseMode("w") creates and truncates that file.
        File file = path != null ? new File(path) : new File(getContext().getCacheDir(), "media" + ContentUris.parseId(uri));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
