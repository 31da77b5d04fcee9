/*
 * Runs the folio reader on the sample folio written by sampleFolio, flinging from article to
 * article and pinching to zoom. The folio builder and the synthetic touch events are shared with
 * other test classes. The test injects FolioActivity and sets the current folio before setup, so
 * the model already holds the parsed folio when the activity is created. awaitBitmap then pumps
 * the main looper until an image layer of the current content shows a bitmap. Touch events carry
 * real uptime stamps and pointer ids, so gesture code sees distinct times and can tell the two
 * fingers apart.
 */
package hk.gov.zalsavia.HKLandslides.folioview;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hk.gov.zalsavia.HKLandslides.LibraryActivity;
import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.content.HtmlAssetView;
import hk.gov.zalsavia.HKLandslides.foliomodel.parser.FolioParser;
import hk.gov.zalsavia.HKLandslides.model.Folio;

import java.io.*;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /** Articles of a PNG page with thumbnail, a PDF page (30 x 50 pt), an HTML page. */
    public static File sampleFolio(File dir) throws IOException {
        dir.mkdirs();
        // Size 1 writes thumb.png at 4x6 px and size 10 writes page.png at 40x60 px; the height 60
        // checked later comes from here.
        for (int size : new int[] { 1, 10 }) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, size == 1 ? "thumb.png" : "page.png"))) {
                Bitmap.createBitmap(4 * size, 6 * size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // A minimal PDF whose only page inherits its 30 x 50 MediaBox from its Pages node.
        write(dir, "page.pdf", "%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R] /Count 1 /MediaBox [0 0 30 50] >> endobj\n"
            + "2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n%%EOF\n");
        write(dir, "page.html", "<p>Slopes</p>");
        return write(dir, "folio.xml", "<folio id='f1' title='Slopes' cover='thumb.png'>"
            + "<article id='a1'><tile content='page.png' thumbnail='thumb.png'/></article>"
            + "<article id='a2'><tile content='page.pdf' thumbnail='thumb.png'/></article>"
            + "<article id='a3' trusted='true'><tile content='page.html'/></article></folio>");
    }

    @Test
    public void showsArticlesOneByOneWithFlingsAndPinches() throws Exception {
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        Folio folio = new FolioParser().parseFolio(sampleFolio(new File(library.getFilesDir(), "folios/f1")));
        ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class, new Intent(library, FolioActivity.class));
        FolioActivity reader = controller.get();
        // Injection and setCurrentFolio both run before controller.setup(), so the model already
        // holds the folio when setup creates the activity.
        MainApplication.getApplication().getApplicationGraph().inject(reader); // for its FolioViewModel
        reader._folioViewModel.setCurrentFolio(folio);
        controller.setup();

        // Layer 1 of the first content is the 40x60 page.png, so its bitmap is 60 tall.
        assertEquals(60, awaitBitmap(reader, 1).getHeight());
        assertEquals(View.VISIBLE, reader._page.getVisibility());

        fling(reader, -1);
        assertSame(folio.getArticles().get(1), reader._folioViewModel.getCurrentArticle());
        // The PDF page is 50 pt tall; at twice scale that gives 100 px.
        assertEquals(100, awaitBitmap(reader, 2).getHeight()); // viewport: 2x
        assertEquals(View.VISIBLE, reader._page.getVisibility());

        fling(reader, -1);
        HtmlAssetView html = (HtmlAssetView) reader._contents.get(0);
        ShadowWebView web = shadowOf(html);
        assertTrue(web.getLastLoadedUrl().endsWith("f1/page.html"));
        // The page stays invisible while the HTML loads. The test calls onPageFinished itself,
        // since Robolectric's shadow WebView loads nothing.
        assertEquals(View.INVISIBLE, reader._page.getVisibility());
        web.getWebViewClient().onPageFinished(html, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, reader._page.getVisibility());

        // A positive direction moves the finger to the right and goes back one article, to the
        // PDF.
        fling(reader, 1);
        assertSame(folio.getArticles().get(1), reader._folioViewModel.getCurrentArticle());
        for (MotionEvent event : pinch()) {
            reader.dispatchTouchEvent(event);
        }
        // The fingers start 200 px apart (100 and 300) and end 400 px apart (0 and 400), so the
        // page scales up well past 1.2.
        assertTrue(reader._page.getScaleX() > 1.2f);
    }

    public static MotionEvent[] pinch() {
        // The pointer index is packed into the action above ACTION_POINTER_INDEX_SHIFT. A 1 there
        // marks the second finger as the one going down or up.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        // Only x changes; y stays 0 for every pointer.
        return new MotionEvent[] { event(ACTION_DOWN, 100), event(ACTION_POINTER_DOWN | second, 100, 300),
            event(ACTION_MOVE, 50, 350), event(ACTION_MOVE, 0, 400), event(ACTION_POINTER_UP | second, 0, 400), event(ACTION_UP, 0) };
    }

    public static MotionEvent event(int action, float... xs) {
        PointerProperties[] properties = new PointerProperties[xs.length];
        PointerCoords[] coords = new PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            (properties[i] = new PointerProperties()).id = i;
            (coords[i] = new PointerCoords()).x = xs[i];
        }
        // Advances the clock by 10 ms, so each event is later than the one before and timing-based
        // gesture code sees real motion over time.
        SystemClock.sleep(10);
        long time = SystemClock.uptimeMillis();
        // Down time equals event time. The fixed arguments are meta state 0, button state 0, x and
        // y precision 1, device id 0, edge flags 0, the touchscreen source and flags 0.
        return obtain(time, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private static void fling(FolioActivity reader, int direction) {
        for (int i = 0; i < 4; i++) {
            // Four events 80 px apart. With direction -1 they run 300, 220, 140, 60: a 240 px
            // leftward swipe over 30 ms, which should read as a fling to the next article.
            reader.dispatchTouchEvent(event(i == 0 ? ACTION_DOWN : i == 3 ? ACTION_UP : ACTION_MOVE, 300 + direction * 80 * i));
        }
    }

    private static Bitmap awaitBitmap(FolioActivity reader, int layer) throws InterruptedException {
        // layer is a child index inside the view of the current content.
        ImageView view = (ImageView) ((ViewGroup) reader._contents.get(0).getView()).getChildAt(layer);
        // Up to 500 tries of 10 ms, about 5 seconds, idling the main looper so a decoded bitmap
        // can be posted. If none arrives, getBitmap below is called on null and throws.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static File write(File dir, String name, String text) throws IOException {
        Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
        // Returns the folder, not the file, so sampleFolio can hand back its last write directly.
        return dir;
    }
}
