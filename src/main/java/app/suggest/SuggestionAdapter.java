/*
 * Base that keeps the suggestion cursor last given to it; SuggestionHost closes a cursor when it
 * is replaced.
 */
package app.suggest;

import android.database.Cursor;

/** Holds the suggestion cursor that the filter last published. */
public class SuggestionAdapter implements SuggestionFilter.SuggestionOwner {
    public Cursor currentCursor;
}
