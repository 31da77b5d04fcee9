package hk.gov.zalsavia.HKLandslides.folioview;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import hk.gov.zalsavia.HKLandslides.folioview.gesture.FolioViewGestureListener;

/**
 * Added to the app graph by FolioActivity: the screen is the gesture listener and, overriding the
 * app, the Context. Dagger loads the hand-written FolioActivityModule$$ModuleAdapter by name.
 */
@Module
public class FolioActivityModule {
    private final FolioActivity _activity;

    public FolioActivityModule(FolioActivity activity) {
        _activity = activity;
    }

    @Provides
    Context provideContext() {
        return _activity;
    }

    @Provides
    FolioViewGestureListener provideGestureListener() {
        return _activity;
    }
}
