/*
 * Root of the layer tree: owns a single ChildListLayer, made in setupViews, passes its lifecycle
 * calls and bounds down to it, and spreads height changes to every FramedView it collects.
 * setupViews must run before any lifecycle or bounds call, because childLayer is null until then.
 * bounds starts as FrameBounds.empty() in bindData and is replaced with the parent's bounds in
 * onBoundsChanged.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.media.FramedView;
import app.navigation.NavigationStack;

public final class RootLayer extends BaseLayer {
	public FrameBounds bounds;
	public int initialHeight = 0;
	public ChildListLayer childLayer;

	public RootLayer(Context ctx, FrameBounds bounds, NavigationStack data) {
		super(ctx, bounds, data);
	}

	@Override
	public final void onBoundsChanged() {
		this.bounds = super.getBounds();
		this.childLayer.setFrame(getBounds());
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public final void onPreviousHeightDelta(int delta) {
		ArrayList<FramedView> views = new ArrayList<>();
		// The delta reaches every FramedView that collectViews collects from this view.
		collectViews(FramedView.class, this, views);
		for (FramedView view : views) {
			view.onPreviousHeightDelta(delta);
		}
	}

	@Override
	public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// A zero old width marks the first layout, which records nothing. The check runs in a
		// posted Runnable, after the current size change completes.
		if (oldWidth != 0) {
			post(new Runnable() {

				@Override
				public void run() {
					// The first recorded height is the reference for later size changes.
					if (RootLayer.this.initialHeight == 0) {
						RootLayer.this.initialHeight = oldHeight;
					}
					// Example: the first change from 2000 to 1200 sets initialHeight to 2000 and
					// reports a shrink of 800; a later change from 1200 back to 2000 reports a
					// previous delta of 800 and no shrink.
					if (oldHeight != RootLayer.this.initialHeight) {
						RootLayer.this.onPreviousHeightDelta(RootLayer.this.initialHeight - oldHeight);
					}
					if (height < RootLayer.this.initialHeight) {
						RootLayer.this.onHeightShrink(RootLayer.this.initialHeight - height);
					}
				}
			});
		}
	}

	@Override
	public final void bindData(Object obj) {
		this.scene = (NavigationStack) obj;
		this.bounds = FrameBounds.empty();
	}

	@Override
	public final void setupViews() {
		super.setupViews();
		this.childLayer = new ChildListLayer(getContext(), getBounds(), this.scene);
		addView(this.childLayer);
	}

	@Override
	public FrameBounds getBounds() {
		return this.bounds;
	}

	@Override
	public final void onStart() {
		super.onStart();
		this.childLayer.onStart();
	}

	@Override
	public final void onResume() {
		resumed = true;
		this.childLayer.onResume();
	}

	@Override
	public final void onStop() {
		started = false;
		this.childLayer.onStop();
	}

	@Override
	public final void onPause() {
		resumed = false;
		// Same effect as the child's own onPause: it clears the child's resumed flag and reapplies
		// panel states.
		this.childLayer.resumed = false;
		this.childLayer.updatePanelStates();
	}

	@Override
	public final void onHeightShrink(int delta) {
		ArrayList<FramedView> views = new ArrayList<>();
		collectViews(FramedView.class, this, views);
		for (FramedView view : views) {
			view.onHeightShrink(delta);
		}
	}
}
