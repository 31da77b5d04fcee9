/*
 * Robolectric tests that the app starts through its object graph. Launching the library screen
 * makes it the tracked current activity, and settings are read from the app context by
 * slash-separated nested keys.
 */
package hk.gov.zalsavia.HKLandslides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import hk.gov.zalsavia.HKLandslides.configuration.SettingsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsTheLibraryThroughTheAppGraph() {
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        assertSame(activity, MainApplication.getCurrentActivity());
    }

    @Test
    public void settingsAreReadByNestedPath() {
        SettingsService settings = new SettingsService(MainApplication.getAppContext());
        assertEquals(2, settings.getInteger("Endpoints/DirectEntitlementVersion"));
        assertEquals(Boolean.TRUE, settings.getBoolean("AutoHideEntitlementBanner"));
        // A missing key gives null rather than false or an exception.
        assertEquals(null, settings.getBoolean("NoSuchSetting"));
    }
}
