/*
 * Dagger members-injection adapter that fills the seven service fields of a ReadingApiMediator and
 * then hands off to the binding for its JsApiMediator parent class. The graph first calls attach,
 * which looks up one binding per field by its fully qualified type key. It then calls
 * getDependencies to report those bindings. Only after that does it call injectMembers, which
 * reads each binding with get. Fields are assigned directly, so they must stay non-private and in
 * this package.
 */
package hk.gov.zalsavia.HKLandslides.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ReadingApiMediator$$InjectAdapter extends Binding<ReadingApiMediator> implements MembersInjector<ReadingApiMediator>
{
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<ReadingApi> _readingApi;
  private Binding<FolioDataApi> _folioDataApi;
  private Binding<JsApiMediator> supertype;

  public ReadingApiMediator$$InjectAdapter()
  {
    // A null provide key makes this a members-only binding: the graph can inject into an existing
    // mediator but cannot construct one, and the false flag marks it as not a singleton.
    super(null, "members/hk.gov.zalsavia.HKLandslides.jsapi.ReadingApiMediator", false, ReadingApiMediator.class);
  }

  @Override
  public void attach(Linker linker)
  {
    this._transactionApi = (Binding<TransactionApi>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.jsapi.TransactionApi", ReadingApiMediator.class);
    this._dialogApi = (Binding<DialogApi>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.jsapi.DialogApi", ReadingApiMediator.class);
    this._deviceApi = (Binding<DeviceApi>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.jsapi.DeviceApi", ReadingApiMediator.class);
    this._configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.jsapi.ConfigurationApi", ReadingApiMediator.class);
    this._analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.jsapi.AnalyticsApi", ReadingApiMediator.class);
    this._readingApi = (Binding<ReadingApi>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.jsapi.ReadingApi", ReadingApiMediator.class);
    this._folioDataApi = (Binding<FolioDataApi>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.jsapi.FolioDataApi", ReadingApiMediator.class);
    // The parent class is requested by its members key, so injection also reaches the fields
    // JsApiMediator itself injects.
    this.supertype = (Binding<JsApiMediator>) linker.requestBinding("members/hk.gov.zalsavia.HKLandslides.jsapi.JsApiMediator", ReadingApiMediator.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectables, Set<Binding<?>> dependencies)
  {
    // Every field binding is a dependency rather than an injectable, since none of them is passed
    // to a constructor.
    dependencies.add(this._transactionApi);
    dependencies.add(this._dialogApi);
    dependencies.add(this._deviceApi);
    dependencies.add(this._configurationApi);
    dependencies.add(this._analyticsApi);
    dependencies.add(this._readingApi);
    dependencies.add(this._folioDataApi);
    dependencies.add(this.supertype);
  }

  @Override
  public void injectMembers(ReadingApiMediator object)
  {
    object._transactionApi = this._transactionApi.get();
    object._dialogApi = this._dialogApi.get();
    object._deviceApi = this._deviceApi.get();
    object._configurationApi = this._configurationApi.get();
    object._analyticsApi = this._analyticsApi.get();
    object._readingApi = this._readingApi.get();
    object._folioDataApi = this._folioDataApi.get();
    this.supertype.injectMembers(object);
  }
}
