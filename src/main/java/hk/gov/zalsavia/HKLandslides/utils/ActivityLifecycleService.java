/*
 * Tracks which activity is in front and reports pauses through a Signal. Resume sets the current
 * activity. Destroy clears it only when it is that same activity. Pause dispatches the activity to
 * the signal's handlers at once, on the thread that delivers the lifecycle callback.
 */
package hk.gov.zalsavia.HKLandslides.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Registered by MainApplication; keeps the last resumed activity until it is destroyed, and signals pauses.
 */
@Singleton
public class ActivityLifecycleService implements Application.ActivityLifecycleCallbacks {
    private final Signal<Activity> _activityPausedSignal;
    private Activity _currentActivity;

    @Inject
    public ActivityLifecycleService(SignalFactory signalFactory) {
        _activityPausedSignal = signalFactory.createSignal();
    }

    public Signal<Activity> getActivityPausedSignal() {
        return _activityPausedSignal;
    }

    /**
     * Null before any activity resumes and after that activity is destroyed; a paused activity
     * that has not been destroyed is still returned.
     */
    public Activity getCurrentActivity() {
        return _currentActivity;
    }

    @Override public void onActivityResumed(Activity activity) {
        _currentActivity = activity;
    }

    @Override public void onActivityPaused(Activity activity) {
        _activityPausedSignal.dispatch(activity);
    }

    @Override public void onActivityDestroyed(Activity activity) {
        // The identity check matters when a newer activity resumes before the old one is
        // destroyed: clearing regardless would lose the newer one and return null while a screen
        // is showing.
        if (_currentActivity == activity) {
            _currentActivity = null;
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
