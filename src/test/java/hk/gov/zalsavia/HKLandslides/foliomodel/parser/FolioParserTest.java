/*
 * Parses folio folders from disk with FolioParser. The first folder is built by
 * ReaderTest.sampleFolio, with three articles of one tile each; the second holds a folio.xml that
 * is cut off. The good case checks that tiles come back as raster, PDF or HTML assets, and that
 * thumbnails and the trusted attribute carry over. The bad case checks that broken XML and an
 * absent folder both surface as exceptions.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel.parser;

import static org.junit.Assert.*;

import android.net.Uri;

import hk.gov.zalsavia.HKLandslides.foliomodel.HtmlAsset;
import hk.gov.zalsavia.HKLandslides.foliomodel.PdfAsset;
import hk.gov.zalsavia.HKLandslides.foliomodel.RasterAsset;
import hk.gov.zalsavia.HKLandslides.folioview.ReaderTest;
import hk.gov.zalsavia.HKLandslides.model.Article;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class FolioParserTest {
    /**
     * Gives each test fresh folders, which JUnit deletes afterwards.
     */
    @Rule public TemporaryFolder _tmp = new TemporaryFolder();

    @Test
    public void readsArticlesWithTheirTiles() throws Exception {
        File dir = ReaderTest.sampleFolio(_tmp.newFolder("f1"));
        List<Article> articles = new FolioParser().parseFolio(dir).getArticles();
        RasterAsset page = (RasterAsset) articles.get(0).getTiles().get(0).content;
        assertEquals(Uri.fromFile(new File(dir, "page.png")), page.uri);
        // page.png is written 10 times the 4 by 6 base, so it is 40 wide. The thumbnail is the
        // unscaled 4 by 6 image, hence height 6 below.
        assertEquals(40, page.dimension.width);
        assertEquals(6, ((RasterAsset) articles.get(0).getTiles().get(0).browseThumbnail).dimension.height);
        assertTrue(articles.get(1).getTiles().get(0).content instanceof PdfAsset);
        assertTrue(articles.get(2).getTiles().get(0).content instanceof HtmlAsset);
        assertNull(articles.get(2).getTiles().get(0).browseThumbnail);
        // Only the third article has trusted='true'. The second has no trusted attribute and reads
        // as not trusted.
        assertTrue(articles.get(2).isTrustedContent() && !articles.get(1).isTrustedContent());
    }

    @Test
    public void failsOnMalformedXmlOrAMissingFile() throws Exception {
        File dir = _tmp.newFolder("bad");
        // Neither the article nor the folio element is closed, so parsing reaches the end of the
        // document mid-element.
        Files.write(new File(dir, "folio.xml").toPath(), "<folio id='x'><article id='a'>".getBytes("UTF-8"));
        assertThrows(XmlPullParserException.class, () -> new FolioParser().parseFolio(dir));
        assertThrows(IOException.class, () -> new FolioParser().parseFolio(new File(dir, "none")));
    }
}
