/*
 * Native side of the settings service that the page's JavaScript bridge reaches under the name
 * settingsService. getInitJson reports the tracker's current enabled state, and call opens the
 * settings screen when the page asks for it. onActivate subscribes to the tracker's enabled signal
 * so later changes are pushed to the page through sendUpdate. The TrackerService given to the
 * constructor is used by all three.
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import android.app.Activity;
import android.content.Intent;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.analytics.TrackerService;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.library.settings.SettingsActivity;
import hk.gov.zalsavia.HKLandslides.signal.Signal;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsApi extends JsApiService
{
    private TrackerService _trackerService;

    /**
     * Handler from the latest onActivate; null until the first activation, and kept so the next
     * activation can detach it.
     */
    private Signal.Handler<Boolean> _changeHandler = null;

    @Inject
    public SettingsApi(final TrackerService trackerService)
    {
        _trackerService = trackerService;
    }

    @Override
    public String getName()
    {
        return "settingsService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        JSONObject initJson = null;

        try
        {
            // Settings service init json looks like this:
            // {
            //   "path": "<name of service>",
            //   "update": {
            //     "analytics": {
            //       "update": {
            //         "isEnabled": <boolean>,
            //         "isSupported": <boolean>
            //       }
            //     }
            //   }
            // }
            initJson = new JSONObject();
            final JSONObject settings = new JSONObject();
            initJson.put("path", getName());

            // Current analytics state, wrapped in its own update object
            final JSONObject analyticsJson = new JSONObject();
            analyticsJson.put("isEnabled", _trackerService.getTrackerEnabled());
            // Support is reported as true unconditionally; only the enabled flag varies.
            analyticsJson.put("isSupported", true);

            final JSONObject analyticsJsonUpdate = new JSONObject();
            analyticsJsonUpdate.put("update", analyticsJson);

            settings.put("analytics", analyticsJsonUpdate);
            initJson.put("update", settings);
        }
        catch (final JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // On a JSON failure the whole init object is dropped and null is returned rather than
            // a half-built one.
            initJson = null;
        }

        return initJson;
    }

    @Override
    protected void call(final JsApiAction jsApiAction)
    {
        try
        {
            // A missing method key throws JSONException, which is logged below as a warning
            // without opening anything.
            final String method = jsApiAction.data.getString("method");

            if(method.equals("displaySettingsDialog"))
            {
                // The intent is built from the application's current activity, so the settings
                // screen opens over whatever screen is showing.
                final Activity currentActivity = MainApplication.getCurrentActivity();
                final Intent intent = new Intent(currentActivity,SettingsActivity.class);
                // Bring an already running settings activity to the front instead of starting a new one
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Request code 0 is used, and any result goes back to whichever activity was
                // current when the page called.
                currentActivity.startActivityForResult(intent, 0);
            }
            else
            {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        }
        catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    @Override
    public JSONObject onActivate()
    {
        // Pushes every later change of the tracker's enabled state to the page. The handler of an
        // earlier activation is removed first, so each change is sent once.
        _trackerService.getTrackerEnabledSignal().remove(_changeHandler);
        _changeHandler = new Signal.Handler<Boolean>()
        {
            @Override
            public void onDispatch(final Boolean isEnabled)
            {
                final JSONObject updateJson = new JSONObject();
                final JSONObject configureJson = new JSONObject();

                try
                {
                    updateJson.put("path", getName());
                    configureJson.put("isEnabled", isEnabled);
                    updateJson.put("update", configureJson);

                    // Unlike the init object, the enabled flag sits directly under update here,
                    // and the analytics key travels as the second argument to sendUpdate.
                    sendUpdate(updateJson, "analytics");
                }
                catch (final JSONException exception)
                {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, exception);
                }
            }
        };

        _trackerService.getTrackerEnabledSignal().add(_changeHandler);

        return super.onActivate();
    }
}
