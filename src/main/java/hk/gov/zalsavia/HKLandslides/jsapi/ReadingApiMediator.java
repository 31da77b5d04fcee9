package hk.gov.zalsavia.HKLandslides.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Exposes the reading, transaction, dialog, device, configuration, analytics and folio data
 * services to the page in the given WebView.
 */
public class ReadingApiMediator extends JsApiMediator
{
	@Inject ReadingApi          _readingApi;
	@Inject TransactionApi      _transactionApi;
	@Inject DialogApi           _dialogApi;
	@Inject DeviceApi           _deviceApi;
	@Inject ConfigurationApi    _configurationApi;
	@Inject AnalyticsApi        _analyticsApi;
	@Inject FolioDataApi        _folioDataApi;
	
    /**
     * Constructs a new mediator for the JavaScript API.
     * 
     * @param view
     *            the view which is used as the front end.
     */
    public ReadingApiMediator(final WebView view)
    {
        super(view);

		// Each service is registered under the key returned by its own getName().
		_services.put(_readingApi.getName(),         _readingApi);
		_services.put(_transactionApi.getName(),     _transactionApi);
		_services.put(_dialogApi.getName(),          _dialogApi);
		_services.put(_deviceApi.getName(),          _deviceApi);
		_services.put(_configurationApi.getName(),   _configurationApi);
		_services.put(_analyticsApi.getName(),       _analyticsApi);
		_services.put(_folioDataApi.getName(),       _folioDataApi);
    }

    /**
     * Gets the event type that the native reading application will fire when
     * the JavaScript API is ready for use.
     * 
     * @return the event type fired when the JavaScript API is ready for use.
     */
    @Override
    protected String getJsApiReadyEventType()
    {
        // The returned strings are event names seen by JavaScript, so changing either one changes
        // the events the page has to listen for.
        return "ReadingAPIReady";
    }

    /**
     * Gets the event type that the native reading application will fire to
     * trigger actions within in JavaScript.
     * 
     * @return the event type fired to trigger actions within the JavaScript.
     */
    @Override
    protected String getJsApiActionsEventType()
    {
        return "ReadingAPIActions";
    }
}
