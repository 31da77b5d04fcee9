/*
 * Dagger adapter that both constructs SettingsApi and injects its members. get passes the
 * TrackerService binding's value to the constructor and then runs injectMembers, which delegates
 * to the JsApiService parent binding. Parent fields are therefore filled before the instance is
 * returned.
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import hk.gov.zalsavia.HKLandslides.analytics.TrackerService;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsApi$$InjectAdapter extends Binding<SettingsApi> implements Provider<SettingsApi>, MembersInjector<SettingsApi>
{
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public SettingsApi$$InjectAdapter()
  {
    super("hk.gov.zalsavia.HKLandslides.jsapi.SettingsApi", "members/hk.gov.zalsavia.HKLandslides.jsapi.SettingsApi", false, SettingsApi.class);
  }

  @Override
  public void attach(Linker linker)
  {
    this.trackerService = (Binding<TrackerService>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.analytics.TrackerService", SettingsApi.class);
    this.supertype = (Binding<JsApiService>) linker.requestBinding("members/hk.gov.zalsavia.HKLandslides.jsapi.JsApiService", SettingsApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectables, Set<Binding<?>> dependencies)
  {
    // The tracker goes into injectables because it is a constructor argument; the parent binding
    // is only a dependency.
    injectables.add(this.trackerService);
    dependencies.add(this.supertype);
  }

  @Override
  public SettingsApi get()
  {
    SettingsApi result = new SettingsApi(this.trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsApi object)
  {
    this.supertype.injectMembers(object);
  }
}
