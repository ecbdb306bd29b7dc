/*
 * Checks right-to-left mirroring of the panels and how the top panel reacts when the root layer's
 * height changes. The RTL tests use an Arabic locale with the ldrtl qualifier. Positions are read
 * both from the frame bounds each view carries and from where the view was actually laid out.
 */
package org.telbelix.asdas_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.telbelix.asdas_calculator.Screens.settle;
import static org.telbelix.asdas_calculator.Screens.top;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ads.RootLayer;
import app.assessment.AssessmentLayout;
import app.assessment.CalculatorPage;
import app.assessment.RtlPanel;
import app.media.FramedView;
import app.media.FramedView.FrameBounds;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LayoutTest {
    @Test
    @Config(qualifiers = "ar-ldrtl-w360dp-h640dp")
    public void aRightToLeftStartMirrorsEveryPanel() {
        MainActivity activity = Screens.start();
        AssessmentLayout home = (AssessmentLayout) top(activity);
        FramedView first = (FramedView) home.cellViews.get(0);
        int width = home.contentPanel.getLayoutParams().width;
        // Mirroring puts the first cell at the panel width minus its own width, and both its frame
        // margin and its laid-out left edge end up at that right-hand position.
        assertEquals("the first cell moves to the right half", width - first.getFrame().width, first.getFrame().leftMargin);
        assertEquals("and is laid out there", first.getFrame().leftMargin, first.getLeft());
        TextView label = (TextView) first.getChildAt(0);
        assertEquals("\u200fASDAS calculator", label.getText().toString());
        // Labels switch to right gravity, and the cell icon is flipped with a negative horizontal
        // scale.
        assertEquals(Gravity.RIGHT, label.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("the cell icon is flipped", -1f, first.getChildAt(1).getScaleX(), 0);

        Screens.openHomeItem(activity, 0);
        CalculatorPage page = (CalculatorPage) top(activity);
        assertTrue("the back button moves to the right", page.backButton.getLeft() > page.getBounds().width / 2);
        // Key 0 sits two key widths to the right of key 2, so each row of three keys runs from
        // right to left while every key keeps its column width.
        assertEquals("the keys keep their columns", page.keyViews.get(0).getLeft(), page.keyViews.get(2).getLeft() + 2 * page.keyViews.get(0).getWidth());
    }

    @Test
    @Config(qualifiers = "ar-ldrtl-w360dp-h640dp")
    public void exemptViewsKeepTheirTextAndImage() {
        AssessmentLayout home = (AssessmentLayout) top(Screens.start());
        ImageView logo = (ImageView) home.contentPanel.getChildAt(0);
        TextView title = (TextView) home.contentPanel.getChildAt(1);
        // Views in rtlExempt keep their unflipped image and unchanged text, but their frame is
        // still mirrored, so the logo ends two gaps from the right edge.
        assertTrue(home.rtlExempt.contains(logo) && home.rtlExempt.contains(title));
        assertEquals(1f, logo.getScaleX(), 0);
        assertEquals("Assessment of SpondyloArthritis", title.getText().toString());
        FrameBounds frame = FrameBounds.getFrameOf(logo);
        assertEquals("its position is still mirrored", home.contentPanel.getLayoutParams().width - frame.width - frame.leftMargin, 2 * theme.AppGlobals.gap);
    }

    @Test
    public void heightChangesReachThePanelsAndATapResetsThem() {
        MainActivity activity = Screens.start();
        Screens.openHomeItem(activity, 0);
        RootLayer root = activity.rootLayer;
        RtlPanel page = top(activity);
        int width = root.getWidth(), height = root.getHeight();

        // Laying the root out 300 pixels shorter gives the top panel a scroll offset of 300 once
        // the looper settles.
        root.layout(0, 0, width, height - 300);
        settle();
        assertEquals("the keyboard takes 300", 300, page.scrollOffset);

        root.layout(0, 0, width, height - 200);
        settle();
        // The offset follows the latest height and becomes 200, rather than adding up to 500.
        assertEquals("a second change replaces the first", 200, page.scrollOffset);

        ((CalculatorPage) page).keyViews.get(0).performClick();
        // Any key tap resets the offset to 0.
        assertEquals(0, page.scrollOffset);
    }
}
