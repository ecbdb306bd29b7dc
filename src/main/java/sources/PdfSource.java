/*
 * Supplies a PDF from the app's assets as a seekable file. Each open copies the asset to the cache
 * and returns a read-only descriptor on the copy.
 */
package sources;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** A PDF asset, copied to the cache where PdfRenderer can seek in it. */
public final class PdfSource {
    public final String assetName;

    public PdfSource(String assetName) {
        this.assetName = assetName;
    }

    public ParcelFileDescriptor open(Context context) throws IOException {
        // Only the asset's file name is kept, so the copy goes directly into the cache folder and
        // overwrites any earlier copy.
        File file = new File(context.getCacheDir(), new File(assetName).getName());
        try (InputStream in = context.getAssets().open(assetName); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end, which ends the loop.
            for (int count; (count = in.read(buffer)) > 0; )
                out.write(buffer, 0, count);
        }
        // The streams are closed before opening, so the copy is complete.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
