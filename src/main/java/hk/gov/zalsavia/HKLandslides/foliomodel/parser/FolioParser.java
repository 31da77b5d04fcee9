/*
 * Builds a Folio from the folio.xml inside a folio folder by pulling XML events. The root folio
 * element gives the id, title and cover, each article child becomes an Article of tiles and
 * overlays, and any other element is skipped. Overlay elements go to one shared OverlayParser,
 * which must leave the parser on the overlay's end tag so the article loop can go on with the next
 * sibling. Asset kinds are chosen by file extension, and raster sizes are read from the image
 * files themselves.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel.parser;

import android.graphics.BitmapFactory;
import android.net.Uri;

import hk.gov.zalsavia.HKLandslides.foliomodel.Asset;
import hk.gov.zalsavia.HKLandslides.foliomodel.Dimension;
import hk.gov.zalsavia.HKLandslides.foliomodel.HtmlAsset;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.PdfAsset;
import hk.gov.zalsavia.HKLandslides.foliomodel.RasterAsset;
import hk.gov.zalsavia.HKLandslides.foliomodel.Tile;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Folio;
import hk.gov.zalsavia.HKLandslides.utils.BaseXmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a folio folder's folio.xml (format: README, "Folio folder format").
 */
@Singleton
public class FolioParser extends BaseXmlParser {
    private final OverlayParser _overlayParser = new OverlayParser();

    @Inject
    public FolioParser() {
    }

    public Folio parseFolio(File folioDir) throws IOException, XmlPullParserException {
        // The stream is opened before the try, so the finally closes only a stream that exists; a
        // missing folio.xml throws FileNotFoundException to the caller.
        InputStream in = new FileInputStream(new File(folioDir, "folio.xml"));
        try {
            XmlPullParser parser = createParser(in);
            parser.nextTag();
            // Throws XmlPullParserException unless the first element is folio; a missing cover
            // attribute gives a null cover asset.
            parser.require(XmlPullParser.START_TAG, null, "folio");
            Folio folio = new Folio(folioDir, parser.getAttributeValue(null, "id"),
                parser.getAttributeValue(null, "title"), assetFor(folioDir, parser.getAttributeValue(null, "cover")));
            // nextTag returns END_TAG at the folio end tag, which ends the loop, so each branch
            // must leave the parser on the end tag of the element it handled.
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if ("article".equals(parser.getName())) {
                    folio.getArticles().add(parseArticle(parser, folio));
                } else {
                    skipTag(parser);
                }
            }
            return folio;
        } finally {
            in.close();
        }
    }

    private Article parseArticle(XmlPullParser parser, Folio folio) throws IOException, XmlPullParserException {
        // The flag is true only for the exact text true; an absent attribute or any other value
        // gives false.
        Article article = new Article(folio, parser.getAttributeValue(null, "id"),
            "true".equals(parser.getAttributeValue(null, "trusted")));
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("tile".equals(parser.getName())) {
                Tile tile = new Tile();
                // Both attributes are read while the parser still stands on the tile's start tag,
                // before skipTag moves it on; an absent attribute gives a null asset.
                tile.content = assetFor(folio.getRoot(), parser.getAttributeValue(null, "content"));
                tile.browseThumbnail = assetFor(folio.getRoot(), parser.getAttributeValue(null, "thumbnail"));
                article.getTiles().add(tile);
                skipTag(parser);
            } else if ("overlay".equals(parser.getName())) {
                Overlay overlay = _overlayParser.parseOverlay(parser, folio.getRoot());
                if (overlay != null) {
                    article.getOverlays().add(overlay);
                }
            } else {
                skipTag(parser);
            }
        }
        return article;
    }

    /**
     * The asset for a path relative to the folio folder, by its extension; null for no path.
     */
    private static Asset assetFor(File folioDir, String path) {
        if (path == null) {
            return null;
        }
        File file = new File(folioDir, path);
        Uri uri = Uri.fromFile(file);
        // The extension test ignores case, so a name ending .PDF is a PdfAsset; anything that ends
        // neither .pdf nor .html is treated as an image.
        String name = path.toLowerCase();
        if (name.endsWith(".pdf")) {
            return new PdfAsset(uri);
        } else if (name.endsWith(".html")) {
            return new HtmlAsset(uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the width and height are decoded, with no pixels, so sizing a large image here
        // costs no bitmap memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return new RasterAsset(uri, new Dimension(options.outWidth, options.outHeight));
    }
}
