/*
 * Turns one overlay element into the Overlay subclass its type attribute names, filling
 * type-specific fields from attributes and then the shared id, bounds and description. Children
 * are read recursively: state children of a multi-state overlay hold nested overlays, binding
 * children of a button hold one action tree, and all else is skipped. parseOverlay and parseAction
 * each start on an element's start tag and return on its end tag, which lets the loops here and in
 * FolioParser step through siblings with nextTag. Paths in attributes resolve against the folio
 * folder.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel.parser;

import android.graphics.Rect;
import android.net.Uri;

import hk.gov.zalsavia.HKLandslides.foliomodel.Asset;
import hk.gov.zalsavia.HKLandslides.foliomodel.AudioOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.BaseOverlayAction;
import hk.gov.zalsavia.HKLandslides.foliomodel.ButtonOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.Dimension;
import hk.gov.zalsavia.HKLandslides.foliomodel.HyperlinkOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.ImageOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.ImagePanOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.ImageSequenceOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.MultiStateOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.OnEventOverlayBinding;
import hk.gov.zalsavia.HKLandslides.foliomodel.OpenLinkAction;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.OverlayAction;
import hk.gov.zalsavia.HKLandslides.foliomodel.OverlayActionGroup;
import hk.gov.zalsavia.HKLandslides.foliomodel.PdfAsset;
import hk.gov.zalsavia.HKLandslides.foliomodel.RasterAsset;
import hk.gov.zalsavia.HKLandslides.foliomodel.ScrollableFrameOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.SleepOverlayAction;
import hk.gov.zalsavia.HKLandslides.foliomodel.VideoOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.WebviewOverlay;
import hk.gov.zalsavia.HKLandslides.utils.BaseXmlParser;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads one overlay element of folio.xml (format: README, "Overlays").
 */
public class OverlayParser extends BaseXmlParser {
    /**
     * The parser stands on the overlay's start tag and is left on its end tag.
     */
    public Overlay parseOverlay(XmlPullParser parser, File folioRoot) throws IOException, XmlPullParserException {
        Overlay result;
        // The type text goes through enumName first, so multi_state and multiState both give
        // MULTI_STATE; an unknown name makes valueOf throw IllegalArgumentException. IMAGE_PAN is
        // the only constant that reaches default.
        switch (OverlayType.valueOf(enumName(attr(parser, "type")))) {
            case IMAGE:
                ImageOverlay image = new ImageOverlay();
                image.portraitAsset = asset(parser, folioRoot, "src");
                // One src serves both orientations, and the thumbnail is shared the same way.
                image.landscapeAsset = image.portraitAsset;
                image.portraitPdfThumbnail = image.landscapePdfThumbnail = asset(parser, folioRoot, "thumbnail");
                result = image;
                break;
            case HYPERLINK:
                HyperlinkOverlay link = new HyperlinkOverlay();
                link.uri = Uri.parse(attr(parser, "uri"));
                link.requestNavigationConfirmation = flag(parser, "confirm");
                link.openInApplication = flag(parser, "inApp");
                link.upStateAssetUri = file(parser, folioRoot, "src");
                link.downStateAssetUri = file(parser, folioRoot, "down");
                result = link;
                break;
            case BUTTON:
                ButtonOverlay button = new ButtonOverlay(null);
                button.portraitNormalAsset = button.landscapeNormalAsset = asset(parser, folioRoot, "src");
                button.portraitDownAsset = button.landscapeDownAsset = asset(parser, folioRoot, "down");
                result = button;
                break;
            case MULTI_STATE:
                MultiStateOverlay states = new MultiStateOverlay();
                states.autoStart = flag(parser, "autoStart");
                states.autoStartDelay = number(parser, "delay", 0);
                // Passing the field as fallback keeps MultiStateOverlay's own initial
                // slideDuration when the attribute is absent.
                states.slideDuration = number(parser, "slideDuration", states.slideDuration);
                result = states;
                break;
            case WEBVIEW:
                WebviewOverlay web = new WebviewOverlay();
                web.uri = Uri.parse(attr(parser, "uri"));
                // A uri with a scheme, such as http, is kept as given; a bare path like
                // pages/a.html has no scheme and is read again as a file under the folio folder.
                web.uri = web.uri.getScheme() != null ? web.uri : file(parser, folioRoot, "uri");
                result = web;
                break;
            case VIDEO:
                VideoOverlay video = new VideoOverlay();
                video.uri = file(parser, folioRoot, "src");
                video.autoStart = flag(parser, "autoStart");
                video.autoStartDelay = number(parser, "delay", 0);
                result = video;
                break;
            case AUDIO:
                AudioOverlay audio = new AudioOverlay();
                audio.uri = file(parser, folioRoot, "src");
                audio.autoStart = flag(parser, "autoStart");
                audio.autoStartDelay = number(parser, "delay", 0);
                result = audio;
                break;
            case SCROLLABLE_FRAME:
                ScrollableFrameOverlay frame = new ScrollableFrameOverlay();
                frame.image = asset(parser, folioRoot, "src");
                result = frame;
                break;
            case IMAGE_SEQUENCE:
                ImageSequenceOverlay sequence = new ImageSequenceOverlay();
                // frames is a comma-separated list of paths, each trimmed and resolved against the
                // folio folder, so a.png, b.png gives two file URIs in that order.
                for (String path : attr(parser, "frames").split(",")) {
                    sequence.frames.add(Uri.fromFile(new File(folioRoot, path.trim())));
                }
                sequence.framesPerSecond = number(parser, "fps", sequence.framesPerSecond);
                sequence.loop = flag(parser, "loop");
                sequence.autoStart = flag(parser, "autoStart");
                result = sequence;
                break;
            default:
                ImagePanOverlay pan = new ImagePanOverlay();
                pan.image = asset(parser, folioRoot, "src");
                result = pan;
        }
        result.id = attr(parser, "id");
        // bounds must be present, since rect splits it; when landscapeBounds is absent, landscape
        // reuses the very same Rect object as portrait.
        result.portraitBounds = rect(attr(parser, "bounds"));
        result.landscapeBounds = attr(parser, "landscapeBounds") != null ? rect(attr(parser, "landscapeBounds")) : result.portraitBounds;
        result.contentDescriptionForAutomation = attr(parser, "description");

        while (parser.nextTag() == XmlPullParser.START_TAG) {
            // A state element counts only on a multi-state overlay; its children are whole
            // overlays read by recursion, each returning on its own end tag, until the state's end
            // tag stops the inner loop.
            if ("state".equals(parser.getName()) && result instanceof MultiStateOverlay) {
                MultiStateOverlay.State state = new MultiStateOverlay.State();
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    state.overlays.add(parseOverlay(parser, folioRoot));
                }
                ((MultiStateOverlay) result).states.add(state);
            } else if ("binding".equals(parser.getName()) && result instanceof ButtonOverlay) {
                // The first nextTag moves to the single action child, and the second moves from
                // that action's end tag to the binding's end tag; without it the outer loop would
                // read the binding's end tag and end the overlay early.
                OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.valueOf(enumName(attr(parser, "event"))));
                parser.nextTag();
                binding.action = parseAction(parser);
                parser.nextTag();
                ((ButtonOverlay) result).bindings.add(binding);
            } else {
                skipTag(parser);
            }
        }
        return result;
    }

    /**
     * Reads the action element the parser stands on, leaving it on its end tag.
     */
    private BaseOverlayAction parseAction(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Actions form a tree: sequence and parallel are groups whose children are actions, read
        // recursively until the group's end tag, and any other element name is a leaf.
        String name = parser.getName();
        if ("sequence".equals(name) || "parallel".equals(name)) {
            OverlayActionGroup group = new OverlayActionGroup();
            group.type = OverlayActionGroup.Type.valueOf(enumName(name));
            group.loopCount = number(parser, "loop", 1);
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                group.actions.add(parseAction(parser));
            }
            return group;
        }
        BaseOverlayAction result;
        if ("sleep".equals(name)) {
            SleepOverlayAction sleep = new SleepOverlayAction();
            sleep.timeInMs = number(parser, "ms", 0);
            sleep.loopCount = number(parser, "loop", 1);
            result = sleep;
        } else if ("openLink".equals(name)) {
            result = new OpenLinkAction(Uri.parse(attr(parser, "uri")), flag(parser, "confirm"), flag(parser, "inApp"));
        } else {
            // Any element name not matched above is read as a plain overlay action whose type
            // attribute is mapped through enumName like overlay types.
            OverlayAction action = new OverlayAction();
            action.target = attr(parser, "target");
            action.type = OverlayAction.Type.valueOf(enumName(attr(parser, "type")));
            action.state = number(parser, "state", 0);
            result = action;
        }
        // Leaf actions have no children, so one nextTag moves from the start tag to the end tag,
        // which is where callers expect the parser to be.
        parser.nextTag();
        return result;
    }

    private static String attr(XmlPullParser parser, String name) {
        return parser.getAttributeValue(null, name);
    }

    private static boolean flag(XmlPullParser parser, String name) {
        return "true".equals(attr(parser, name));
    }

    private static int number(XmlPullParser parser, String name, int fallback) {
        String value = attr(parser, name);
        // An absent attribute gives the fallback; a present non-numeric value throws
        // NumberFormatException.
        return value == null ? fallback : Integer.parseInt(value);
    }

    /**
     * "x,y,w,h" as a Rect.
     */
    private static Rect rect(String value) {
        String[] parts = value.split(",");
        int x = Integer.parseInt(parts[0].trim());
        int y = Integer.parseInt(parts[1].trim());
        // The last two numbers are width and height, added to x and y: 10,20,100,50 gives left 10,
        // top 20, right 110, bottom 70. Fewer than four parts throws
        // ArrayIndexOutOfBoundsException.
        return new Rect(x, y, x + Integer.parseInt(parts[2].trim()), y + Integer.parseInt(parts[3].trim()));
    }

    /**
     * The file an attribute names, relative to the folio folder; null without the attribute.
     */
    private static Uri file(XmlPullParser parser, File folioRoot, String name) {
        String path = attr(parser, name);
        return path == null ? null : Uri.fromFile(new File(folioRoot, path));
    }

    private static Asset asset(XmlPullParser parser, File folioRoot, String name) {
        Uri uri = file(parser, folioRoot, name);
        // The pdf test uses the resolved path in lower case, so .PDF also counts.
        if (uri == null || uri.getPath().toLowerCase(Locale.US).endsWith(".pdf")) {
            return uri == null ? null : new PdfAsset(uri);
        }
        // Raster size comes from the overlay's bounds, not the image file: bounds 0,0,300,200 give
        // a 300 by 200 asset whatever the image's pixel size.
        Rect bounds = rect(attr(parser, "bounds"));
        return new RasterAsset(uri, new Dimension(bounds.width(), bounds.height()));
    }

    /**
     * "multi_state" or "nextState" as the enum name MULTI_STATE, NEXT_STATE.
     */
    private static String enumName(String value) {
        // An underscore goes in only between a lower-case letter and the capital after it, so
        // imagePan gives IMAGE_PAN, while text with no such pair is only upper-cased.
        return value.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase(Locale.US);
    }
}
