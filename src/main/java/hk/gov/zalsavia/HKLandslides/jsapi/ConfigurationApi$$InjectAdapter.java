/*
 * Builds ConfigurationApi instances for the dependency graph. attach looks up DeviceUtils,
 * ExternalIntentHandler and JsApiService's members binding. getDependencies reports the first two
 * as constructor dependencies and the last as a members dependency, and get constructs the API and
 * then injects inherited members. All three binding fields are null until attach runs, so attach
 * has to come first.
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import hk.gov.zalsavia.HKLandslides.utils.DeviceUtils;
import hk.gov.zalsavia.HKLandslides.utils.ExternalIntentHandler;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 * 
 * This class is instantiated and used exclusively by generated code.
 */
public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi>
  implements MembersInjector<ConfigurationApi>, Provider<ConfigurationApi> {

  private Binding<DeviceUtils> deviceUtils;
  private Binding<ExternalIntentHandler> externalIntentHandler;
  private Binding<JsApiService> supertype;

  public ConfigurationApi$$InjectAdapter() {
    // The false flag makes this binding non-singleton, matching ConfigurationApi's lack of
    // @Singleton, so each get builds a new instance.
    super("hk.gov.zalsavia.HKLandslides.jsapi.ConfigurationApi", "members/hk.gov.zalsavia.HKLandslides.jsapi.ConfigurationApi", false, ConfigurationApi.class);
  }

  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.DeviceUtils", ConfigurationApi.class);
    externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.ExternalIntentHandler", ConfigurationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/hk.gov.zalsavia.HKLandslides.jsapi.JsApiService", ConfigurationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(externalIntentHandler);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConfigurationApi get() {
    // Arguments follow the constructor's order: DeviceUtils, then ExternalIntentHandler.
    ConfigurationApi result = new ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConfigurationApi object) {
    supertype.injectMembers(object);
  }

}
