/*
 * Checks the result page that appears after equal is pressed on the fifth calculator page. It
 * covers the score and its name, the band colour and marker position, and the back, new and share
 * buttons. result types a key string ending in '>' and returns the top panel as a result page.
 * texts gathers the text of every TextView inside a page, so tests match on what is shown without
 * naming views.
 */
package org.telbelix.asdas_calculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.telbelix.asdas_calculator.Screens.page;
import static org.telbelix.asdas_calculator.Screens.settle;
import static org.telbelix.asdas_calculator.Screens.top;
import static org.telbelix.asdas_calculator.Screens.type;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.assessment.CalculatorResultPage;
import app.media.FramedView;
import app.model.CalculatorItem;
import theme.AppGlobals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ResultTest {
    private MainActivity activity;

    @Before
    public void openCalculator() {
        activity = Screens.startCalculator();
    }

    private CalculatorResultPage result(String keys) {
        type(activity, keys);
        return (CalculatorResultPage) top(activity);
    }

    private static List<String> texts(CalculatorResultPage page) {
        ArrayList<TextView> views = new ArrayList<>();
        page.collectViews(TextView.class, page, views);
        List<String> found = new ArrayList<>();
        for (TextView view : views)
            found.add(view.getText().toString());
        return found;
    }

    @Test
    public void equalShowsTheScoreOfTheFiveAnswers() {
        CalculatorResultPage page = result("5>4.5>3>2>12>");
        List<String> shown = texts(page);
        assertTrue(shown.contains("ASDAS-CRP"));
        // Traced: 0.605 + 0.261 + 0.33 + 0.146 + 0.579 × ln 13 ≈ 2.83, which is shown as "2.8".
        assertTrue(shown.contains("2.8"));
        assertTrue(shown.contains("Back pain") && shown.contains("4.5"));
    }

    @Test
    public void theFormulasFollowThePickedOption() {
        assertEquals(0.121 * 5 + 0.058 * 4.5 + 0.110 * 3 + 0.073 * 2 + 0.579 * Math.log(13), result("5>4.5>3>2>12>").result.score, 1e-9);
        // Running the container's handler and settling leaves a calculator page on top, which the
        // following lines rely on when they call page(activity).
        top(activity).getContainer().handler.run();
        settle();
        page(activity).optionPicker.optionViews.get(1).performClick();
        // Only '>' is typed here, so the fifth value, 12, is kept and now read as an ESR value.
        CalculatorResultPage esr = result(">");
        assertEquals(R.string.calculator_asdas_esr, esr.result.resultName);
        // Traced: 0.395 + 0.3105 + 0.339 + 0.172 + 0.293 × √12 ≈ 2.23.
        assertEquals(0.079 * 5 + 0.069 * 4.5 + 0.113 * 3 + 0.086 * 2 + 0.293 * Math.sqrt(12), esr.result.score, 1e-9);
    }

    @Test
    public void aCrpUnderTwoCountsAsTwo() {
        // A CRP of 1 is raised to 2, so the score is 0.579 × ln 3 ≈ 0.64, and the four zero
        // answers add nothing.
        assertEquals(0.579 * Math.log(3), result("0>0>0>0>1>").result.score, 1e-9);
    }

    @Test
    public void eachBandColoursTheScorePanel() {
        // These answers score about 0.64, 1.36, 2.83 and 5.53, so each one lands in the next band
        // of the colour list.
        String[] answers = { "0>0>0>0>0>", "2>2>2>2>2>", "5>4.5>3>2>12>", "9>9>9>9>50>" };
        int[] colours = { AppGlobals.inactiveColor, AppGlobals.moderateColor, AppGlobals.highColor, AppGlobals.veryHighColor };
        for (int i = 0; i < answers.length; i++) {
            CalculatorResultPage page = result(answers[i]);
            assertEquals(answers[i], colours[i], ((ColorDrawable) page.lowerPanel.getBackground()).getColor());
            int marker = FramedView.FrameBounds.getCenterOf(page.arrowView).x;
            assertTrue(answers[i] + ": the marker stays on the bar", marker >= 0 && marker <= page.barPanel.getLayoutParams().width);
            // New goes back to page one with every value cleared, so the next answers start fresh.
            page.newButton.performClick();
            settle();
        }
    }

    @Test
    public void backKeepsTheLastValueAndNewClearsThemAll() {
        // Back from the result shows page five again with its value kept.
        result("5>4.5>3>2>12>").backButton.performClick();
        settle();
        assertEquals("12", page(activity).displayText.getText().toString());
        type(activity, ">");
        ((CalculatorResultPage) top(activity)).newButton.performClick();
        settle();
        CalculatorItem first = page(activity).model;
        assertEquals(0, first.index);
        // After new, two items remain on the nav stack, and every page value is null.
        assertEquals(2, activity.navStack.items.size());
        for (CalculatorItem item : first.pages)
            assertNull(item.value);
    }

    @Test
    public void shareOffersThePageAsAPngThatAnotherAppCanRead() throws Exception {
        CalculatorResultPage page = result("5>4.5>3>2>12>");
        page.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            byte[] signature = new byte[8];
            assertEquals(8, in.read(signature));
            // The stream must begin with the standard eight-byte PNG signature.
            assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, signature);
        }
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            // The shared image is as wide as the content panel and ends at the note view's bottom
            // edge, so it is cropped to the page content.
            assertEquals(page.contentPanel.getLayoutParams().width, shared.getWidth());
            FramedView.FrameBounds note = FramedView.FrameBounds.getFrameOf(page.noteView);
            assertEquals("down to the note", note.topMargin + note.height, shared.getHeight());
        }
    }
}
