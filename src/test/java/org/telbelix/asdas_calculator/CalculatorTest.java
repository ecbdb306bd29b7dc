/*
 * Drives the calculator page through its keys and checks what the page model and its views show.
 * Each test starts a fresh app with the calculator open and types key strings, where '>' means
 * next or equal. The test settles the looper after any tap that changes the panel stack. The last
 * test runs on a tablet configuration, where the page also shows a list of page views.
 */
package org.telbelix.asdas_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.telbelix.asdas_calculator.Screens.enabled;
import static org.telbelix.asdas_calculator.Screens.page;
import static org.telbelix.asdas_calculator.Screens.settle;
import static org.telbelix.asdas_calculator.Screens.top;
import static org.telbelix.asdas_calculator.Screens.type;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.assessment.AssessmentLayout;
import app.assessment.CalculatorPage;
import app.model.CalculatorItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CalculatorTest {
    private MainActivity activity;

    @Before
    public void openCalculator() {
        activity = Screens.startCalculator();
    }

    @Test
    public void answersAllFivePagesByTappingKeys() {
        // Five answers with four '>' taps between them, so typing ends on the fifth page, index 4,
        // without pressing next there.
        type(activity, "5>4.5>3>2>12");
        CalculatorPage last = page(activity);
        assertEquals(4, last.model.index);
        assertEquals("12", last.displayText.getText().toString());
        // On the last page '>' is the equal key, and it is enabled because 12 is already a value.
        assertTrue(enabled(activity, '>'));
        String[] answers = { "5", "4.5", "3", "2", "12" };
        for (int i = 0; i < answers.length; i++)
            assertEquals(answers[i], last.model.pages.get(i).value);
    }

    @Test
    public void keysAreEnabledOnlyWhileTheValueStaysInTheRange() {
        assertFalse("next without a value", enabled(activity, '>'));
        assertFalse("a lone point is no number", enabled(activity, '.'));
        type(activity, "1");
        // After "1", the value "10" would still be in range and "11" would not, so each digit key
        // is enabled by checking the value it would produce.
        assertTrue("10 is in range", enabled(activity, '0'));
        assertFalse("11 is not", enabled(activity, '1'));
        type(activity, "0");
        assertFalse(enabled(activity, '0'));
        assertTrue("10. is still a number", enabled(activity, '.'));
        assertTrue(enabled(activity, '>'));
        type(activity, ".");
        assertFalse("10.. is not", enabled(activity, '.'));
    }

    @Test
    public void deleteRemovesTheLastCharacterDownToEmpty() {
        type(activity, "4.5");
        CalculatorPage page = page(activity);
        assertEquals(View.VISIBLE, page.deleteButton.getVisibility());
        page.deleteButton.performClick();
        // Each delete drops one trailing character, so "4.5" becomes "4.", then "4", then null
        // rather than an empty string.
        assertEquals("4.", page.model.value);
        page.deleteButton.performClick();
        page.deleteButton.performClick();
        assertNull(page.model.value);
        // A null value is shown as "0", and the delete button is hidden.
        assertEquals("0", page.displayText.getText().toString());
        assertEquals(View.GONE, page.deleteButton.getVisibility());
    }

    @Test
    public void theOptionPickerChoosesEsrAndItsRange() {
        type(activity, "1>1>1>1>200");
        CalculatorPage page = page(activity);
        assertTrue("200 mg/L CRP", enabled(activity, '>'));
        // Picking the second option updates both the model and the picker, and the range check
        // runs again on the value already typed.
        page.optionPicker.optionViews.get(1).performClick();
        assertEquals(Integer.valueOf(R.string.calculator_esr), page.model.selectedOption);
        assertEquals(Integer.valueOf(R.string.calculator_esr), page.optionPicker.getOptionSelected());
        assertFalse("200 mm/h ESR is out of range", enabled(activity, '>'));
    }

    @Test
    public void backReturnsToThePreviousPageAndFromPageOneHome() {
        // "7>" leaves page one answered and shows page two, and back then restores page one with
        // its value.
        type(activity, "7>");
        page(activity).backButton.performClick();
        settle();
        assertEquals(0, page(activity).model.index);
        assertEquals("7", page(activity).displayText.getText().toString());
        page(activity).backButton.performClick();
        settle();
        assertTrue(top(activity) instanceof AssessmentLayout);
    }

    @Test
    public void systemBackLeavesThePageAndThenTheApp() {
        // System back first behaves like the page's back button. A second press, from home,
        // finishes the activity.
        activity.onBackPressed();
        settle();
        assertTrue(top(activity) instanceof AssessmentLayout);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theToolbarMenuReturnsHome() {
        type(activity, "1>2>");
        page(activity).menuButton.performClick();
        settle();
        assertTrue(top(activity) instanceof AssessmentLayout);
        // Only one panel remains, so the menu removes the calculator's pages instead of stacking
        // home on top of them.
        assertEquals(1, activity.rootLayer.childLayer.panels.size());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void theTabletPageListOpensAnsweredPagesOnly() {
        type(activity, "1>2>");
        CalculatorPage page = page(activity);
        assertTrue("answered", page.pageViews.get(0).isClickable());
        // After "1>2>", pages 0 and 1 are answered and page 2 is current. Page 3 lies beyond the
        // first unanswered page, so it can't be opened.
        assertFalse("not the first unanswered", page.pageViews.get(3).isClickable());
        page.pageViews.get(0).performClick();
        settle();
        CalculatorItem first = page(activity).model;
        assertEquals(0, first.index);
        assertSame(first, activity.navStack.items.peek());
    }
}
