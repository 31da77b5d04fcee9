/*
 * List view that hosts a CoverAdapter and sets its column count from the measured width in
 * density-independent units and the device orientation. Construction injects the services, reads
 * the auto-hide setting, banner availability and spacing, and then adds header views: an optional
 * entitlement banner above a spacer row. A handler on the library model's changed signal shows or
 * hides the banner when the sign-in state changes. The handler is added on construction and on
 * attach and removed on detach.
 */
package hk.gov.zalsavia.HKLandslides.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.R;
import hk.gov.zalsavia.HKLandslides.configuration.SettingsService;
import hk.gov.zalsavia.HKLandslides.library.model.LibraryModel;
import hk.gov.zalsavia.HKLandslides.model.Orientation;
import hk.gov.zalsavia.HKLandslides.model.PropertyChange;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.utils.AssetUtils;
import hk.gov.zalsavia.HKLandslides.utils.DeviceUtils;

import java.util.List;

import javax.inject.Inject;

public class CoverGridView extends ListView
{
	@Inject DeviceUtils _deviceUtils;
	@Inject SettingsService _settingsService;
	@Inject LibraryModel _libraryModel;
	@Inject AssetUtils _assetUtils;

	private CoverAdapter _adapter;
	private EntitlementBannerView _entitlementBanner;
	
	private Context _context;
	private AttributeSet _attrs;
	private float _dpiMultiplier;
	private int _verticalSpacing = 0;
	private int _horizontalSpacing = 0;
	private Boolean _bannerAutoHide;
	private boolean _bannerAvailable = false;

	private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>()
	{
		@Override
		public void onDispatch(List<PropertyChange<LibraryModel>> changeList)
		{
			for (final PropertyChange<LibraryModel> change : changeList)
			{
				// Changes to any other property are ignored.
				if (change.getPropertyName().equals("isSignedIn"))
				{
					// Posting is skipped when the banner already matches the wanted state.
					if (canShowEntitlementBanner() != isShowingEntitlementBanner())
					{
						post(new Runnable()
						{
							@Override
							public void run()
							{
								// The wanted state is read again here, so two changes posted in a row both
								// end in the latest state instead of toggling twice.
								if (!canShowEntitlementBanner())
								{
									// If the banner should be hidden, hide the banner
									_entitlementBanner.setVisibility(View.GONE);
								}
								else
								{
									// If the banner should be shown, show the banner
									_entitlementBanner.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				}
			}
		}
	};

	public CoverGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		((MainApplication)context.getApplicationContext()).getApplicationGraph().inject(this);
		_context = context;
		_attrs = attrs;
		// processAttributes reads the injected settings and asset services, so it must come after
		// the injection above.
		processAttributes();
		// DENSITY_DEFAULT is 160, so a screen with an xdpi of 320 gives a multiplier of 2, and a
		// width of 720 pixels measures as 360 units.
		_dpiMultiplier = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
		_libraryModel.getChangedSignal().add(_changeHandler);
	}

	public CoverGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		((MainApplication)context.getApplicationContext()).getApplicationGraph().inject(this);
		_context = context;
		_attrs = attrs;
		processAttributes();
		_dpiMultiplier = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
		_libraryModel.getChangedSignal().add(_changeHandler);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Subscribes again when the view returns to a window after a detach removed the handler.
		_libraryModel.getChangedSignal().add(_changeHandler);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// A discarded grid must not stay on the model's signal.
		_libraryModel.getChangedSignal().remove(_changeHandler);
		super.onDetachedFromWindow();
	}

	private void processAttributes()
	{
		_bannerAutoHide = _settingsService.getBoolean("AutoHideEntitlementBanner");
		_bannerAvailable = _assetUtils.evaluateBannerAvailability();

		TypedArray attrArray = _context.obtainStyledAttributes(_attrs, R.styleable.CoverGridView);
		_horizontalSpacing = attrArray.getDimensionPixelOffset(R.styleable.CoverGridView_horizontalSpacing, 0);
		_verticalSpacing = attrArray.getDimensionPixelOffset(R.styleable.CoverGridView_verticalSpacing, 0);
		// Headers are added while the constructor runs, before any adapter can be set, and after
		// the spacing is read because the spacer uses it.
		addHeaders();
		attrArray.recycle();
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// Adapters of any other type are ignored and never handed to the list; spacing is passed
		// first so rows built for the first layout already use it.
		if (adapter instanceof CoverAdapter) {
			((CoverAdapter) adapter).setSpacing(_horizontalSpacing, _verticalSpacing);
			super.setAdapter(adapter);
			_adapter = (CoverAdapter) adapter;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Column choice runs on every measure, but setNumColumns refreshes only on a real change;
		// for example, 360 units gives 2 columns in portrait (300 to 512) and 2 in landscape
		// (under 400).
		float dpAvailWidth = getMeasuredWidth() / _dpiMultiplier;

		if (_adapter != null)
		{
			if (_deviceUtils.getCurrentOrientation() == Orientation.PORTRAIT)
			{
				if(dpAvailWidth < 300.0f)
				{
					_adapter.setNumColumns(1);
				}
				else if(dpAvailWidth < 512.0f)
				{
					_adapter.setNumColumns(2);
				}
				else if(dpAvailWidth < 1024.0f)
				{
					_adapter.setNumColumns(3);
				}
				else
				{
					_adapter.setNumColumns(4);
				}
			}
			else
			{
				if(dpAvailWidth < 400.0f)
				{
					_adapter.setNumColumns(2);
				}
				else if(dpAvailWidth < 500.0f)
				{
				    _adapter.setNumColumns(3);
				}
				else if(dpAvailWidth < 700.0f)
				{
				    _adapter.setNumColumns(4);
				}
				else if(dpAvailWidth < 1024.0f)
				{
				    _adapter.setNumColumns(5);
				}
				else
				{
				    _adapter.setNumColumns(6);
				}
			}
		}
	}

	private void addHeaders()
	{
		// The banner is added first so it sits above the spacer.
		addEntitlementBanner();

		View view = new View(getContext());
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, _verticalSpacing);
		view.setLayoutParams(lp); // spacer of vertical spacing height above the cover rows
		addHeaderView(view);
	}

	private void addEntitlementBanner()
	{
		if (entitlementBannerConfigured())
		{
			final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View bannerView = inflater.inflate(R.layout.entitlement_banner, null);
			_entitlementBanner = bannerView.findViewById(R.id.entitlement_banner);
			_entitlementBanner.setVisibility(View.GONE);
			addHeaderView(bannerView);

			// Show the banner unless auto-hide applies
			if (canShowEntitlementBanner())
			{
				_entitlementBanner.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean canShowEntitlementBanner()
	{
		// The banner is hidden for a signed-in user only when auto-hide is explicitly true; a null
		// setting counts as off.
		return entitlementBannerConfigured() && !(_libraryModel.isSignedIn() && _bannerAutoHide != null && _bannerAutoHide);
	}

	private boolean entitlementBannerConfigured()
	{
		return _bannerAvailable && !_settingsService.isAdobeContentViewer();
	}

	private boolean isShowingEntitlementBanner()
	{
		// Checking configuration first keeps the banner field unread when it was never inflated,
		// since it is set only for a configured banner.
		return entitlementBannerConfigured() && _entitlementBanner.getVisibility() != View.GONE;
	}
}
