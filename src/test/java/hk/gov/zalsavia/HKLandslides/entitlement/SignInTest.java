/*
 * Drives sign-in end to end through the library screen's dialog, against a local
 * DirectEntitlementServer that knows one account. start() builds LibraryActivity and takes the
 * app-wide EntitlementService from the application graph. It then records, in one list and in
 * arrival order, every value dispatched by the service's token-changed and authentication-changed
 * signals. signIn() fills and confirms the dialog, then pumps the main looper until a true
 * authentication value or a toast appears. The failure cases check the toast text and that nothing
 * was dispatched.
 */
package hk.gov.zalsavia.HKLandslides.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import hk.gov.zalsavia.HKLandslides.LibraryActivity;
import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.R;
import hk.gov.zalsavia.HKLandslides.configuration.SettingsService;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.DeviceUtils;
import hk.gov.zalsavia.HKLandslides.utils.HttpUtils;
import hk.gov.zalsavia.HKLandslides.utils.NetworkUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.DirectEntitlementServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private DirectEntitlementServer _server;
    private LibraryActivity _activity;
    private EntitlementService _entitlement;
    /**
     * A copy-on-write list never throws ConcurrentModificationException, even if a listener adds
     * from another thread while the polling loop reads it.
     */
    private final List<Object> _dispatched = new CopyOnWriteArrayList<Object>();

    @Before
    public void start() throws Exception {
        _server = new DirectEntitlementServer("reader@hk.gov:secret");
        _activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        _entitlement = MainApplication.getApplication().getApplicationGraph().get(EntitlementService.class);
        _entitlement.getTokenChangedSignal().add(_dispatched::add);
        _entitlement.getAuthenticationChangedSignal().add(_dispatched::add);
    }

    @After
    public void stop() {
        if (_server != null) {
            _server.stop();
        }
    }

    /** Fills the dialog as a reader would and waits for the sign-in's outcome. */
    private void signIn(String email, String password) throws InterruptedException {
        _activity.showAuthentication();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sign_in_email)).setText(email);
        ((EditText) dialog.findViewById(R.id.sign_in_password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls up to 200 times, 25 ms apart, about 5 seconds in all, idling the main looper each
        // time so posted results reach the UI. It stops early on a dispatched true or on any
        // toast. If neither comes it just returns and leaves the assertions to fail.
        for (int i = 0; i < 200 && !_dispatched.contains(true) && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void assertToldAndSignedOut(int message) {
        assertEquals(_activity.getString(message), ShadowToast.getTextOfLatestToast());
        assertFalse(_entitlement.isAuthenticated());
        // An empty list means neither signal fired: a failed sign-in must announce no token and no
        // authentication change.
        assertTrue(_dispatched.isEmpty());
    }

    @Test
    public void aKnownAccountSignsInAndStaysSignedIn() throws Exception {
        signIn("reader@hk.gov", "secret");
        assertNotNull(_entitlement.getToken());
        assertEquals("reader@hk.gov", _entitlement.getUserName());
        // Order matters: the token value is dispatched before the authentication signal carries
        // true.
        assertEquals(Arrays.asList(_entitlement.getToken(), true), _dispatched);
        // a restart reads the kept sign-in
        assertTrue(new EntitlementService(_activity, new SignalFactory(), null).isAuthenticated());
    }

    @Test
    public void aWrongPasswordIsRefusedAndTold() throws Exception {
        signIn("reader@hk.gov", "wrong");
        assertToldAndSignedOut(R.string.sign_in_refused);
        // Exactly one request reached the server for the refused password.
        assertEquals(1, _server.requests.get());
    }

    @Test
    public void anEmptyPasswordSendsNoRequest() throws Exception {
        signIn("reader@hk.gov", "");
        assertToldAndSignedOut(R.string.sign_in_not_sent);
        // Zero requests: the empty password is turned away before anything is sent, yet a toast
        // still tells the reader.
        assertEquals(0, _server.requests.get());
    }

    @Test
    public void noServerIsTold() throws Exception {
        // With the server stopped, the request cannot connect. Nulling the field keeps the @After
        // method from stopping it a second time.
        _server.stop();
        _server = null;
        signIn("reader@hk.gov", "secret");
        assertToldAndSignedOut(R.string.sign_in_unreachable);
    }

    @Test
    public void version1SendsTheCredentialsAsParameters() throws Exception {
        SettingsService settings = new SettingsService(_activity) {
            // Every integer setting read through this SettingsService returns 1, whatever the key.
            // The service is then built by hand around these settings instead of taken from the
            // graph.
            @Override
            public int getInteger(String key) {
                return 1;
            }
        };
        DirectEntitlementService service = new DirectEntitlementService(null,
            new HttpUtils(new NetworkUtils(_activity, new SignalFactory())), settings, new DeviceUtils(_activity), new DirectEntitlementParser());
        // getToken is called directly, so no dialog or signal is involved; a token must still come
        // back from the server.
        assertNotNull(service.getToken("reader@hk.gov", "secret").token);
    }
}
