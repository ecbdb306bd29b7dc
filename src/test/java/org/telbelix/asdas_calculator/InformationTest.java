/*
 * Opens the screens behind the home cells that start other activities, an HTML information page
 * and a PDF viewer, and checks what they load. open taps a cell on a fresh main activity, takes
 * the intent that tap started, checks the intent's target class and builds that activity from it.
 * loadedHtml reads back the last data given to the information activity's web view.
 */
package org.telbelix.asdas_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class InformationTest {
    /** Taps a home cell and starts the screen it asks for. */
    private static <T extends android.app.Activity> T open(int cell, Class<T> screen) {
        MainActivity main = Screens.start();
        Screens.openHomeItem(main, cell);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String loadedHtml(InformationActivity activity) {
        // The data is decoded from Base64, which shows the page is handed to the web view
        // Base64-encoded. Null means nothing was loaded.
        var loaded = shadowOf(activity.mWebView).getLastLoadData();
        return loaded == null ? null : new String(Base64.decode(loaded.data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void anInformationCellShowsItsTextInTheTemplate() {
        // Cell 1 is an information cell, and its text is placed in an HTML template whose root
        // carries the layout direction.
        String html = loadedHtml(open(1, InformationActivity.class));
        assertTrue(html.contains("<html dir=\"ltr\">"));
        assertTrue(html.contains("<h2>About the score</h2>"));
        assertTrue(html.contains("ln(CRP + 1)"));
    }

    @Test
    public void aMissingOrNonPositiveKeyLoadsNothing() {
        Screens.start();
        // Neither an intent without the key extra nor one carrying -5 leads to any HTML being
        // loaded.
        for (Intent intent : new Intent[] { new Intent(), new Intent().putExtra("information_strings_key", -5) }) {
            InformationActivity activity = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
            assertNull(loadedHtml(activity));
        }
    }

    @Test
    @Config(qualifiers = "ar-ldrtl-w360dp-h640dp")
    public void aRightToLeftLayoutGivesRtl() {
        assertTrue(loadedHtml(open(1, InformationActivity.class)).contains("<html dir=\"rtl\">"));
    }

    @Test
    public void thePdfCellShowsOnePageViewPerPage() {
        PDFActivity activity = open(4, PDFActivity.class);
        assertEquals(2, activity.pdfView.column.getChildCount());
        // Each page is rendered at twice the display density, so a 595 by 842 page at density 1
        // gives a 1190 by 1684 bitmap.
        float dpScale = activity.getResources().getDisplayMetrics().density * 2;
        for (int i = 0; i < 2; i++) {
            Bitmap page = ((BitmapDrawable) ((ImageView) activity.pdfView.column.getChildAt(i)).getDrawable()).getBitmap();
            assertEquals(Math.round(595 * dpScale), page.getWidth());
            assertEquals(Math.round(842 * dpScale), page.getHeight());
        }
    }
}
