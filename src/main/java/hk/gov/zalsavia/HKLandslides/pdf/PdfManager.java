/*
 * Renders the first page of a PDF file into a new bitmap with the platform PdfRenderer. The
 * renderer and page are opened and closed within each call.
 */
package hk.gov.zalsavia.HKLandslides.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Renders PDF pages through the platform's PdfRenderer.
 */
@Singleton
public class PdfManager {
    @Inject
    public PdfManager() {
    }

    /**
     * The first page, scale pixels per point; on white unless transparent.
     */
    public Bitmap renderFirstPage(File file, float scale, boolean transparent) throws IOException {
        PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        try {
            PdfRenderer.Page page = renderer.openPage(0);
            try {
                // The size is the page's point size times scale, rounded; for example, a 612×792
                // page at scale 2 gives 1224×1584 pixels.
                Bitmap bitmap = Bitmap.createBitmap(Math.round(page.getWidth() * scale),
                    Math.round(page.getHeight() * scale), Bitmap.Config.ARGB_8888);
                if (!transparent) {
                    // A new ARGB_8888 bitmap starts fully transparent, so this fill is what gives
                    // the page an opaque white background.
                    bitmap.eraseColor(Color.WHITE);
                }
                // No transform: the page fills the bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            } finally {
                // The page has to be closed before the renderer. The nested finally blocks keep
                // that order even when rendering throws.
                page.close();
            }
        } finally {
            renderer.close();
        }
    }
}
