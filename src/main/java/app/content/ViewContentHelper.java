/*
 * Gives content to a view and returns whatever the view refused, so the caller can handle the
 * rest.
 */
package app.content;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

/** Offers content to a view, and returns what the view did not take (null when it took all). */
public final class ViewContentHelper {
    public static ReceivedContent receiveContent(View view, ReceivedContent content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContentInfo remaining = view.performReceiveContent(content.info);
            // The platform returns null when the view took everything; otherwise the rest is
            // wrapped again.
            return remaining == null ? null : new ReceivedContent(remaining);
        }
        // Below API 31 nothing is offered, so all of the content counts as remaining.
        return content;
    }
}
