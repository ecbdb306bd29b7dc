package org.telbelix.asdas_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.assessment.AssessmentLayout;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeTest {
    @Test
    public void startShowsTheHomeGridWithACellPerItem() {
        MainActivity activity = Screens.start();
        AssessmentLayout home = (AssessmentLayout) Screens.top(activity);
        assertEquals(5, home.model.items.size());
        assertEquals(home.model.items.size(), home.cellViews.size());
        assertTrue(home.started && home.resumed);
    }
}
