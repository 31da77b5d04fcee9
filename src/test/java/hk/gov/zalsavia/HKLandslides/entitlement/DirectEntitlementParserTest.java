/*
 * Checks DirectEntitlementParser in both directions. It reads a sign-in result from XML: the
 * numeric httpResponseCode and errorCode attributes and the authToken text. It also writes the
 * credentials XML that is sent, escaping markup characters. Each test feeds it a UTF-8 byte stream
 * built from a literal string.
 */
package hk.gov.zalsavia.HKLandslides.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectEntitlementParserTest {
    private final DirectEntitlementParser _parser = new DirectEntitlementParser();

    private static InputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void readsCodeErrorAndTokenOfAGoodResponse() throws Exception {
        // The unknown element and its nested child must be skipped without upsetting the read of
        // authToken after them. An empty errorCode attribute comes back as an empty string, not
        // null.
        DirectEntitlementResponse response = _parser.parseSignInResponse(xml(
            "<result httpResponseCode=\"200\" errorCode=\"\"><unknown><x/></unknown><authToken>tok-1</authToken></result>"));
        assertEquals(200, response.httpResponseCode);
        assertEquals("", response.errorCode);
        assertEquals("tok-1", response.token);
    }

    @Test
    public void nonNumericResponseCodeThrows() {
        try {
            // "ok" cannot become an int, so the parser must throw its own exception type; reaching
            // fail() means it threw nothing.
            _parser.parseSignInResponse(xml("<result httpResponseCode=\"ok\"><authToken>t</authToken></result>"));
            fail();
        } catch (DirectEntitlementParserException expected) {
        }
    }

    @Test
    public void credentialsPayloadEscapesMarkup() throws Exception {
        assertEquals("<credentials><emailAddress>a&lt;b@x.hk</emailAddress><password>p&amp;w</password></credentials>",
            _parser.createCredentialsPayload("a<b@x.hk", "p&w"));
    }
}
