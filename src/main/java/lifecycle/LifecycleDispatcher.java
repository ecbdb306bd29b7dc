package lifecycle;

import android.app.Activity;

import app.navigation.ActivityHost;
import app.navigation.NavigationStack;

/**
 * Told of each step of the main activity's lifecycle. The panels get theirs from the root layer;
 * what is left here is the stack, which goes with the activity when it is destroyed.
 */
public final class LifecycleDispatcher {
    public final NavigationStack navStack;
    public final ActivityHost activityHost;
    public final Activity activity;

    public LifecycleDispatcher(NavigationStack navStack, ActivityHost activityHost, Activity activity) {
        this.navStack = navStack;
        this.activityHost = activityHost;
        this.activity = activity;
    }

    public void dispatchStart() {
    }

    public void dispatchResume() {
    }

    public void dispatchPause() {
    }

    public void dispatchStop() {
    }

    /** No layer listens to the stack once the activity is gone. */
    public void dispatchDestroy() {
        navStack.items.listeners.clear();
    }
}
