/*
 * Receives each step of the main activity's lifecycle and does nothing with it. The constructor
 * keeps none of its arguments and every dispatch method is empty.
 */
package lifecycle;

import android.app.Activity;

import app.navigation.ActivityHost;
import app.navigation.NavigationStack;

/**
 * Told of each step of the main activity's lifecycle. Nothing here needs it yet: the panels get
 * their lifecycle from the root layer, which also stops listening to the stack when it stops.
 */
public final class LifecycleDispatcher {
    public LifecycleDispatcher(NavigationStack navStack, ActivityHost activityHost, Activity activity) {
    }

    public void dispatchStart() {
    }

    public void dispatchResume() {
    }

    public void dispatchPause() {
    }

    public void dispatchStop() {
    }

    public void dispatchDestroy() {
    }
}
