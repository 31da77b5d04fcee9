package hk.gov.zalsavia.HKLandslides.foliomodel.parser;

import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.utils.BaseXmlParser;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads one overlay element of folio.xml.
 */
public class OverlayParser extends BaseXmlParser {
    /**
     * The parser stands on the overlay's start tag and is left on its end tag.
     */
    public Overlay parseOverlay(XmlPullParser parser, File folioRoot) throws IOException, XmlPullParserException {
        skipTag(parser);
        return null;
    }
}
