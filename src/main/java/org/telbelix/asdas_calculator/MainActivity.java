package org.telbelix.asdas_calculator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import java.util.Objects;

import app.ads.RootLayer;

import app.state.AppState;

import base.GlobalLayoutListener;

import lifecycle.LifecycleDispatcher;

import app.navigation.ActivityHost;
import app.navigation.NavigationStack;

// Main shell activity that hosts the view stack and forwards lifecycle events.
public class MainActivity extends Activity {
    /**
     * Set in onCreate; onDestroy does not clear it, so it keeps the last created activity.
     */
    public static MainActivity instance;

    public ActivityHost activityHost;
    public NavigationStack navStack;
    public LifecycleDispatcher lifecycleDispatcher;
    public RootLayer rootLayer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen stays on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Initialize the state objects needed before printing the first window.
        navStack = new NavigationStack();
        activityHost = new ActivityHost(this);
        // Assigned after navStack and activityHost exist, so code reaching the activity through
        // instance finds both set.
        instance = this;

        // Initialize the callback dispatcher that will send notifications as the application progresses.
        lifecycleDispatcher = new LifecycleDispatcher(navStack, activityHost, this);

        // Configure the activity screen orientation to match the requested AppState setting.
        setRequestedOrientation(AppState.orientation == 2 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Provide an empty View to the window until the first layout pass.
        final var blankView = new View(this);
        setContentView(blankView);

        // Set a listener for the first layout event on the
        // view so we can finish initializing the application.
        final var initObserver = blankView.getViewTreeObserver();
        // A dead observer cannot take listeners, and then no first-layout listener is added.
        if (initObserver.isAlive()) {
            initObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(this, blankView, this));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        lifecycleDispatcher.dispatchStart();
        // The flag checks keep onStart and onStop paired across start and stop, and onResume and
        // onPause across resume and pause.
        if (rootLayer != null && !rootLayer.started) {
            rootLayer.onStart();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        lifecycleDispatcher.dispatchResume();
        if (rootLayer != null && !rootLayer.resumed) {
            rootLayer.onResume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        lifecycleDispatcher.dispatchPause();
        if (rootLayer != null && rootLayer.resumed) {
            rootLayer.onPause();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        lifecycleDispatcher.dispatchStop();
        if (rootLayer != null && rootLayer.started) {
            rootLayer.onStop();
        }
    }

    @Override
    public final void onDestroy() {
        // Dispatch happens before rootLayer is cleared and before super.onDestroy.
        lifecycleDispatcher.dispatchDestroy();
        if (rootLayer != null) {
            rootLayer.scene = null;
            rootLayer = null;
        }

        // Throws NullPointerException if activityHost is null, and then super.onDestroy is not
        // reached.
        Objects.requireNonNull(activityHost);
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
    }

    @Override
    public final void onBackPressed() {
        // Allow the back press to be handled by an installed handler.
        final var topCard = navStack.items.peek();
        if (topCard != null) {
            final var actHandler = topCard.handler;
            if (actHandler != null && actHandler.isAvailable()) {
                // The press is consumed here: the available handler runs and the default back
                // handling is skipped.
                actHandler.handle(null, false);
                return;
            }
        }

        // propagate the event normally if no handler was installed.
        super.onBackPressed();
    }
}
