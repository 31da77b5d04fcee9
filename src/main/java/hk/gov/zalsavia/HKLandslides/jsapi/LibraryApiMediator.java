/*
 * Joins the library's web content to the authentication and settings services, and signals
 * readiness and updates under the library's own event names.
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Exposes the authentication and settings services to the library's web content (the banner).
 */
public class LibraryApiMediator extends JsApiMediator {
    @Inject AuthenticationApi _authenticationApi;
    @Inject SettingsApi _settingsApi;

    public LibraryApiMediator(final WebView view) {
        super(view);
        // The base constructor has already injected both fields. Each service is keyed by its own
        // name, which is the path the page calls.
        _services.put(_authenticationApi.getName(), _authenticationApi);
        _services.put(_settingsApi.getName(), _settingsApi);
    }

    @Override
    protected String getJsApiReadyEventType() {
        return "LibraryAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType() {
        return "LibraryAPIActions";
    }
}
