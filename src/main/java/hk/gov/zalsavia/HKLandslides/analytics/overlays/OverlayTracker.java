/*
 * Reports overlay starts for one overlay id and type to the shared TrackerService, and lets its
 * owner switch that reporting off for this instance.
 */
package hk.gov.zalsavia.HKLandslides.analytics.overlays;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.analytics.TrackerService;
import hk.gov.zalsavia.HKLandslides.foliomodel.parser.OverlayType;

import javax.inject.Inject;

/**
 * Tracks the starts of one overlay, unless its own tracking is off (a hyperlink's link task
 * tracks it instead).
 */
public class OverlayTracker {
    @Inject TrackerService _trackerService;

    private final String _overlayId;
    private final OverlayType _type;
    private boolean _ownTrackingEnabled = true;

    public OverlayTracker(String overlayId, OverlayType type) {
        // Members are injected from the application graph in the constructor; the call is accepted
        // because this class is in the module's injects list.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _overlayId = overlayId;
        _type = type;
    }

    public void setOwnTrackingEnabled(boolean enabled) {
        _ownTrackingEnabled = enabled;
    }

    public void trackStart() {
        // This defaults to true, so starts are tracked until setOwnTrackingEnabled(false) is
        // called.
        if (_ownTrackingEnabled) {
            _trackerService.trackFolioOverlayStartedAtCurrentPosition(_overlayId, _type);
        }
    }
}
