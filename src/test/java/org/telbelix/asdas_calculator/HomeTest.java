/*
 * Checks the home screen built at start. On a phone it shows one cell view per home item. On a
 * wider landscape screen, the test checks where each cell puts its icon relative to its label.
 * Each cell is a FramedView whose first child is the label and whose second is the icon.
 */
package org.telbelix.asdas_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.assessment.AssessmentLayout;
import app.media.FramedView;
import app.media.FramedView.FrameBounds;
import theme.AppGlobals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeTest {
    @Test
    public void startShowsTheHomeGridWithACellPerItem() {
        MainActivity activity = Screens.start();
        AssessmentLayout home = (AssessmentLayout) Screens.top(activity);
        // Five items on the model, the same number of cells, and the home layout both started and
        // resumed.
        assertEquals(5, home.model.items.size());
        assertEquals(home.model.items.size(), home.cellViews.size());
        assertTrue(home.started && home.resumed);
    }

    @Test
    @Config(qualifiers = "w700dp-h600dp-land")
    public void tabletIconsShrinkOnlyToStayClearOfTheirLabels() {
        AssessmentLayout home = (AssessmentLayout) Screens.top(Screens.start());
        int padding = AppGlobals.gap * 4;
        for (View cell : home.cellViews) {
            FramedView view = (FramedView) cell;
            FrameBounds label = FrameBounds.getFrameOf(view.getChildAt(0));
            ImageView icon = (ImageView) view.getChildAt(1);
            FrameBounds frame = FrameBounds.getFrameOf(icon);
            // The icon's bottom edge must sit at least four gaps above the top of the label.
            assertTrue("clear of the label", frame.topMargin + frame.height <= label.topMargin - padding);
            // The icon may shrink, but it is never drawn taller than its bitmap.
            assertTrue("never grown", frame.height <= ((BitmapDrawable) icon.getDrawable()).getBitmap().getHeight());
        }
    }
}
