/*
 * Shadows PdfRenderer for Robolectric: regular expressions pull the page count and MediaBox sizes
 * from the file's text instead of parsing the PDF.
 */
package pdfrenderer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in, not the real renderer: Robolectric's host has no working PdfRenderer. This shadow
 * reads the page count and each page's size (its MediaBox, in points) from the PDF file itself,
 * and paints every page plain white. Registered in robolectric.properties for the tests and the
 * start.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern OBJECT = Pattern.compile("obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    @RealObject
    private PdfRenderer renderer;
    final List<int[]> pageSizes = new ArrayList<>();
    private ParcelFileDescriptor input;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        byte[] buffer = new byte[8192];
        for (int count; (count = in.read(buffer)) > 0; )
            bytes.write(buffer, 0, count);
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF"))
            throw new IOException("not a PDF file");

        // A page without a MediaBox of its own inherits the first one given in the page tree.
        Matcher tree = MEDIA_BOX.matcher(text);
        int[] inherited = tree.find() ? size(tree) : new int[] { 612, 792 };
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            String body = object.group(1);
            if (!PAGE.matcher(body).find())
                continue;
            Matcher box = MEDIA_BOX.matcher(body);
            pageSizes.add(box.find() ? size(box) : inherited);
        }
    }

    private static int[] size(Matcher box) {
        double width = Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1));
        double height = Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2));
        return new int[] { (int) Math.round(Math.abs(width)), (int) Math.round(Math.abs(height)) };
    }

    @Implementation
    protected int getPageCount() {
        return pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Unlike the real renderer, this does not throw when another page is still open or the
        // renderer was closed.
        if (index < 0 || index >= pageSizes.size())
            throw new IllegalArgumentException("Invalid page index");
        return Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[] { PdfRenderer.class, int.class }, new Object[] { renderer, index });
    }

    @Implementation
    protected void close() throws IOException {
        input.close();
    }

    /** A page of the stand-in renderer: its size from the file, painted white. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int index;
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            ShadowPdfRenderer document = Shadow.extract(renderer);
            this.index = index;
            this.size = document.pageSizes.get(index);
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Unlike the real Page.render, which draws the page's content, this fills the whole
            // bitmap white and ignores the clip, transform and render mode.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
