/*
 * Tests library classes apart from the app's screens: content committed by an input method, search
 * suggestions from a content provider, colour math and insets. commit wires a view's
 * receive-content listener and a wrapped BaseInputConnection that both record into one list. The
 * length and order of that list show which of them the ContentInputConnection called. filterIn
 * registers the Words provider and clears its static asked list before each use. filter runs the
 * asynchronous SuggestionFilter and waits for the count it publishes.
 */
package org.telbelix.asdas_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.graphics.ColorUtils;
import app.graphics.EdgeInsets;
import app.input.ContentInputConnection;
import app.input.ContentReceiver;
import app.suggest.SuggestionFilter;
import app.widget.SuggestionHost;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private static final Uri IMAGE = Uri.parse("content://org.example.keyboard/sticker.png");
    private static final Uri LINK = Uri.parse("https://example.org/sticker");

    /** Commits an image through the wrapped connection of a view whose listener answers as told. */
    private static boolean commit(View view, int flags, boolean take, List<ContentInfo> received) {
        // The listener records every payload. Returning null consumes the payload, and returning
        // it unchanged declines it.
        view.setOnReceiveContentListener(new String[] { "image/*" }, (v, payload) -> {
            received.add(payload);
            return take ? null : payload;
        });
        // The wrapped connection records null as a marker and refuses the content, so its entry
        // shows it was called and its false becomes the result.
        BaseInputConnection wrapped = new BaseInputConnection(view, false) {
            @Override
            public boolean commitContent(InputContentInfo info, int flags, android.os.Bundle opts) {
                received.add(null);
                return false;
            }
        };
        ContentInputConnection connection = new ContentInputConnection(wrapped, new ContentReceiver(view));
        // The content has a content URI, a PNG description and a link URI, and the tests check
        // that each one reaches the listener's payload.
        InputContentInfo info = new InputContentInfo(IMAGE, new ClipDescription("sticker", new String[] { "image/png" }), LINK);
        return connection.commitContent(info, flags, null);
    }

    @Test
    public void aCommittedImageReachesTheViewsListener() {
        View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        List<ContentInfo> received = new ArrayList<>();
        assertTrue(commit(view, 0, true, received));
        // A single entry shows the listener took the content and the wrapped connection was never
        // reached.
        assertEquals("the wrapped connection is not asked", 1, received.size());
        assertEquals(IMAGE, received.get(0).getClip().getItemAt(0).getUri());
        assertEquals(LINK, received.get(0).getLinkUri());
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, received.get(0).getSource());
    }

    @Test
    public void aDecliningViewLeavesTheCommitToTheWrappedConnection() {
        View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        List<ContentInfo> received = new ArrayList<>();
        assertFalse(commit(view, 0, false, received));
        // Two entries, the listener's first and then the null marker, show that a declined payload
        // falls through to the wrapped connection, whose false is returned.
        assertEquals(2, received.size());
        assertNull("then the wrapped connection takes it", received.get(1));
    }

    @Test
    public void theReadPermissionFlagHandsTheInfoOnInTheExtras() {
        View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        List<ContentInfo> received = new ArrayList<>();
        assertTrue(commit(view, InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, true, received));
        // With the grant-read flag, the original InputContentInfo travels in the payload's extras
        // under this key.
        assertNotNull(received.get(0).getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", InputContentInfo.class));
    }

    /** A suggestion provider that answers each query with two rows, or fails for "fail". */
    public static final class Words extends ContentProvider {
        /**
         * Holds each query's selection arguments in call order. Because it is static, it outlives
         * a test, which is why filterIn clears it.
         */
        static final List<String[]> asked = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            asked.add(args);
            // Throws for "fail", so a test can see how the filter handles a provider error.
            if ("fail".equals(args[0]))
                throw new IllegalStateException("the provider failed");
            MatrixCursor rows = new MatrixCursor(new String[] { "_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_QUERY });
            rows.addRow(new Object[] { 1, "Back pain", "back pain" });
            // The second row has no query text, so conversion has to fall back to its first line.
            rows.addRow(new Object[] { 2, "Peripheral pain", null });
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static SuggestionFilter filterIn(Activity activity, View searchView) {
        Robolectric.setupContentProvider(Words.class, "org.example.words");
        Words.asked.clear();
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.label, "@string/app_name")
                .addAttribute(android.R.attr.searchSuggestAuthority, "org.example.words")
                .addAttribute(android.R.attr.searchSuggestSelection, "word MATCH ?")
                .build();
        // SearchableInfo is built through its attribute-set constructor by reflection. The
        // selection "word MATCH ?" is why the typed text reaches the provider as the first
        // selection argument.
        SearchableInfo searchable = ReflectionHelpers.callConstructor(SearchableInfo.class,
                ClassParameter.from(Context.class, activity), ClassParameter.from(AttributeSet.class, attributes),
                ClassParameter.from(ComponentName.class, activity.getComponentName()));
        activity.setContentView(searchView);
        // The host never shows the window by itself, as a device's window manager does.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        return new SuggestionFilter(new SuggestionHost(searchView, searchable));
    }

    /** Filters as a text field does: on the filter's thread, published on the main thread. */
    private static int filter(SuggestionFilter filter, String text) throws InterruptedException {
        // -1 marks that no result has arrived yet, because a published count of 0 is a real
        // answer.
        int[] count = { -1 };
        filter.filter(text, found -> count[0] = found);
        // Polls up to 500 times, 5 ms apart, for about 2.5 seconds at most. Each pass idles the
        // main looper so that the publish step posted there can run. If nothing arrives, -1 is
        // returned.
        for (int i = 0; i < 500 && count[0] < 0; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return count[0];
    }

    @Test
    public void aQueryPublishesTheProvidersRowsAndTheirText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuggestionFilter filter = filterIn(activity, new View(activity));
        assertEquals(2, filter(filter, "pain"));
        assertEquals("pain", Words.asked.get(0)[0]);
        Cursor cursor = ((SuggestionHost) filter.owner).currentCursor;
        cursor.moveToFirst();
        // The first row converts to its query column, "back pain", not to its display text.
        assertEquals("back pain", filter.convertResultToString(cursor));
        cursor.moveToNext();
        assertEquals("the first line without a query", "Peripheral pain", filter.convertResultToString(cursor));
    }

    @Test
    public void aFailingProviderOrAHiddenSearchViewGivesNoResult() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View searchView = new View(activity);
        SuggestionFilter filter = filterIn(activity, searchView);
        assertEquals(2, filter(filter, "pain"));
        Cursor shown = ((SuggestionHost) filter.owner).currentCursor;
        // A failing provider publishes 0 instead of letting the exception escape the filter.
        assertEquals(0, filter(filter, "fail"));
        // The host keeps the cursor from the earlier query, so a failure leaves the rows already
        // shown in place.
        assertSame("the shown rows stay", shown, ((SuggestionHost) filter.owner).currentCursor);

        searchView.setVisibility(View.GONE);
        assertEquals(0, filter(filter, "pain"));
        // With the view gone the count is 0, and the provider was asked only twice in all, for
        // "pain" and "fail".
        assertEquals("a hidden view asks nothing", 2, Words.asked.size());
    }

    @Test
    public void colorsBlendAndConvertFromXyz() {
        // Half-alpha red over opaque blue gives red 255 × 128/255 = 128 and blue 255 × 127/255 =
        // 127, and the result is opaque.
        assertEquals(Color.argb(255, 128, 0, 127), ColorUtils.blendColors(Color.argb(128, 255, 0, 0), Color.BLUE));
        assertEquals("the D65 white point", Color.WHITE, ColorUtils.xyzToRgb(95.047, 100, 108.883));
        // This XYZ point lies outside the RGB range, so its channels are clamped to 0..255 rather
        // than wrapped.
        int outOfGamut = ColorUtils.xyzToRgb(80, 20, 0);
        assertEquals("red clamps at 255", 255, Color.red(outOfGamut));
        assertEquals("green clamps at 0", 0, Color.green(outOfGamut));
    }

    @Test
    public void insetsComeFromARect() {
        EdgeInsets insets = EdgeInsets.fromRect(new Rect(1, 2, 3, 4));
        assertEquals(EdgeInsets.of(1, 2, 3, 4), insets);
        assertEquals(Insets.of(1, 2, 3, 4), insets.toInsets());
        // An empty rect returns the shared EMPTY instance, not a new equal object.
        assertSame(EdgeInsets.EMPTY, EdgeInsets.fromRect(new Rect()));
    }
}
