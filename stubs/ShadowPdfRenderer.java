// Stand-in for the platform PdfRenderer, which Robolectric cannot run (it fails in ParcelFileDescriptor.detachFd): reads the page count and page sizes from the PDF file and renders blank (white) pages.
package stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Unlike the platform PdfRenderer, which allows one open page at a time and throws
 * IllegalStateException from openPage while another page is open, this stub keeps no open-page
 * state, so several pages can be open together and left unclosed.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern OBJECT = Pattern.compile("\\bobj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern PAGES = Pattern.compile("/Type\\s*/Pages\\b");
    private static final String NUMBER = "\\s*(-?[\\d.]+)";
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[" + NUMBER + NUMBER + NUMBER + NUMBER + "\\s*\\]");

    @RealObject private PdfRenderer _realRenderer;
    private ParcelFileDescriptor _input;
    // Width and height in points per page, in file order.
    private final List<int[]> _pageSizes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        _input = input;
        InputStream in = new FileInputStream(input.getFileDescriptor());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String pdf = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        // A page without its own MediaBox inherits the page tree's.
        int[] treeSize = null;
        Matcher object = OBJECT.matcher(pdf);
        while (object.find()) {
            String body = object.group(1);
            Matcher box = MEDIA_BOX.matcher(body);
            int[] size = box.find() ? new int[] {
                Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))) } : null;
            if (PAGES.matcher(body).find()) {
                treeSize = size;
            } else if (PAGE.matcher(body).find()) {
                _pageSizes.add(size);
            }
        }
        for (int i = 0; i < _pageSizes.size(); i++) {
            if (_pageSizes.get(i) == null) {
                _pageSizes.set(i, treeSize);
            }
        }
    }

    @Implementation
    protected int getPageCount() {
        return _pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= _pageSizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
            ClassParameter.from(PdfRenderer.class, _realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        _input.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int[] _size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            ShadowPdfRenderer shadow = Shadow.extract(renderer);
            _size = shadow._pageSizes.get(index);
        }

        @Implementation
        protected int getWidth() {
            return _size[0];
        }

        @Implementation
        protected int getHeight() {
            return _size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // The platform draws the page content through the clip and transform and rejects an
            // unknown render mode, but here all three arguments are ignored and the whole bitmap
            // is erased.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
