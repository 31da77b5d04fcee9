package hk.gov.zalsavia.HKLandslides.foliomodel;

import android.net.Uri;

/**
 * The first page of a PDF file.
 */
public class PdfAsset extends Asset {
    public PdfAsset(Uri uri) {
        super(uri);
    }
}
