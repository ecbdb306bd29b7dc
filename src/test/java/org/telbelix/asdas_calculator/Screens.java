package org.telbelix.asdas_calculator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;

import app.assessment.RtlPanel;

/** Starts the app as the launcher does and reads what it shows. */
final class Screens {
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs the first layout and the panel syncs the stack's changes schedule. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static RtlPanel top(MainActivity activity) {
        return activity.bannerAd.childLayer.panels.get(activity.bannerAd.childLayer.panels.size() - 1);
    }
}
