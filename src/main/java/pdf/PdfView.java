/*
 * Displays a PDF as a vertical stack of page images inside a scroll view. A Loader opens its
 * source with PdfRenderer and renders every page into a bitmap at dpScale. Each bitmap is added to
 * the column as an ImageView. The renderer stays open in the view until release or the next load.
 */
package pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.IOException;

import sources.PdfSource;

/** Shows the pages of a PDF one under the other in a scrolling column. */
public final class PdfView extends ScrollView {
    /** Pages fill the view's width; otherwise they keep their rendered size. */
    public boolean fullscreen;
    public final LinearLayout column;
    public PdfRenderer renderer;

    public PdfView(Context context) {
        super(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    /** Renders a source's pages into the column. */
    public final class Loader {
        public final PdfSource source;
        /** Pixels per PDF point. */
        public float dpScale = 1;

        public Loader(PdfSource source) {
            this.source = source;
        }

        public void load() {
            // Closes any earlier renderer and removes its pages, so loading again replaces the
            // content instead of adding to it.
            release();
            column.removeAllViews();
            try {
                renderer = new PdfRenderer(source.open(getContext()));
            } catch (IOException exc) {
                exc.printStackTrace();
                // When the source cannot be opened, the column stays empty.
                return;
            }
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Example: an A4 page of 595 × 842 points at a dpScale of 2 gives a 1190 × 1684 px
                // bitmap.
                Bitmap bitmap = Bitmap.createBitmap(Math.round(page.getWidth() * dpScale), Math.round(page.getHeight() * dpScale), Bitmap.Config.ARGB_8888);
                // Fills the bitmap with white first, so pages without a background don't render as
                // transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Each page is closed before the next opens, because PdfRenderer allows one open
                // page at a time.
                page.close();

                ImageView pageView = new ImageView(getContext());
                pageView.setImageBitmap(bitmap);
                // Keeps the page's aspect ratio when fullscreen stretches the view to full width.
                pageView.setAdjustViewBounds(true);
                column.addView(pageView, new LinearLayout.LayoutParams(fullscreen ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void release() {
        if (renderer != null) {
            // Safe to call more than once: after the first call the renderer is null.
            renderer.close();
            renderer = null;
        }
    }
}
