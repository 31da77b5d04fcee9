/*
 * Builds the XML credentials body sent to the direct entitlement sign-in endpoint and reads the
 * sign-in XML reply into a DirectEntitlementResponse. Parsing relies on createParser,
 * readXmlTextNoFail and skipTag inherited from BaseXmlParser. Every IO, pull-parser or
 * number-format failure raised while parsing is wrapped in DirectEntitlementParserException, and
 * the input stream is closed whether parsing succeeds or fails.
 */
package hk.gov.zalsavia.HKLandslides.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;

import hk.gov.zalsavia.HKLandslides.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Singleton
public class DirectEntitlementParser extends BaseXmlParser {
    @Inject
    DirectEntitlementParser() {
    }

    public String createCredentialsPayload(String emailAddress, String password) throws DirectEntitlementParserException {
        Escaper xmlEscaper = XmlEscapers.xmlContentEscaper();
        // Null inputs become empty elements rather than an exception. Escaping turns characters
        // such as < and & into entities, so a password like a<b is sent as a&lt;b and cannot break
        // the document structure.
        return String.format("<credentials><emailAddress>%s</emailAddress><password>%s</password></credentials>", xmlEscaper.escape(emailAddress != null ? emailAddress : ""), xmlEscaper.escape(password != null ? password : ""));
    }

    public DirectEntitlementResponse parseSignInResponse(InputStream xml) throws DirectEntitlementParserException {
        DirectEntitlementResponse response = new DirectEntitlementResponse();
        // A null stream yields the default response, with httpResponseCode -1 and both token and
        // errorCode null.
        if (xml != null) {
            try {
                XmlPullParser parser = createParser(xml);
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if (name.equals("result")) {
                            // A missing httpResponseCode attribute hands parseInt a null, which
                            // throws NumberFormatException and is wrapped below.
                            response.httpResponseCode = Integer.parseInt(parser.getAttributeValue(null, "httpResponseCode"));
                            response.errorCode = parser.getAttributeValue(null, "errorCode");
                        }
                        else if (name.equals("authToken")) {
                            response.token = readXmlTextNoFail(parser);
                        }
                        else {
                            skipTag(parser);
                        }
                    }
                }
            }
            catch (IOException e) {
                throw new DirectEntitlementParserException(e);
            }
            catch (XmlPullParserException e) {
                throw new DirectEntitlementParserException(e);
            }
            catch (NumberFormatException e) {
                throw new DirectEntitlementParserException(e);
            } finally {
                if (xml != null) {
                    try {
                        xml.close();
                    } catch (Exception ignore) {}
                }
            }
        }
        return response;
    }
}
