/*
 * Holds one article of a folio: its parent folio, id, content flag, and the live tile and overlay
 * lists that callers add to directly. It also holds a named anchor that is handed out once.
 */
package hk.gov.zalsavia.HKLandslides.model;

import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.Tile;

import java.util.ArrayList;
import java.util.List;

public class Article {
    private final Folio _folio;
    private final String _id;
    private final boolean _trustedContent;
    private final List<Tile> _tiles = new ArrayList<Tile>();
    private final List<Overlay> _overlays = new ArrayList<Overlay>();
    /**
     * Guarded by this object's lock through the two synchronized methods below.
     */
    private String _namedAnchor;

    public Article(Folio folio, String id, boolean trustedContent) {
        _folio = folio;
        _id = id;
        _trustedContent = trustedContent;
    }

    public Folio getFolio() {
        return _folio;
    }

    public String getId() {
        return _id;
    }

    public boolean isTrustedContent() {
        return _trustedContent;
    }

    public List<Tile> getTiles() {
        return _tiles;
    }

    public List<Overlay> getOverlays() {
        return _overlays;
    }

    /**
     * The anchor a navigation asked for, handed out once.
     */
    public synchronized String getAndResetNamedAnchor() {
        // The anchor is read and cleared under one lock, so if two threads ask, only one gets it.
        // Later calls get null until it is set again.
        String anchor = _namedAnchor;
        _namedAnchor = null;
        return anchor;
    }

    public synchronized void setNamedAnchor(String namedAnchor) {
        _namedAnchor = namedAnchor;
    }
}
