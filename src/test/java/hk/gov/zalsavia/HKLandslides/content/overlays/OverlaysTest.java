/*
 * Robolectric tests of the overlay layer end to end. Each test writes a folio whose article holds
 * an overlay of every kind, opens it in the reader screen and finds the overlay views by walking
 * the window's view tree. The checks cover content loading, a button's action sequence against a
 * multi-state overlay, hyperlink navigation and confirmed outside links. They also cover delayed
 * video auto-start that a paused screen skips, and audio and web content stopping on pause. Work
 * finished off the UI thread is awaited by polling while idling the main looper.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import hk.gov.zalsavia.HKLandslides.LibraryActivity;
import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.foliomodel.parser.FolioParser;
import hk.gov.zalsavia.HKLandslides.folioview.FolioActivity;
import hk.gov.zalsavia.HKLandslides.folioview.ReaderTest;
import hk.gov.zalsavia.HKLandslides.jsapi.JsApiMediator;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
    /**
     * The button's click binding runs nextState on ms, sleeps 10 ms and runs nextState again. ms
     * has three states, and only the first holds content, the image s0.
     */
    private static final String ARTICLE = "<article id='a1'><tile content='page.png'/>"
        + "<overlay type='image' id='img' bounds='0,0,40,60' src='page.png'/>"
        + "<overlay type='hyperlink' id='nav' bounds='0,0,9,9' uri='navto://a2'/>"
        + "<overlay type='hyperlink' id='web' bounds='9,0,9,9' uri='http://example.com/' confirm='true'/>"
        + "<overlay type='multi_state' id='ms' bounds='0,9,40,40'><state><overlay type='image' id='s0' bounds='0,0,4,6' src='thumb.png'/></state><state/><state/></overlay>"
        + "<overlay type='button' id='btn' bounds='18,0,9,9' src='thumb.png' down='page.png'><binding event='click'>"
        + "<sequence><action target='ms' type='nextState'/><sleep ms='10'/><action target='ms' type='nextState'/></sequence></binding></overlay>"
        + "<overlay type='webview' id='wv' bounds='0,50,40,40' uri='page.html'/>"
        + "<overlay type='video' id='vid' bounds='0,90,40,40' src='movie.mp4' autoStart='true' delay='2000'/>"
        + "<overlay type='audio' id='snd' bounds='27,0,9,9' src='sound.mp3'/>"
        + "<overlay type='scrollable_frame' id='sf' bounds='0,130,40,20' src='page.png'/>"
        + "<overlay type='image_sequence' id='seq' bounds='0,150,4,6' frames='thumb.png,page.png' autoStart='true'/>"
        + "<overlay type='image_pan' id='pan' bounds='0,160,20,20' src='page.png'/></article>";

    private OverlayFactory _factory;

    @Before
    public void openFolio() throws Exception {
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        File dir = ReaderTest.sampleFolio(new File(library.getFilesDir(), "folios/f1"));
        // folio.xml is written with this article plus a second, plain article a2, which the nav
        // hyperlink targets.
        Files.write(new File(dir, "folio.xml").toPath(), ("<folio id='f1' title='Slopes'>" + ARTICLE
            + "<article id='a2'><tile content='page.png'/></article></folio>").getBytes("UTF-8"));
        // The factory comes from the app's own graph, so the folio set on its view model is the
        // one the reader screens opened later show.
        _factory = MainApplication.getApplication().getApplicationGraph().get(OverlayFactory.class);
        _factory._folioViewModel.setCurrentFolio(new FolioParser().parseFolio(dir));
    }

    @Test
    public void eachOverlayShowsOnThePageWithItsContent() throws Exception {
        final Map<String, View> views = overlays(Robolectric.buildActivity(FolioActivity.class).setup().get());
        // Eleven top-level overlays plus s0, nested in ms's first state, make twelve.
        assertEquals(12, views.size());
        // Image content arrives off the UI thread, so the test waits for the drawable before
        // checking that every view is shown.
        await(() -> views.get("img").isShown() && ((ImageView) views.get("img")).getDrawable() != null);
        for (View view : views.values()) {
            assertTrue(view.isShown());
        }
        // Each of these is an ImageView that must have received a drawable.
        for (String id : new String[] { "btn", "snd", "pan" }) {
            assertNotNull(id, ((ImageView) views.get(id)).getDrawable());
        }
        // The two comma-separated frames become an AnimationDrawable with two frames.
        assertEquals(2, ((AnimationDrawable) ((ImageView) views.get("seq")).getDrawable()).getNumberOfFrames());
        // The scrollable frame holds its image as its first child.
        assertNotNull(((ImageView) ((ViewGroup) views.get("sf")).getChildAt(0)).getDrawable());
        // The relative uri resolves against the folio directory, so page.html is loaded from f1,
        // with the JS bridge attached.
        assertTrue(shadowOf((WebView) views.get("wv")).getLastLoadedUrl().endsWith("f1/page.html"));
        assertNotNull(shadowOf((WebView) views.get("wv")).getJavascriptInterface(JsApiMediator.JAVASCRIPT_INTERFACE_NAME));
        // The video's relative src resolves the same way, to f1/movie.mp4.
        assertTrue(shadowOf((VideoView) views.get("vid")).getVideoURIString().endsWith("f1/movie.mp4"));
    }

    @Test
    public void aButtonSequenceMovesTheMultiStateOverlayTwoStatesOn() throws Exception {
        Map<String, View> views = overlays(Robolectric.buildActivity(FolioActivity.class).setup().get());
        final ViewGroup states = (ViewGroup) views.get("ms");
        // One click runs the whole sequence, moving ms from state 0 to state 2.
        views.get("btn").performClick();
        // The sequence runs off the UI thread with a sleep in it, so the test polls for state 2.
        await(() -> states.getChildAt(2).getVisibility() == View.VISIBLE);
        // Leaving state 0 hides its content, so the first state's view is INVISIBLE.
        assertEquals(View.INVISIBLE, states.getChildAt(0).getVisibility());
    }

    @Test
    public void hyperlinksNavigateOrOpenAConfirmedLink() throws Exception {
        Map<String, View> views = overlays(Robolectric.buildActivity(FolioActivity.class).setup().get());
        Application app = MainApplication.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        // A fake browser registered for exactly this view intent lets resolveActivity find a
        // handler for the link.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);

        views.get("web").performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // confirm='true' puts up a dialog first, and no activity starts until its positive button
        // is pressed.
        assertNull(shadowOf(app).getNextStartedActivity());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the button click posted to the main thread before the started
        // intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(view.getData(), shadowOf(app).getNextStartedActivity().getData());

        views.get("nav").performClick();
        // A navto: uri moves the shared view model to article a2.
        await(() -> "a2".equals(_factory._folioViewModel.getCurrentArticle().getId()));
    }

    @Test
    public void anAutoStartVideoStartsInViewAndFocusedButNotOnceTheScreenPaused() throws Exception {
        final View video = overlays(Robolectric.buildActivity(FolioActivity.class).setup().get()).get("vid");
        // The first reader is resumed, so its video reaches START after the 2000 ms delay, within
        // the poll's roughly 5 s limit.
        await(() -> shadowOf((VideoView) video).getCurrentVideoState() == ShadowVideoView.START);
        // The second screen pauses within the video's delay of 2 s.
        FolioActivity paused = Robolectric.buildActivity(FolioActivity.class).setup().pause().get();
        // 2.5 s is past the 2 s delay, so an auto-start still pending for the paused screen would
        // run during the idle below.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(ShadowVideoView.START, shadowOf((VideoView) overlays(paused).get("vid")).getCurrentVideoState());
    }

    @Test
    public void theAudioNotificationAndTheWebPageStopWhenTheScreenPauses() throws Exception {
        // Every source gets a 1000 ms duration and no preparation delay, so the audio player can
        // prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<FolioActivity> reader = Robolectric.buildActivity(FolioActivity.class).setup();
        NotificationManager notifications = (NotificationManager) reader.get().getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, View> views = overlays(reader.get());
        views.get("snd").performClick();
        // Clicking the audio overlay starts playback and posts one notification.
        assertEquals(1, shadowOf(notifications).size());
        assertFalse(shadowOf((WebView) views.get("wv")).wasOnPauseCalled());
        reader.pause();
        assertEquals(0, shadowOf(notifications).size());
        // Pausing the reader removes the notification and pauses the web view.
        assertTrue(shadowOf((WebView) views.get("wv")).wasOnPauseCalled());
    }

    @Test
    public void anUnfocusCancelsADelayedAutoStart() throws Exception {
        final boolean[] started = { false };
        // onAutoStart is overridden to only record that it ran.
        OverlayLifecycleDelegate delegate = new OverlayLifecycleDelegate(null, true, 200, Executors.newCachedThreadPool(), null, new SignalFactory()) {
            @Override public void onAutoStart() {
                started[0] = true;
            }
        };
        delegate.onInView();
        delegate.onFocus();
        delegate.onUnfocus();
        Thread.sleep(400);
        // Unfocusing before the start fires cancels it, so nothing has run even after 400 ms.
        assertFalse(started[0]);
        delegate.onFocus();
        // Focusing again schedules a fresh start, which does fire.
        await(() -> started[0]);
    }

    /** The overlay views on the screen, by overlay id. */
    private static Map<String, View> overlays(FolioActivity reader) {
        Map<String, View> result = new HashMap<String, View>();
        collect(reader.getWindow().getDecorView(), result);
        return result;
    }

    /**
     * A depth-first walk of the whole tree. An overlay that is also a ViewGroup is still descended
     * into, which is how s0 inside ms is found, and a repeated id keeps the last view found.
     */
    private static void collect(View view, Map<String, View> result) {
        if (view instanceof IOverlayView) {
            result.put(((IOverlayView) view).getData().id, view);
        }
        // The instanceof check in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), result);
        }
    }

    /** Idles the UI thread until the condition holds, for work done off it. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 polls of 10 ms each, about 5 s, each followed by idling the main looper so
        // posted results land. The final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
