/*
 * Keeps a registry from article to overlay id to view, so an action that names a target can find
 * that view within the same article. As an Executor, it hands any Runnable to the injected
 * background executor. The registry methods are synchronized on this single instance; execute is
 * not, and it only forwards to the executor.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays.binding;

import android.view.View;

import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The overlays near the reader by article and id, for actions that name a target; runs binding
 * tasks and delayed auto-starts in the background.
 */
@Singleton
public class OverlayBindingActionService implements Executor {
    private final Map<Article, Map<String, View>> _overlays = new HashMap<Article, Map<String, View>>();
    private final BackgroundExecutor _executor;

    @Inject
    public OverlayBindingActionService(BackgroundExecutor executor) {
        _executor = executor;
    }

    public synchronized void registerOverlay(Article article, Overlay overlay, View view) {
        Map<String, View> views = _overlays.get(article);
        if (views == null) {
            views = new HashMap<String, View>();
            _overlays.put(article, views);
        }
        // A second registration with the same id in the same article replaces the earlier view.
        views.put(overlay.id, view);
    }

    public synchronized void unregisterOverlay(Article article, Overlay overlay) {
        Map<String, View> views = _overlays.get(article);
        // The inner map is removed once its last id goes, so articles with no overlays leave no
        // entry; an unknown article or id changes nothing.
        if (views != null && views.remove(overlay.id) != null && views.isEmpty()) {
            _overlays.remove(article);
        }
    }

    public synchronized View getOverlayById(Article article, String id) {
        Map<String, View> views = _overlays.get(article);
        // Returns null for an unknown article as well as for an unknown id.
        return views == null ? null : views.get(id);
    }

    @Override
    public void execute(Runnable task) {
        _executor.execute(task);
    }
}
