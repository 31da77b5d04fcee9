/*
 * Shows a play icon for an audio overlay. A click or a PLAY action starts playback through the
 * shared media manager, and a click while playing or a PAUSE action stops it. Each start tracks
 * the play and posts an ongoing notification titled with the file name. Completion, whether the
 * sound ended or was stopped, cancels that notification. The view listens for activity pauses from
 * construction onward. Its lifecycle delegate auto-starts playback on the UI thread, and on exit
 * far it drops that listener and stops the sound.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.R;
import hk.gov.zalsavia.HKLandslides.analytics.overlays.OverlayTracker;
import hk.gov.zalsavia.HKLandslides.content.MediaPlaybackManager;
import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.content.overlays.binding.IOverlayActionTarget;
import hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayBindingActionService;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.foliomodel.AudioOverlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.OnEventOverlayBinding;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.OverlayAction;
import hk.gov.zalsavia.HKLandslides.foliomodel.parser.OverlayType;
import hk.gov.zalsavia.HKLandslides.image.BitmapFactory;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Orientation;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService;
import hk.gov.zalsavia.HKLandslides.utils.BitmapUtils;
import hk.gov.zalsavia.HKLandslides.utils.MediaUtils;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.BackgroundExecutor;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils;

import java.io.IOException;

/**
 * A play icon that plays or stops the sound; a notification shows while it plays. It stops when
 * the screen pauses or the page goes.
 */
public class AudioOverlayView extends ImageView implements IOverlayView, IOverlayActionTarget, View.OnClickListener, MediaPlayer.OnCompletionListener {
    /**
     * One fixed id for every audio overlay: a later play replaces the earlier notification, and
     * one cancel clears whichever is shown.
     */
    private static final int NOTIFICATION_ID = 1;

    private final Article _article;
    private final AudioOverlay _data;
    private final ActivityLifecycleService _activityLifecycleService;
    private final ThreadUtils _threadUtils;
    private final MediaPlaybackManager _mediaManager;
    private final OverlayLifecycleDelegate _delegate;
    private final OverlayTracker _tracker;

    /**
     * Stops on any activity pause, not only the pause of this view's own activity.
     */
    private final Signal.Handler<Activity> _activityPausedHandler = new Signal.Handler<Activity>() {
        @Override public void onDispatch(Activity activity) {
            stop();
        }
    };

    public AudioOverlayView(Context context, Article article, AudioOverlay data, Orientation orientation,
            OverlayBindingActionService bindingService, BackgroundExecutor executor, ActivityLifecycleService activityLifecycleService,
            ThreadUtils threadUtils, MediaUtils mediaUtils, MediaPlaybackManager mediaManager, BitmapFactory bitmapFactory,
            BitmapUtils bitmapUtils, SignalFactory signalFactory) {
        super(context);
        _article = article;
        _data = data;
        _activityLifecycleService = activityLifecycleService;
        _threadUtils = threadUtils;
        _mediaManager = mediaManager;
        _tracker = new OverlayTracker(data.id, OverlayType.AUDIO);
        setImageResource(android.R.drawable.ic_media_play);
        setOnClickListener(this);
        // Registered at construction rather than on focus, so a pause stops the sound even when
        // the overlay is not focused; it is removed only in onExitFar.
        activityLifecycleService.getActivityPausedSignal().add(_activityPausedHandler);
        _delegate = new OverlayLifecycleDelegate(this, bindingService, data.autoStart, data.autoStartDelay,
                executor, activityLifecycleService, signalFactory) {
            @Override public void onAutoStart() {
                // Auto-start can come from the delegate's executor, so playback and the
                // notification are posted to the UI thread.
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        play();
                    }
                });
            }

            @Override public void onExitFar() {
                super.onExitFar();
                _activityLifecycleService.getActivityPausedSignal().remove(_activityPausedHandler);
                stop();
            }
        };
        // Nothing is loaded before display, so the overlay reports READY at once.
        _delegate.setReadyState(IContentLifecycle.ReadyState.READY);
    }

    @Override public void onClick(View view) {
        // The click toggles: while this view is playing it stops, and otherwise the delegate is
        // told of a manual start before playback begins.
        if (_mediaManager.isPlaying(this)) {
            stop();
        } else {
            _delegate.manuallyStart();
            play();
        }
    }

    @Override public void executeAction(final OverlayAction action, final ExecutionDelegate delegate, OnEventOverlayBinding.Type event) {
        // Actions can come from the binding service's threads, so the work runs on the UI thread.
        // The action is reported done only after that, even when its type is neither PLAY nor
        // PAUSE.
        _threadUtils.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (action.type == OverlayAction.Type.PLAY) {
                    _delegate.manuallyStart();
                    play();
                } else if (action.type == OverlayAction.Type.PAUSE) {
                    stop();
                }
                delegate.done();
            }
        });
    }

    /**
     * The sound ended, was stopped, or another one took over.
     */
    @Override public void onCompletion(MediaPlayer player) {
        // The player argument is not used, which lets stop() call this with null.
        _mediaManager.stop(this);
        notificationManager().cancel(NOTIFICATION_ID);
    }

    private void play() {
        try {
            // A file that cannot be opened is logged and the method returns before tracking or
            // notifying, so no notification appears for a sound that never started.
            _mediaManager.play(_data.uri.getPath(), this);
        } catch (IOException e) {
            DpsLog.w(DpsLogCategory.OVERLAYS, e, "Cannot play %s", _data.uri);
            return;
        }
        _tracker.trackStart();
        // The factory is looked up in the application graph on each play instead of being held by
        // the view.
        OverlayFactory factory = MainApplication.getApplication().getApplicationGraph().get(OverlayFactory.class);
        RemoteViews views = factory.getViewForAudioNotification();
        views.setTextViewText(R.id.audio_notification_title, _data.uri.getLastPathSegment());
        // setOngoing keeps the user from swiping the notification away while the sound plays.
        Notification notification = factory.getBuilderForAudioNotification(getContext())
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContent(views)
                .setOngoing(true)
                .getNotification();
        notificationManager().notify(NOTIFICATION_ID, notification);
    }

    private void stop() {
        // The guard matters because the notification id is shared: without it, stopping an idle
        // overlay would cancel another audio overlay's notification.
        if (_mediaManager.isPlaying(this)) {
            onCompletion(null);
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override public View getView() {
        return this;
    }

    @Override public IContentLifecycle getLifecycleDelegate() {
        return _delegate;
    }

    @Override public Article getArticle() {
        return _article;
    }

    @Override public Overlay getData() {
        return _data;
    }
}
