/*
 * Builds AuthenticationApi instances for the dependency graph. attach looks up the
 * AuthenticationProvider binding and JsApiService's members binding, getDependencies reports both,
 * and get constructs the API with the provider and then injects inherited members. The binding
 * fields are null until attach runs, so attach must come before get or injectMembers.
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import hk.gov.zalsavia.HKLandslides.auth.AuthenticationProvider;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 * 
 * This class is instantiated and used exclusively by generated code.
 */
public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi>
  implements MembersInjector<AuthenticationApi>, Provider<AuthenticationApi> {

  private Binding<AuthenticationProvider> authenticationProvider;
  private Binding<JsApiService> supertype;

  public AuthenticationApi$$InjectAdapter() {
    // The true flag makes this a singleton binding, in line with the @Singleton annotation on
    // AuthenticationApi.
    super("hk.gov.zalsavia.HKLandslides.jsapi.AuthenticationApi", "members/hk.gov.zalsavia.HKLandslides.jsapi.AuthenticationApi", true, AuthenticationApi.class);
  }

  @Override
  public void attach(Linker linker) {
    authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.auth.AuthenticationProvider", AuthenticationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/hk.gov.zalsavia.HKLandslides.jsapi.JsApiService", AuthenticationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    getBindings.add(authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AuthenticationApi get() {
    // The provider is resolved at construction time, and JsApiService members are injected only
    // afterwards.
    AuthenticationApi result = new AuthenticationApi(authenticationProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationApi object) {
    supertype.injectMembers(object);
  }

}
