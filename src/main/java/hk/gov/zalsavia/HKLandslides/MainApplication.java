/*
 * Holds the app-wide Dagger object graph and gives static access to the running Application and to
 * the current activity. onCreate stores the instance, builds the graph from ApplicationModule and
 * registers the graph's ActivityLifecycleService for activity callbacks, so every static accessor
 * depends on onCreate having run.
 */
package hk.gov.zalsavia.HKLandslides;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

import hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService;

public class MainApplication extends Application {
    /**
     * The viewer's own version, reported to JavaScript.
     */
    public static final String VIEWER_VERSION = "1.0";

    private static MainApplication _application;

    private ObjectGraph _applicationGraph;
    private ActivityLifecycleService _activityLifecycleService;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored first so that getApplication works for anything constructed from
        // the graph just below.
        _application = this;
        _applicationGraph = ObjectGraph.create(new ApplicationModule(this));
        _activityLifecycleService = _applicationGraph.get(ActivityLifecycleService.class);
        registerActivityLifecycleCallbacks(_activityLifecycleService);
    }

    public static MainApplication getApplication() {
        return _application;
    }

    public static Context getAppContext() {
        return _application.getApplicationContext();
    }

    /**
     * The last resumed activity, until it is destroyed; null before any.
     */
    public static Activity getCurrentActivity() {
        // Before onCreate, _application is null and this call throws NullPointerException.
        return _application._activityLifecycleService.getCurrentActivity();
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }
}
