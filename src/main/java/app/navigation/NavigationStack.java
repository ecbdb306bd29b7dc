/*
 * Holds the one item list that models push to and pop from. The home model is at the bottom.
 */
package app.navigation;

import app.model.AssessmentItem;
import app.model.ItemList;

/** The items shown one above the other; the last one is on screen. */
public final class NavigationStack {
    public final ItemList<AssessmentItem> items = new ItemList<>();
}
