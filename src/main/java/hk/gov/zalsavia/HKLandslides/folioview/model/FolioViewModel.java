package hk.gov.zalsavia.HKLandslides.folioview.model;

import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.VideoOverlay;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Folio;

import java.util.Map;
import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folio being read and the article in view.
 */
@Singleton
public class FolioViewModel {
    private volatile Folio _currentFolio;
    private volatile Article _currentArticle;

    @Inject
    public FolioViewModel() {
    }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    /**
     * Makes the folio current, with its first article.
     */
    public void setCurrentFolio(Folio folio) {
        _currentFolio = folio;
        _currentArticle = folio == null || folio.getArticles().isEmpty() ? null : folio.getArticles().get(0);
    }

    public Article getCurrentArticle() {
        return _currentArticle;
    }

    public void setCurrentArticle(Article article) {
        _currentArticle = article;
    }

    private final Map<Overlay, Object> _overlayModels = new HashMap<Overlay, Object>();

    /**
     * The overlay's view model, kept per overlay: a VideoOverlayViewModel for a video; else null.
     */
    public synchronized Object getOverlay(Overlay overlay, Article article) {
        if (!_overlayModels.containsKey(overlay) && overlay instanceof VideoOverlay) {
            _overlayModels.put(overlay, new VideoOverlayViewModel((VideoOverlay) overlay));
        }
        return _overlayModels.get(overlay);
    }
}
