package hk.gov.zalsavia.HKLandslides.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull-parser helpers for the app's XML readers.
 */
public class BaseXmlParser {
    /**
     * The parser is left at the document start, so the first next() meets the root element.
     */
    protected XmlPullParser createParser(InputStream in) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        return parser;
    }

    /**
     * Reads the text of the current element and leaves the parser on its end tag; an element with
     * no text gives "" instead of failing.
     */
    protected String readXmlTextNoFail(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Skips the current start tag with everything inside it, leaving the parser on its end tag.
     */
    protected void skipTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.END_DOCUMENT:
                    throw new XmlPullParserException("unexpected end of document");
                default:
                    break;
            }
        }
    }
}
