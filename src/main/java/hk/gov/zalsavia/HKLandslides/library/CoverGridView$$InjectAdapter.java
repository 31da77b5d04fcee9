/*
 * Dagger members-injection adapter for CoverGridView that fills its four injected utility,
 * settings and model fields. The null provide key means the graph never constructs the view;
 * instead, the view's constructors ask the application graph to inject into the already built
 * instance. There is no parent binding, so injectMembers sets only these fields.
 */
package hk.gov.zalsavia.HKLandslides.library;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import hk.gov.zalsavia.HKLandslides.configuration.SettingsService;
import hk.gov.zalsavia.HKLandslides.library.model.LibraryModel;
import hk.gov.zalsavia.HKLandslides.utils.AssetUtils;
import hk.gov.zalsavia.HKLandslides.utils.DeviceUtils;

import java.util.Set;

public final class CoverGridView$$InjectAdapter extends Binding<CoverGridView> implements MembersInjector<CoverGridView>
{
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<LibraryModel> _libraryModel;
  private Binding<AssetUtils> _assetUtils;

  public CoverGridView$$InjectAdapter()
  {
    super(null, "members/hk.gov.zalsavia.HKLandslides.library.CoverGridView", false, CoverGridView.class);
  }

  @Override
  public void attach(Linker linker)
  {
    this._deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.DeviceUtils", CoverGridView.class);
    this._settingsService = (Binding<SettingsService>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.configuration.SettingsService", CoverGridView.class);
    this._libraryModel = (Binding<LibraryModel>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.library.model.LibraryModel", CoverGridView.class);
    this._assetUtils = (Binding<AssetUtils>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.AssetUtils", CoverGridView.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectables, Set<Binding<?>> dependencies)
  {
    // All four are plain dependencies because none is a constructor argument.
    dependencies.add(this._deviceUtils);
    dependencies.add(this._settingsService);
    dependencies.add(this._libraryModel);
    dependencies.add(this._assetUtils);
  }

  @Override
  public void injectMembers(CoverGridView object)
  {
    // Fields are assigned directly, so they must stay visible to this class within the same
    // package.
    object._deviceUtils = this._deviceUtils.get();
    object._settingsService = this._settingsService.get();
    object._libraryModel = this._libraryModel.get();
    object._assetUtils = this._assetUtils.get();
  }
}
