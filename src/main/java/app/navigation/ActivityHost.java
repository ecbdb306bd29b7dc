/*
 * Turns model requests into activity starts. Information entries open the PDF or the text screen.
 * A result image is written under ShareProvider's folder and offered through a chooser with a
 * content URI that the provider can resolve.
 */
package app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.telbelix.asdas_calculator.InformationActivity;
import org.telbelix.asdas_calculator.PDFActivity;
import org.telbelix.asdas_calculator.R;
import org.telbelix.asdas_calculator.ShareProvider;

import app.model.InfoItem;

/** Starts the app's other screens, and other apps, for the models. */
public final class ActivityHost {
    public final Activity activity;

    public ActivityHost(Activity activity) {
        this.activity = activity;
    }

    public void open(InfoItem item) {
        // A non-null asset name wins, so a PDF entry never reaches the text screen.
        Intent intent = item.assetName != null
                ? new Intent(activity, PDFActivity.class).putExtra("pdf_asset_name", item.assetName)
                : new Intent(activity, InformationActivity.class).putExtra("information_strings_key", item.informationRes);
        activity.startActivity(intent);
    }

    /** Writes the bitmap as a PNG that the share provider serves, and offers it to other apps. */
    public boolean share(Bitmap bitmap) {
        // Every share writes to the same name, so the previous image is replaced.
        File file = new File(ShareProvider.directory(activity), "result.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The stream is closed before the URI is handed out; PNG is lossless, so the quality
            // of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException exc) {
            exc.printStackTrace();
            // When writing fails, no chooser is shown and the caller sees false.
            return false;
        }
        Uri uri = new Uri.Builder().scheme("content").authority(ShareProvider.AUTHORITY).appendPath(file.getName()).build();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.calculator_share_chooser)));
        return true;
    }
}
