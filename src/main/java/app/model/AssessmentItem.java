/*
 * Base for every item on the navigation stack. It holds a title string id and optional handlers
 * that its panel calls for the menu, back button, removal and lifecycle.
 */
package app.model;

import app.action.ActionHandler;

/** An item on the navigation stack, shown by one panel. */
public class AssessmentItem extends ObservableModel {
    public int titleRes;
    /** The toolbar menu, the system back button, and the panel's removal. */
    public ActionHandler actionHandler, handler, listener;
    /** Notices of the panel's lifecycle; null when nobody listens. */
    public ActionHandler bindState, startState, resumeState, pauseState, stopState;
}
