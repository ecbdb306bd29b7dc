/*
 * Runs search suggestion queries on Android's Filter machinery and hands the resulting cursor back
 * to its owner. performFiltering queries the owner, cast to SuggestionHost, only while its search
 * view and window are visible, and turns a query that throws into an empty result. publishResults
 * gives the owner the cursor only when it is non-null and differs from the current one. The owner
 * must be both a SuggestionHost and a SuggestionAdapter, because these methods cast it to each.
 */
package app.suggest;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import app.widget.SuggestionHost;

public final class SuggestionFilter extends Filter
{
	public SuggestionOwner owner;

	@Override
	public final Filter.FilterResults performFiltering (final CharSequence query)
	{
	    final SuggestionHost host = (SuggestionHost) owner;
	    // A null query is sent to the host as an empty string.
	    final String text = query == null ? "" : query.toString();
	    Cursor c = null;
	    // only query while the search view is actually shown
	    if (host.searchView.getVisibility() == View.VISIBLE
	            && host.searchView.getWindowVisibility() == View.VISIBLE) {
	        try {
	            c = host.provideSuggestionCursor(host.searchable, text);
	            // touch the rows so a failing query throws inside the try block
	            if (c != null)
	                c.getCount();
	        } catch (RuntimeException e) {
	            Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
	            c = null;
	        }
	    }
	    final Filter.FilterResults result = new Filter.FilterResults();

	    if (c != null) {
	        // The count comes from the cursor already read inside the try block.
	        result.count = c.getCount();
	        result.values = c;
	    } else {
	        result.count = 0;
	        result.values = null;
	    }
	    return result;
	}

	@Override
	public final void publishResults (final CharSequence constraint, final Filter.FilterResults results)
	{
		final Cursor last = ((SuggestionAdapter) owner).currentCursor;

		// A null result from a hidden view or a failed query keeps the current cursor, and the
		// same cursor is not set again.
		if (results.values != null && results.values != last)
			((SuggestionHost) owner).changeCursor ((Cursor) results.values);
	}

	/** lets the host turn a result cursor into its text form */
	@Override
	public final CharSequence convertResultToString (final Object resultValue)
	{
		final Cursor cursor = (Cursor) resultValue;
		return ((SuggestionHost) owner).convertCursorToString (cursor);
	}

	public SuggestionFilter (SuggestionOwner owner)
	{
		this.owner = owner;
	}

	/**
	 * Has no methods; the filter reaches its owner only through casts.
	 */
	public interface SuggestionOwner
	{
	}
}
