/*
 * Fetches search suggestions from the provider named by a SearchableInfo. The host builds the
 * query URI, runs it through the view's content resolver, keeps the current cursor, and turns a
 * row into the text to fill in.
 */
package app.widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import app.suggest.SuggestionAdapter;

/** Asks a searchable's suggestion provider for the rows that match typed text. */
public class SuggestionHost extends SuggestionAdapter {
    public final View searchView;
    public final SearchableInfo searchable;

    public SuggestionHost(View searchView, SearchableInfo searchable) {
        this.searchView = searchView;
        this.searchable = searchable;
    }

    /** Queries the provider at content://authority/path/search_suggest_query, the text as selection argument. */
    public Cursor provideSuggestionCursor(SearchableInfo info, String query) {
        // No searchable or no suggestion authority means no suggestions, shown as a null cursor.
        if (info == null || info.getSuggestAuthority() == null)
            return null;
        Uri.Builder uri = new Uri.Builder().scheme("content").authority(info.getSuggestAuthority());
        if (info.getSuggestPath() != null)
            uri.appendEncodedPath(info.getSuggestPath());
        uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        // The typed text is the only selection argument, and the returned cursor belongs to the
        // caller until it is passed to changeCursor.
        return searchView.getContext().getContentResolver().query(uri.build(), null, info.getSuggestSelection(), new String[] { query }, null);
    }

    public void changeCursor(Cursor cursor) {
        // The old cursor is closed only when it is a different one, so passing the same cursor
        // twice keeps it open.
        if (currentCursor != null && currentCursor != cursor)
            currentCursor.close();
        currentCursor = cursor;
    }

    /** The row's query text, or its first line when it has none. */
    public CharSequence convertCursorToString(Cursor cursor) {
        if (cursor == null)
            return null;
        int column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
        // A missing query column, or a null value in it, falls back to the first text line.
        if (column < 0 || cursor.isNull(column))
            column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
        return column < 0 ? null : cursor.getString(column);
    }
}
