package hk.gov.zalsavia.HKLandslides;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The app's graph. Dagger loads the hand-written ApplicationModule$$ModuleAdapter by name; it holds
 * the injects list.
 */
@Module
public class ApplicationModule {
    private final MainApplication _application;

    public ApplicationModule(MainApplication application) {
        _application = application;
    }

    @Provides @Singleton
    Context provideContext() {
        return _application;
    }
}
