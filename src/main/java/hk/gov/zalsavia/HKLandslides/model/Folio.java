/*
 * Describes a folio: its root folder, id, title and cover asset. It also holds the live article
 * list, which callers fill in after construction.
 */
package hk.gov.zalsavia.HKLandslides.model;

import hk.gov.zalsavia.HKLandslides.foliomodel.Asset;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A folio read from its folder; asset uris are files inside that folder.
 */
public class Folio {
    private final File _root;
    private final String _id;
    private final String _title;
    private final Asset _cover;
    private final List<Article> _articles = new ArrayList<Article>();

    public Folio(File root, String id, String title, Asset cover) {
        _root = root;
        _id = id;
        _title = title;
        _cover = cover;
    }

    public File getRoot() {
        return _root;
    }

    public String getId() {
        return _id;
    }

    public String getTitle() {
        return _title;
    }

    public Asset getCover() {
        return _cover;
    }

    /**
     * Returns the list itself rather than a copy, so anything added to it changes the folio.
     */
    public List<Article> getArticles() {
        return _articles;
    }
}
