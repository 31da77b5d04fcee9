/*
 * Plays an overlay's video in a platform VideoView with a MediaController, keeping the playback
 * position in the view model. An overlay lifecycle delegate, given the autostart flag, the delay
 * and the binding service, decides when onAutoStart fires, and that posts play to the UI thread.
 * Losing focus pauses the video, and moving far pauses it and then stops playback. executeAction
 * runs PLAY and PAUSE from bindings on the UI thread. Every pause goes through the overridden
 * pause, which saves the position while playing; play seeks back to that position before starting
 * and records a start on the tracker.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import hk.gov.zalsavia.HKLandslides.analytics.overlays.OverlayTracker;
import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;
import hk.gov.zalsavia.HKLandslides.content.overlays.binding.IOverlayActionTarget;
import hk.gov.zalsavia.HKLandslides.content.overlays.binding.OverlayBindingActionService;
import hk.gov.zalsavia.HKLandslides.foliomodel.OnEventOverlayBinding;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.foliomodel.OverlayAction;
import hk.gov.zalsavia.HKLandslides.foliomodel.parser.OverlayType;
import hk.gov.zalsavia.HKLandslides.folioview.model.VideoOverlayViewModel;
import hk.gov.zalsavia.HKLandslides.model.Article;
import hk.gov.zalsavia.HKLandslides.model.Orientation;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.ActivityLifecycleService;

/**
 * A video with the platform's controls; it resumes where it stopped, auto-starts where the overlay
 * asks, and plays or pauses on actions.
 */
public class VideoOverlayView extends VideoView implements IOverlayView, IOverlayActionTarget {
    private final Article _article;
    private final VideoOverlayViewModel _model;
    private final OverlayLifecycleDelegate _delegate;
    private final OverlayTracker _tracker;

    public VideoOverlayView(Context context, Article article, VideoOverlayViewModel model, Orientation orientation,
            OverlayBindingActionService bindingService, ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(context);
        _article = article;
        _model = model;
        // The tracker is keyed by the overlay's id and the video type, so starts are counted per
        // overlay.
        _tracker = new OverlayTracker(model.getData().id, OverlayType.VIDEO);
        setMediaController(new MediaController(context));
        setVideoURI(model.getData().uri);
        // autoStart and autoStartDelay come from the overlay data; the delegate decides when
        // onAutoStart is called and on which thread, hence the post below.
        _delegate = new OverlayLifecycleDelegate(this, bindingService, model.getData().autoStart, model.getData().autoStartDelay,
                bindingService, activityLifecycleService, signalFactory) {
            @Override public void onAutoStart() {
                // Posted so seeking and starting happen on the view's UI thread, whatever thread
                // calls onAutoStart.
                post(new Runnable() {
                    @Override public void run() {
                        play();
                    }
                });
            }

            @Override public void onUnfocus() {
                super.onUnfocus();
                // This goes through the overridden pause, so a playing video saves its position
                // first.
                pause();
            }

            @Override public void onExitFar() {
                super.onExitFar();
                // pause must come before stopPlayback: once playback is stopped, isPlaying is
                // false and no position would be saved for the next build.
                pause();
                stopPlayback();
            }
        };
        // Marked READY at once, without waiting for the video to be prepared.
        _delegate.setReadyState(IContentLifecycle.ReadyState.READY);
    }

    @Override public void executeAction(final OverlayAction action, final ExecutionDelegate delegate, OnEventOverlayBinding.Type event) {
        post(new Runnable() {
            @Override public void run() {
                if (action.type == OverlayAction.Type.PLAY) {
                    // The delegate is told of the manual start before playback begins.
                    _delegate.manuallyStart();
                    play();
                } else if (action.type == OverlayAction.Type.PAUSE) {
                    pause();
                }
                // done is reached for every action type, including NEXT_STATE and GO_TO_STATE,
                // which this view ignores, so a sequence never waits on it; cancel is never called
                // here.
                delegate.done();
            }
        });
    }

    /**
     * Keeps the position, for the next start and the next page build.
     */
    @Override public void pause() {
        // Only a playing video overwrites the saved position. For example, if it is paused at
        // 12,000 ms, a later pause while already paused keeps 12,000, and the next play seeks
        // there.
        if (isPlaying()) {
            _model.setPosition(getCurrentPosition());
        }
        super.pause();
    }

    private void play() {
        // Seeking before start makes playback resume from the saved position rather than from the
        // beginning.
        seekTo(_model.getPosition());
        start();
        _tracker.trackStart();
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
        return _model.getData();
    }
}
