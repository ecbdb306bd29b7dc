/*
 * Completes the app's start once the root view has a size. It sets up the globals and the device
 * kind, pushes the home model, and replaces the activity's content with a RootLayer sized to the
 * view. It then starts and resumes that layer.
 */
package base;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import org.telbelix.asdas_calculator.MainActivity;

import app.ads.RootLayer;
import app.media.FramedView.FrameBounds;
import app.model.AssessmentModel;
import app.state.AppState;
import theme.AppGlobals;

/** Finishes the start on the first layout, once the window's size is known. */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Context context;
    public final View view;
    public final MainActivity activity;

    public GlobalLayoutListener(Context context, View view, MainActivity activity) {
        this.context = context;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself first, so this setup runs only on the first layout.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Must come before the device check, which divides by the density set here.
        AppGlobals.setup(context);
        final int width = view.getWidth(), height = view.getHeight();
        // Example: 1080 px at density 2.625 is about 411 dp, which means phone. 1600 px at density
        // 2 is 800 dp, which means tablet.
        AppState.deviceType = Math.min(width, height) / AppGlobals.density >= 600 ? 2 : 1;

        activity.navStack.items.add(new AssessmentModel(activity.navStack, activity.activityHost));
        final RootLayer root = new RootLayer(context, new FrameBounds(0, 0, width, height), activity.navStack);
        activity.setContentView(root);
        activity.rootLayer = root;
        // The activity started and resumed before the root layer existed.
        root.onStart();
        root.onResume();
    }
}
