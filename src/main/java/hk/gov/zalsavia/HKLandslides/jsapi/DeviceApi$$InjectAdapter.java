/*
 * Builds DeviceApi instances for the dependency graph. attach looks up DeviceUtils, NetworkUtils,
 * PurchasingServiceFactory and JsApiService's members binding. getDependencies lists the three
 * constructor dependencies and the members dependency separately, and get builds the API from the
 * three and then injects inherited members. Every binding field is null until attach runs, so
 * attach must be called before get or injectMembers.
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import hk.gov.zalsavia.HKLandslides.purchasing.PurchasingServiceFactory;
import hk.gov.zalsavia.HKLandslides.utils.DeviceUtils;
import hk.gov.zalsavia.HKLandslides.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 * 
 * This class is instantiated and used exclusively by generated code.
 */
public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi>
  implements MembersInjector<DeviceApi>, Provider<DeviceApi> {

  private Binding<DeviceUtils> deviceUtils;
  private Binding<NetworkUtils> networkUtils;
  private Binding<PurchasingServiceFactory> purchasingServiceFactory;
  private Binding<JsApiService> supertype;

  public DeviceApi$$InjectAdapter() {
    // The true flag marks a singleton binding, since DeviceApi is annotated @Singleton.
    super("hk.gov.zalsavia.HKLandslides.jsapi.DeviceApi", "members/hk.gov.zalsavia.HKLandslides.jsapi.DeviceApi", true, DeviceApi.class);
  }

  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.DeviceUtils", DeviceApi.class);
    networkUtils = (Binding<NetworkUtils>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.NetworkUtils", DeviceApi.class);
    purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.purchasing.PurchasingServiceFactory", DeviceApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/hk.gov.zalsavia.HKLandslides.jsapi.JsApiService", DeviceApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(networkUtils);
    getBindings.add(purchasingServiceFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DeviceApi get() {
    // Argument order follows the constructor: DeviceUtils, NetworkUtils, then
    // PurchasingServiceFactory.
    DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DeviceApi object) {
    // Only inherited JsApiService members are injected here; DeviceApi's own dependencies arrive
    // through the constructor.
    supertype.injectMembers(object);
  }

}
