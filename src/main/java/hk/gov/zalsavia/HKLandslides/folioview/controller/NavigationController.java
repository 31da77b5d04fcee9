/*
 * Resolves navigation URIs against the library and the current folio. An in-folio link finds an
 * article by the URI's host, records its anchor, makes it current in FolioViewModel and dispatches
 * it on the navigation signal, which an open folio screen listens to. A folio link switches the
 * current folio, and the article when found, then starts the folio screen. Other links open in a
 * full-screen in-app web view or through ExternalIntentHandler.
 */
package hk.gov.zalsavia.HKLandslides.folioview.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.folioview.FolioActivity;
import hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel;
import hk.gov.zalsavia.HKLandslides.library.model.LibraryModel;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Folio;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.ExternalIntentHandler;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Follows links: navto://article[#anchor] in the current folio, goto://folio[/article], and others.
 */
@Singleton
public class NavigationController {
    @Inject Context _context;
    @Inject FolioViewModel _folioViewModel;
    @Inject LibraryModel _libraryModel;
    @Inject ExternalIntentHandler _externalIntentHandler;

    private final Signal<Article> _navigationSignal;

    @Inject
    public NavigationController(SignalFactory signalFactory) {
        // One signal per controller, created once in the constructor, so every listener of this
        // instance shares it.
        _navigationSignal = signalFactory.createSignal();
    }

    /**
     * Dispatched with the article a navto link made current; the folio screen shows it.
     */
    public Signal<Article> getNavigationSignal() {
        return _navigationSignal;
    }

    public void handleNavToUri(Uri uri) {
        // The host is the article id: a navto URI with host intro and fragment top selects article
        // intro and sets its anchor to top; with no fragment the anchor is set to null.
        Article article = findArticle(_folioViewModel.getCurrentFolio(), uri.getHost());
        if (article == null) {
            DpsLog.w(DpsLogCategory.FOLIO_VIEW, "No article for %s", uri);
            return;
        }
        article.setNamedAnchor(uri.getFragment());
        _folioViewModel.setCurrentArticle(article);
        _navigationSignal.dispatch(article);
    }

    public void handleGoToUri(Uri uri) {
        // The host names the folio and the first path segment, if any, the article; an absent or
        // unknown article id leaves setCurrentArticle uncalled. FLAG_ACTIVITY_NEW_TASK lets the
        // start below work from a Context that is not an Activity.
        Folio folio = findFolio(uri.getHost());
        if (folio == null) {
            DpsLog.w(DpsLogCategory.FOLIO_VIEW, "No folio for %s", uri);
            return;
        }
        _folioViewModel.setCurrentFolio(folio);
        List<String> path = uri.getPathSegments();
        Article article = path.isEmpty() ? null : findArticle(folio, path.get(0));
        if (article != null) {
            _folioViewModel.setCurrentArticle(article);
        }
        // A folio screen already open is replaced by one on the new folio.
        _context.startActivity(new Intent(_context, FolioActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * In the app: a full-screen web view over the current screen; else another app's.
     */
    public void handleUri(Uri uri, boolean openInApp) {
        Activity activity = MainApplication.getCurrentActivity();
        // The in-app path needs a current activity to host the dialog; without one the link falls
        // through to the external handler even when openInApp is set.
        if (openInApp && activity != null) {
            WebView webView = new WebView(activity);
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(uri.toString());
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(webView);
            dialog.show();
        } else if (_externalIntentHandler.canHandleUri(uri)) {
            _externalIntentHandler.openUri(uri);
        } else {
            DpsLog.w(DpsLogCategory.FOLIO_VIEW, "Nothing opens %s", uri);
        }
    }

    private static Article findArticle(Folio folio, String articleId) {
        for (Article article : folio.getArticles()) {
            // The first article with a matching id wins; a null id, as from a URI without a host,
            // matches none.
            if (article.getId().equals(articleId)) {
                return article;
            }
        }
        return null;
    }

    private Folio findFolio(String folioId) {
        for (Folio folio : _libraryModel.getFolios()) {
            // Looks only among the folios the library model currently lists, first match winning.
            if (folio.getId().equals(folioId)) {
                return folio;
            }
        }
        return null;
    }
}
