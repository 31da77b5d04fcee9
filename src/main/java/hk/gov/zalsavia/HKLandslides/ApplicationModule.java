/*
 * Dagger 1 module that exposes the application object as the Context and hands out
 * EntitlementService wherever an AuthenticationProvider is requested.
 */
package hk.gov.zalsavia.HKLandslides;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import hk.gov.zalsavia.HKLandslides.auth.AuthenticationProvider;
import hk.gov.zalsavia.HKLandslides.entitlement.EntitlementService;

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

    @Provides
    AuthenticationProvider provideAuthenticationProvider(EntitlementService entitlementService) {
        // The entitlement service object itself is returned, so it must be assignable to
        // AuthenticationProvider and answers the authentication queries.
        return entitlementService;
    }
}
