/*
 * Serves files from the cache's shared folder, which ActivityHost.share writes to. The provider is
 * read-only: it answers openFile and getType, returns no rows, and throws on any write.
 */
package org.telbelix.asdas_calculator;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** Serves the shared result images, read-only, to the apps the share intent grants them to. */
public final class ShareProvider extends ContentProvider {
    public static final String AUTHORITY = "org.telbelix.asdas_calculator.share";

    /**
     * The folder is created on every call if needed, so writers and the provider can both rely on
     * it.
     */
    public static File directory(Context context) {
        File dir = new File(context.getCacheDir(), "shared");
        dir.mkdirs();
        return dir;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only a file name inside the shared folder is served.
        return ParcelFileDescriptor.open(new File(directory(getContext()), new File(uri.getLastPathSegment()).getName()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as PNG, the only kind ActivityHost writes.
        return "image/png";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No rows are served, so callers get a null cursor.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not supported and always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
