/*
 * Helpers shared by the app tests that start MainActivity, tap views and read the top panel. They
 * settle the main looper after every tap, so the panel stack is current when it is read. type
 * looks up the current page again for each key, because '>' can replace the page with the next one
 * or with the result.
 */
package org.telbelix.asdas_calculator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;

import app.assessment.AssessmentLayout;
import app.assessment.CalculatorPage;
import app.assessment.RtlPanel;
import app.model.CalculatorItem;

/** Starts the app as the launcher does, taps what a user taps, and reads what it shows. */
final class Screens {
    static MainActivity start() {
        // Built without an intent, then settled so that the first layout has run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs the first layout and the panel syncs that the stack's changes schedule. */
    static void settle() {
        // Lets 50 ms of simulated time pass on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static RtlPanel top(MainActivity activity) {
        // The last panel in the child layer is the one on top.
        return activity.rootLayer.childLayer.panels.get(activity.rootLayer.childLayer.panels.size() - 1);
    }

    static CalculatorPage page(MainActivity activity) {
        return (CalculatorPage) top(activity);
    }

    /** Starts the app and taps the calculator cell. */
    static MainActivity startCalculator() {
        MainActivity activity = start();
        openHomeItem(activity, 0);
        return activity;
    }

    /** Taps a home cell, by its index among the home items. */
    static void openHomeItem(MainActivity activity, int index) {
        ((AssessmentLayout) top(activity)).cellViews.get(index).performClick();
        settle();
    }

    /** Taps the keys labelled by each character; '>' is next or equal. */
    static void type(MainActivity activity, String keys) {
        for (char c : keys.toCharArray()) {
            CalculatorPage page = page(activity);
            int index = indexOfKey(page, c);
            page.keyViews.get(index).performClick();
            settle();
        }
    }

    static int indexOfKey(CalculatorPage page, char c) {
        for (int i = 0; i < page.model.buttons.size(); i++) {
            CalculatorItem.ButtonState key = page.model.buttons.get(i);
            // The next or equal key is the one with a null label, and every other key is matched
            // by its one-character label.
            if (c == '>' ? key.label == null : String.valueOf(c).equals(key.label))
                return i;
        }
        // A character with no matching key throws instead of tapping some other key.
        throw new IllegalArgumentException("no key " + c);
    }

    static boolean enabled(MainActivity activity, char c) {
        CalculatorPage page = page(activity);
        return page.keyViews.get(indexOfKey(page, c)).isEnabled();
    }
}
