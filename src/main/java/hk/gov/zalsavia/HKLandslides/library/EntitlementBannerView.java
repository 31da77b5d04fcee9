package hk.gov.zalsavia.HKLandslides.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import hk.gov.zalsavia.HKLandslides.jsapi.LibraryApiMediator;
import hk.gov.zalsavia.HKLandslides.utils.AssetUtils;

/**
 * The library's banner: the shipped banner page, joined to the authentication and settings
 * services.
 */
public class EntitlementBannerView extends WebView
{
	public EntitlementBannerView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		new LibraryApiMediator(this);
		loadUrl("file:///android_asset/" + AssetUtils.BANNER_PAGE);
	}
}
