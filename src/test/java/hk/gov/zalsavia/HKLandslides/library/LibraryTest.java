/*
 * Tests the library screen: its grid of folio covers, the sign-in banner above it, and how it lets
 * go of its models once destroyed. start() writes three folio folders into the app's files, starts
 * LibraryActivity and waits until the cover adapter has rows and the grid shows one. The adapter
 * counts rows, each a CoverGroup holding as many covers as the screen width allows, so the dp
 * width in the qualifiers sets the column count. Covers, filters and signals finish
 * asynchronously, so checks go through waitFor, which pumps the main looper in 20 ms slices.
 */
package hk.gov.zalsavia.HKLandslides.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hk.gov.zalsavia.HKLandslides.LibraryActivity;
import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.R;
import hk.gov.zalsavia.HKLandslides.entitlement.EntitlementService;
import hk.gov.zalsavia.HKLandslides.folioview.FolioActivity;
import hk.gov.zalsavia.HKLandslides.jsapi.JsApiMediator;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.DirectEntitlementServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-port-xhdpi")
public class LibraryTest {
    private ActivityController<LibraryActivity> _controller;
    private LibraryActivity _activity;
    private CoverGridView _grid;

    /** Three folios, "Folio 0".."Folio 2", with covers 300, 301 and 302 px wide; then the app's start. */
    private CoverAdapter start() throws Exception {
        // All covers are 400 tall; widths of 300, 301 and 302 tell them apart once decoded.
        for (int i = 0; i < 3; i++) {
            File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "folios/f" + i);
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, "cover.png"))) {
                Bitmap.createBitmap(300 + i, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Files.write(new File(folder, "folio.xml").toPath(),
                ("<folio id=\"f" + i + "\" title=\"Folio " + i + "\" cover=\"cover.png\"/>").getBytes());
        }
        _controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        _activity = _controller.get();
        _grid = _activity.findViewById(R.id.cover_grid);
        // The grid's adapter is wrapped for header views, so the CoverAdapter is taken from inside
        // it.
        CoverAdapter adapter = (CoverAdapter) ((HeaderViewListAdapter) _grid.getAdapter()).getWrappedAdapter();
        // Both conditions are needed: the adapter can report rows before the grid has laid any
        // out.
        waitFor(() -> adapter.getCount() > 0 && row() != null);
        return adapter;
    }

    /**
     * Returns the first CoverGroup among the grid's children, skipping header views; null before
     * any row is laid out.
     */
    private CoverGroup row() {
        for (int i = 0; i < _grid.getChildCount(); i++) {
            if (_grid.getChildAt(i) instanceof CoverGroup) {
                return (CoverGroup) _grid.getChildAt(i);
            }
        }
        return null;
    }

    private static String title(CoverView cover) {
        // Child 1 of a CoverView is its title and child 0 its cover image.
        return ((TextView) cover.getChildAt(1)).getText().toString();
    }

    private static int coverWidth(CoverView cover) {
        return ((BitmapDrawable) ((ImageView) cover.getChildAt(0)).getDrawable()).getBitmap().getWidth();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 10 ms real sleep plus 20 ms of looper time, then asserts, so a
        // timeout fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void signIn() throws Exception {
        // The server accepts only this account and is stopped whether signIn returns or throws.
        // signIn is called on the service directly, with no dialog.
        DirectEntitlementServer server = new DirectEntitlementServer("reader@example.com:secret");
        try {
            MainApplication.getApplication().getApplicationGraph().get(EntitlementService.class).signIn("reader@example.com", "secret");
        } finally {
            server.stop();
        }
    }

    @Test
    public void gridShowsCoversAndTitlesInThreeColumnsAndATapOpensTheFolio() throws Exception {
        assertEquals(1, start().getCount());
        CoverGroup row = row();
        // At 540 dp wide, three covers fit in a row, so the three folios fill row 0 and the count
        // above is 1.
        assertEquals(3, row.getNumColumns());
        // Cover bitmaps arrive after the row exists, so the test waits for widths 300 and 302
        // instead of reading them at once.
        waitFor(() -> coverWidth(row.getCoverView(0)) == 300 && coverWidth(row.getCoverView(2)) == 302);
        assertEquals("Folio 0", title(row.getCoverView(0)));
        assertEquals("Folio 2", title(row.getCoverView(2)));

        row.getCoverView(1).performClick();
        assertEquals(FolioActivity.class.getName(), shadowOf(_activity).getNextStartedActivity().getComponent().getClassName());
        // A tap both starts FolioActivity and makes Folio 1 the current folio of the cover's
        // FolioViewModel.
        assertEquals("Folio 1", row.getCoverView(1)._folioViewModel.getCurrentFolio().getTitle());
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp-port-xhdpi")
    public void narrowWidthGivesTwoColumnsAndTheLastRowClearsItsSpareCell() throws Exception {
        CoverAdapter adapter = start();
        // At 320 dp two covers fit per row: Folio 0 and 1 in row 0 and Folio 2 in row 1, so 2
        // rows.
        assertEquals(2, adapter.getCount());
        CoverGroup row = (CoverGroup) adapter.getView(0, null, _grid);
        assertEquals("Folio 1", title(row.getCoverView(1)));
        // Passing the row as convertView returns the same view rebound to row 1. Its first cell
        // shows Folio 2, and its second, with no folio left, becomes INVISIBLE instead of still
        // showing Folio 1.
        assertSame(row, adapter.getView(1, row, _grid));
        assertEquals("Folio 2", title(row.getCoverView(0)));
        assertEquals(View.INVISIBLE, row.getCoverView(1).getVisibility());
    }

    @Test
    public void bannerSignInButtonOpensTheDialogAndTheBannerGoesOnSignIn() throws Exception {
        start();
        WebView banner = _activity.findViewById(R.id.entitlement_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // as banner.html's button does
        Object bridge = shadowOf(banner).getJavascriptInterface(JsApiMediator.JAVASCRIPT_INTERFACE_NAME);
        // The bridge's call method is reached by reflection with setAccessible, so it can be
        // invoked from this package whatever the bridge class's access.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "authenticationService", "{\"method\": \"displaySignIn\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        signIn();
        // Once the service reports the sign-in, the banner goes GONE and takes no space.
        waitFor(() -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void bannerStartsHiddenWhenAlreadySignedIn() throws Exception {
        // Signing in before the activity exists means the banner must read the state at start,
        // with no signal to react to.
        signIn();
        start();
        assertEquals(View.GONE, _activity.findViewById(R.id.entitlement_banner).getVisibility());
    }

    @Test
    public void aDestroyedLibraryNoLongerFollowsTheModelsAndIsLetGo() throws Exception {
        CoverAdapter adapter = start();
        // The activity is destroyed before the adapter is filtered, so any listener the library
        // left registered would show up as a refresh.
        _controller.pause().stop().destroy();
        final int[] refreshes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() {
                refreshes[0]++;
            }
        });
        final boolean[] filtered = {false};
        // Filters with a null constraint; the callback only marks completion for waitFor.
        adapter.getFilter().filter(null, count -> filtered[0] = true);
        waitFor(() -> filtered[0]);
        // No onChanged after destruction: the finished filter must not notify observers.
        assertEquals(0, refreshes[0]);

        // A weak reference lets the test see whether the grid can be collected once the test's own
        // references are cleared below.
        WeakReference<CoverGridView> grid = new WeakReference<>(_grid);
        adapter = null;
        _controller = null;
        _activity = null;
        _grid = null;
        // Up to 50 rounds of idling, garbage collection and a 50 ms sleep, about 2.5 seconds. The
        // assertion fails if anything still holds the grid.
        for (int i = 0; i < 50 && grid.get() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            System.gc();
            Thread.sleep(50);
        }
        assertNull(grid.get());
    }
}
