/*
 * Builds AnalyticsApi instances for the dependency graph. attach looks up the TrackerService
 * binding and the members binding of JsApiService, getDependencies reports both, and get passes
 * the tracker to the constructor and then runs members injection. Both binding fields stay null
 * until attach runs, so attach must come before get and injectMembers.
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import hk.gov.zalsavia.HKLandslides.analytics.TrackerService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 * 
 * This class is instantiated and used exclusively by generated code.
 */
public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi>
  implements MembersInjector<AnalyticsApi>, Provider<AnalyticsApi> {

  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public AnalyticsApi$$InjectAdapter() {
    // The true flag marks this as a singleton binding, matching the @Singleton annotation on
    // AnalyticsApi.
    super("hk.gov.zalsavia.HKLandslides.jsapi.AnalyticsApi", "members/hk.gov.zalsavia.HKLandslides.jsapi.AnalyticsApi", true, AnalyticsApi.class);
  }

  @Override
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.analytics.TrackerService", AnalyticsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/hk.gov.zalsavia.HKLandslides.jsapi.JsApiService", AnalyticsApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AnalyticsApi get() {
    // Construction comes first and inherited JsApiService members are injected afterwards, so
    // those members are not yet set inside the constructor.
    AnalyticsApi result = new AnalyticsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AnalyticsApi object) {
    supertype.injectMembers(object);
  }

}
