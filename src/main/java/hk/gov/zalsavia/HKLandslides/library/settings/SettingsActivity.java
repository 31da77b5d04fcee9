/*
 * Fills the whole screen with a single switch. It takes its initial state from TrackerService and
 * writes every toggle straight back to it.
 */
package hk.gov.zalsavia.HKLandslides.library.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.analytics.TrackerService;

import javax.inject.Inject;

/**
 * The settings screen: the analytics on/off switch.
 */
public class SettingsActivity extends Activity {
    @Inject TrackerService _trackerService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before the switch reads _trackerService.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        Switch analyticsSwitch = new Switch(this);
        analyticsSwitch.setText("Analytics");
        // The initial state is set before the listener is attached, so it is not written back to
        // TrackerService.
        analyticsSwitch.setChecked(_trackerService.getTrackerEnabled());
        analyticsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                _trackerService.setTrackerEnabled(isChecked);
            }
        });
        setContentView(analyticsSwitch);
    }
}
