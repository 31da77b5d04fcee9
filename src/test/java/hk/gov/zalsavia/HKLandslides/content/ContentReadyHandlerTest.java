/*
 * Tests ContentReadyHandler's show and hide reports for a group of content items as their ready
 * states change. This class is the listener and records each report as a string. Two lightweight
 * items, each holding a real lifecycle delegate, drive readiness through setReadyState.
 */
package hk.gov.zalsavia.HKLandslides.content;

import static hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle.ReadyState.*;
import static org.junit.Assert.*;

import android.view.View;

import hk.gov.zalsavia.HKLandslides.content.delegates.ContentLifecycleDelegate;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentReadyHandlerTest implements ContentReadyHandler.ContentReadyListener {
    static class Item implements IContent {
        final ContentLifecycleDelegate _delegate = new ContentLifecycleDelegate(this, LoadPriority.ContentType.TILE_FOREGROUND, new SignalFactory());

        @Override public View getView() {
            return null;
        }

        @Override public ContentLifecycleDelegate getLifecycleDelegate() {
            return _delegate;
        }
    }

    private final List<String> _events = new ArrayList<>();
    private final Item _a = new Item();
    private final Item _b = new Item();

    @Override public void onShowContent(Object key) {
        _events.add("show " + key);
    }

    @Override public void onHideContent(Object key) {
        _events.add("hide " + key);
    }

    private ContentReadyHandler handler(String key, List<IContent> items) {
        // Every handler here uses PREVIEW_READY as its threshold and reports to this test.
        return new ContentReadyHandler(key, items, this, PREVIEW_READY, new ThreadUtils());
    }

    @Test
    public void showsAndHidesByReadinessAndRecountsOnReEnable() {
        // An empty list already meets the threshold, so creating the handler alone records "show
        // empty".
        handler("empty", Collections.emptyList());
        ContentReadyHandler handler = handler("page", Arrays.asList(_a, _b));
        _a._delegate.setReadyState(READY);
        // After these two calls both items are at least PREVIEW_READY, giving "show page". b
        // dropping to NOT_READY next gives "hide page".
        _b._delegate.setReadyState(PREVIEW_READY);
        _b._delegate.setReadyState(NOT_READY);
        handler.setEnabled(false);
        _b._delegate.setReadyState(READY);
        // While the handler is disabled, b becoming READY raises no event, so the count stays at
        // three.
        assertEquals(3, _events.size());
        // Re-enabling recounts the current states: both items are ready, so "show page" is
        // recorded with no new state change.
        handler.setEnabled(true);
        handler.setEnabled(false);
        _a._delegate.setReadyState(NOT_READY);
        // a went NOT_READY while the handler was disabled; the recount on re-enable catches it and
        // records "hide page".
        handler.setEnabled(true);
        assertEquals(Arrays.asList("show empty", "show page", "hide page", "show page", "hide page"), _events);
    }
}
