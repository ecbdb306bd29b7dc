/*
 * Keeps one RtlPanel child per item in the scene's item list, in the same order, picking the panel
 * class from the item's type. Item list changes arrive through the listener callbacks and go
 * through scheduleSync, which batches them while the layer is resumed. syncPanels compares both
 * lists by identity from the front, moves every panel from the first mismatch onward into
 * removedPanels, and appends hidden panels for the new items. updatePanelStates then tears down
 * removed panels and gives only the last panel the layer's own started and resumed state. The
 * layer listens to the list only between onStart and onStop.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import app.assessment.AssessmentLayout;
import app.assessment.CalculatorPage;
import app.assessment.CalculatorResultPage;
import app.assessment.RtlPanel;
import app.model.AssessmentItem;
import app.model.AssessmentModel;
import app.model.CalculatorItem;
import app.model.ItemList;
import app.model.ResultModel;
import app.navigation.NavigationStack;

public final class ChildListLayer extends BaseLayer implements ItemList.Listener<AssessmentItem> {
	public Handler handler;
	public ArrayList<RtlPanel> panels = new ArrayList<>();
	public ArrayList<RtlPanel> removedPanels = new ArrayList<>();

	public ChildListLayer(Context ctx, FrameBounds bounds, NavigationStack data) {
		super(ctx, bounds, data);
	}

	// Brings the panel list in line with the scene's items; with transition set, the old and new top panels are moved through their lifecycle.
	public final void syncPanels(boolean transition) {
		// Both indexes default to the list size, meaning nothing differs. Example: panels [A,B,C]
		// and items [A,B,D,E] give 2 for both, so C is dropped and panels are built for D and E;
		// panels [A,B,C] and items [A,B] give firstNewItem 2 (none new) and firstStalePanel 2.
		int firstNewItem = this.scene.items.size();
		int firstStalePanel = this.panels.size();
		for (int index = 0; index < this.scene.items.size(); index++) {
			AssessmentItem item = this.scene.items.get(index);
			if (this.panels.size() <= index || this.panels.get(index).getContainer() != item) {
				firstNewItem = index;
				break;
			}
		}
		for (int index = 0; index < this.panels.size(); index++) {
			RtlPanel panel = this.panels.get(index);
			if (this.scene.items.size() <= index || this.scene.items.get(index) != panel.getContainer()) {
				firstStalePanel = index;
				break;
			}
		}
		if (firstNewItem >= this.scene.items.size() && firstStalePanel >= this.panels.size()) {
			updatePanelStates();
			return;
		}
		RtlPanel newTop = null;
		// The old top is captured before any removal so the transition can still pause and stop it
		// after it has been moved to removedPanels.
		RtlPanel previousTop = this.panels.size() > 0 ? this.panels.get(this.panels.size() - 1) : null;
		// Every panel after the first mismatch is dropped even if its item appears again later in
		// the list; that item gets a newly built panel.
		while (this.panels.size() > firstStalePanel) {
			RtlPanel stalePanel = this.panels.get(firstStalePanel);
			this.panels.remove(stalePanel);
			this.removedPanels.add(stalePanel);
		}
		if (firstNewItem < this.scene.items.size()) {
			while (firstNewItem < this.scene.items.size()) {
				AssessmentItem item = this.scene.items.get(firstNewItem);
				FrameBounds frameBounds = getBounds();
				Context context = getContext();
				RtlPanel rtlPanel;
				if (item instanceof AssessmentModel) {
					rtlPanel = new AssessmentLayout(item, frameBounds, context);
				} else if (item instanceof CalculatorItem) {
					rtlPanel = new CalculatorPage(item, frameBounds, context);
				} else if (item instanceof ResultModel) {
					rtlPanel = new CalculatorResultPage(item, frameBounds, context);
				} else {
					rtlPanel = new RtlPanel(item, frameBounds, context);
				}
				this.panels.add(rtlPanel);
				addView(rtlPanel);
				// New panels start hidden; the transition or updatePanelStates makes only the top
				// one visible.
				rtlPanel.setVisibility(GONE);
				firstNewItem++;
			}
			if (transition) {
				// Order of the forward transition: show the new top, pause the old top, start the
				// new top, stop the old top, then resume the new top.
				RtlPanel topPanel = this.panels.get(this.panels.size() - 1);
				if (topPanel.getVisibility() != VISIBLE) {
					topPanel.setVisibility(VISIBLE);
				}
				if (previousTop != null && previousTop.resumed) {
					previousTop.onPause();
				}
				if (!topPanel.started) {
					topPanel.onStart();
				}
				if (previousTop != null && previousTop.started) {
					previousTop.onStop();
				}
				if (!topPanel.resumed) {
					topPanel.onResume();
				}
				updatePanelStates();
				return;
			}
			updatePanelStates();
		} else if (this.removedPanels.size() > 0) {
			// Removal-only transition: the panel now last becomes the top; with no panels left,
			// newTop stays null and the old top is only paused and stopped.
			if (transition) {
				if (this.panels.size() > 0) {
					newTop = this.panels.get(this.panels.size() - 1);
				}
				if (previousTop.resumed) {
					previousTop.onPause();
				}
				if (newTop != null) {
					if (newTop.getVisibility() != VISIBLE) {
						newTop.setVisibility(VISIBLE);
					}
					if (!newTop.started) {
						newTop.onStart();
					}
				}
				if (previousTop.started) {
					previousTop.onStop();
				}
				if (newTop != null && !newTop.resumed) {
					newTop.onResume();
				}
				updatePanelStates();
				return;
			}
			updatePanelStates();
		}
	}

	// While resumed, the sync is delayed briefly so that several list changes are handled at once.
	public final void scheduleSync() {
		Handler handler = this.handler;
		if (handler != null) {
			// Any pending sync is cancelled, so only the most recent request runs.
			handler.removeCallbacksAndMessages(null);
			this.handler = null;
		}
		if (!resumed) {
			// A layer that is not resumed syncs at once, with no transition.
			syncPanels(resumed);
			return;
		}
		// The delay is 10 ms, and the runnable reads resumed when it fires, not when it was
		// posted.
		this.handler = new Handler();
		this.handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ChildListLayer.this.handler = null;
				ChildListLayer.this.syncPanels(resumed);
			}
		}, 10);
	}

	// Tears down removed panels and shows only the top panel, matching this layer's own state.
	public final void updatePanelStates() {
		while (this.removedPanels.size() > 0) {
			// Each removed panel is paused, detached, stopped and then notified with its
			// container's listener before it leaves the list.
			RtlPanel remove = this.removedPanels.get(0);
			if (remove.resumed) {
				remove.onPause();
			}
			remove.removeFromParent();
			if (remove.started) {
				remove.onStop();
			}
			remove.notifyCallback(remove.container.listener);
			this.removedPanels.remove(remove);
		}
		for (int index = 0; index < this.panels.size(); index++) {
			RtlPanel panel = this.panels.get(index);
			// Every panel but the last is paused and stopped; the last is too when the layer
			// itself is not resumed or not started.
			if (panel.resumed && (!resumed || index < this.panels.size() - 1)) {
				panel.onPause();
			}
			// Every panel is hidden here, and the last one is shown again below.
			if (index < this.panels.size() && panel.getVisibility() != GONE) {
				panel.setVisibility(GONE);
			}
			if (panel.started && (!started || index < this.panels.size() - 1)) {
				panel.onStop();
			}
			if (index == this.panels.size() - 1) {
				if (started && !panel.started) {
					panel.onStart();
				}
				if (panel.getVisibility() == GONE) {
					panel.setVisibility(VISIBLE);
				}
				if (resumed && !panel.resumed) {
					panel.onResume();
				}
			}
		}
	}

	@Override
	public final void onItemAdded(AssessmentItem item) {
		scheduleSync();
	}

	@Override
	public final void onItemRemoved(AssessmentItem item) {
		scheduleSync();
	}

	@Override
	public final void onStart() {
		super.onStart();
		ItemList<AssessmentItem> items = this.scene.items;
		// The check keeps the layer from being registered twice when onStart is called again.
		if (!items.listeners.contains(this)) {
			items.listeners.add(this);
		}
		// No transition here, since the layer is not resumed yet; updatePanelStates starts the top
		// panel.
		syncPanels(false);
	}

	@Override
	public final void onResume() {
		resumed = true;
		updatePanelStates();
	}

	@Override
	public final void onStop() {
		// The flag is cleared before updatePanelStates so the top panel is stopped too; onPause
		// clears resumed the same way.
		started = false;
		ItemList<AssessmentItem> items = this.scene.items;
		if (items.listeners.contains(this)) {
			items.listeners.remove(this);
		}
		updatePanelStates();
	}

	@Override
	public final void onPause() {
		resumed = false;
		updatePanelStates();
	}
}
