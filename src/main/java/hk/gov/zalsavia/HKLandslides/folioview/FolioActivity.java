/*
 * Shows one article of the current folio as a vertical stack of tile views with overlay views laid
 * over them at their bounds, in a FrameLayout inside a ScrollView. Article changes come from three
 * places, all through showArticle: the current article at creation, a dispatch on
 * NavigationController's signal, and a sideways fling; each change tears down the previous page
 * first. The page stays invisible until a ContentReadyHandler reports the new contents
 * preview-ready, and the contents' lifecycle delegates follow the activity's resume, pause and
 * destroy. Overlay states live in a map that outlasts article changes.
 */
package hk.gov.zalsavia.HKLandslides.folioview;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import dagger.ObjectGraph;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.content.ContentFactory;
import hk.gov.zalsavia.HKLandslides.content.ContentReadyHandler;
import hk.gov.zalsavia.HKLandslides.content.IContent;
import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.content.overlays.IOverlayDataStore;
import hk.gov.zalsavia.HKLandslides.content.overlays.IOverlayView;
import hk.gov.zalsavia.HKLandslides.content.overlays.OverlayFactory;
import hk.gov.zalsavia.HKLandslides.content.overlays.StateView;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.Tile;
import hk.gov.zalsavia.HKLandslides.folioview.controller.FolioViewUtils;
import hk.gov.zalsavia.HKLandslides.folioview.controller.NavigationController;
import hk.gov.zalsavia.HKLandslides.folioview.controller.WindowLocation;
import hk.gov.zalsavia.HKLandslides.folioview.gesture.FolioViewGestureDetector;
import hk.gov.zalsavia.HKLandslides.folioview.gesture.FolioViewGestureListener;
import hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Orientation;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.utils.DeviceUtils;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The current folio, one article's page at a time: fling to the next or previous article, pinch
 * to scale the page. The page shows once its contents are ready.
 */
public class FolioActivity extends Activity implements FolioViewGestureListener, ContentReadyHandler.ContentReadyListener {
    /**
     * Upper limit of the pinch scale; the lower limit is 1, the unscaled page.
     */
    private static final float MAX_SCALE = 4f;

    @Inject FolioViewModel _folioViewModel;
    @Inject ContentFactory _contentFactory;
    @Inject NavigationController _navigationController;
    @Inject ThreadUtils _threadUtils;
    @Inject OverlayFactory _overlayFactory;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject DeviceUtils _deviceUtils;

    // Overlay state by overlay id, kept while this screen lives.
    final IOverlayDataStore _overlayDataStore = new IOverlayDataStore() {
        // Keyed by overlay id only and never cleared on an article change, so going back to an
        // article finds its overlays' states again, and overlays in different articles with the
        // same id share one entry.
        private final Map<String, Object> _states = new HashMap<String, Object>();

        @Override public Object get(String overlayId) {
            return _states.get(overlayId);
        }

        @Override public void put(String overlayId, Object state) {
            _states.put(overlayId, state);
        }
    };

    private FolioViewGestureDetector _gestureDetector;
    FrameLayout _page;
    List<IContent> _contents = new ArrayList<IContent>();
    private Article _article;
    private ContentReadyHandler _readyHandler;
    private float _scale = 1f;

    private final Signal.Handler<Article> _navigationHandler = new Signal.Handler<Article>() {
        @Override public void onDispatch(Article article) {
            showArticle(article);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
        graph.inject(this);
        // The detector comes from a child graph in which FolioActivityModule supplies this
        // activity as the gesture listener and as the Context.
        _gestureDetector = graph.plus(new FolioActivityModule(this)).get(FolioViewGestureDetector.class);
        _page = new FrameLayout(this);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setFillViewport(true);
        scrollView.addView(_page);
        setContentView(scrollView);
        // The handler is added before the first article is shown and removed in onDestroy, so
        // navigation dispatches reach only a live screen.
        _navigationController.getNavigationSignal().add(_navigationHandler);
        showArticle(_folioViewModel.getCurrentArticle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (IContent content : _contents) {
            content.getLifecycleDelegate().onFocus();
        }
    }

    @Override
    protected void onPause() {
        for (IContent content : _contents) {
            content.getLifecycleDelegate().onUnfocus();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        _navigationController.getNavigationSignal().remove(_navigationHandler);
        leaveArticle();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super is evaluated first in the ||, so the view tree always gets the event even when the
        // detector consumed it, and the event counts as handled if either used it.
        boolean handled = _gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || handled;
    }

    private void showArticle(Article article) {
        // On the first call there is nothing to tear down: _readyHandler is still null and
        // _contents is empty.
        leaveArticle();
        _article = article;
        _folioViewModel.setCurrentArticle(article);
        // Each article starts unscaled and hidden; onShowContent makes it visible once the ready
        // handler reports PREVIEW_READY.
        setScale(1f);
        _page.setVisibility(View.INVISIBLE);
        _contents = buildPage(article);
        _readyHandler = new ContentReadyHandler(article, _contents, this, IContentLifecycle.ReadyState.PREVIEW_READY, _threadUtils);
        for (IContent content : _contents) {
            IContentLifecycle lifecycle = content.getLifecycleDelegate();
            // Each content is told it is near at distance 0 in the CURRENT position, then in view,
            // then focused, since the page holds only the current article.
            lifecycle.onNear(0, WindowLocation.CURRENT);
            lifecycle.onInView();
            lifecycle.onFocus();
        }
    }

    private void leaveArticle() {
        if (_readyHandler != null) {
            _readyHandler.setEnabled(false);
        }
        _page.removeAllViews();
        // Each old content is unfocused and then sent onExitFar, the counterpart of the onNear to
        // onFocus steps in showArticle.
        for (IContent content : _contents) {
            content.getLifecycleDelegate().onUnfocus();
            content.getLifecycleDelegate().onExitFar();
        }
    }

    /**
     * The article's tiles stacked top to bottom, and its overlays above them.
     */
    private List<IContent> buildPage(Article article) {
        List<IContent> contents = new ArrayList<IContent>();
        // Tiles stack in a vertical LinearLayout at full width; a null content from the factory is
        // left out of both the layout and the returned list.
        LinearLayout tiles = new LinearLayout(this);
        tiles.setOrientation(LinearLayout.VERTICAL);
        _page.addView(tiles);
        for (Tile tile : article.getTiles()) {
            IContent content = _contentFactory.contentForTile(article, tile, this);
            if (content != null) {
                contents.add(content);
                tiles.addView(content.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // overlays: placed here by their bounds
        Orientation orientation = _deviceUtils.getCurrentOrientation();
        // Overlays are added to the FrameLayout after the tile stack, so they draw above it, each
        // placed by its bounds for the orientation read once before the loop.
        for (Overlay overlay : article.getOverlays()) {
            IOverlayView view = _overlayFactory.contentForOverlay(this, article, overlay, _overlayDataStore, orientation);
            if (view != null) {
                StateView.addOverlay(_page, view, _folioViewUtils.getBounds(overlay, orientation));
                contents.add(view);
            }
        }
        return contents;
    }

    private void setScale(float scale) {
        // The requested scale is clamped: 3 times 1.5 gives 4.5, stored as 4, and 0.8 is stored as
        // 1.
        _scale = Math.max(1f, Math.min(scale, MAX_SCALE));
        _page.setScaleX(_scale);
        _page.setScaleY(_scale);
    }




    //------------------------------ Implement: ContentReadyListener ---------------------------------
    @Override public void onShowContent(Object key) {
        _page.setVisibility(View.VISIBLE);
    }

    @Override public void onHideContent(Object key) {
        _page.setVisibility(View.INVISIBLE);
    }




    //---------------------------- Implement: FolioViewGestureListener -------------------------------
    /**
     * A sideways fling moves to the next (leftwards) or previous article; none ends a pinch.
     */
    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // No article change during a pinch or for a mostly vertical fling.
        if (_gestureDetector.isScaling() || Math.abs(velocityX) < Math.abs(velocityY)) {
            return false;
        }
        List<Article> articles = _article.getFolio().getArticles();
        // A leftward fling (negative velocityX) adds 1, so from index 2 of 5 it goes to 3 and a
        // rightward one to 1. If the current article is not in the list, indexOf gives -1 and a
        // leftward fling goes to index 0.
        int index = articles.indexOf(_article) + (velocityX < 0 ? 1 : -1);
        // At either end there is nowhere to go, and the fling is left unconsumed.
        if (index < 0 || index >= articles.size()) {
            return false;
        }
        showArticle(articles.get(index));
        return true;
    }

    @Override public boolean onScale(ScaleGestureDetector detector) {
        // Scale factors multiply, so a new pinch builds on the current scale instead of starting
        // again from 1.
        setScale(_scale * detector.getScaleFactor());
        return true;
    }

    @Override public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true accepts the gesture, so the detector goes on to call onScale.
        return true;
    }

    @Override public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override public void onShowPress(MotionEvent e) {
    }

    @Override public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override public void onLongPress(MotionEvent e) {
    }

    @Override public boolean onUp(MotionEvent e) {
        return false;
    }
}
