/*
 * Dagger binding that constructs DirectEntitlementService through its injected constructor. attach
 * resolves the five constructor dependencies by their type keys, and getDependencies reports all
 * of them as needed to build an instance. get passes their current values to the constructor in
 * the order signalFactory, httpUtils, settingsService, deviceUtils, xmlParser. Each binding field
 * is null until attach has run, so the linker must attach before calling get.
 */
package hk.gov.zalsavia.HKLandslides.entitlement;

import dagger.internal.Binding;
import dagger.internal.Linker;

import hk.gov.zalsavia.HKLandslides.configuration.SettingsService;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;
import hk.gov.zalsavia.HKLandslides.utils.DeviceUtils;
import hk.gov.zalsavia.HKLandslides.utils.HttpUtils;

import java.util.Set;

import javax.inject.Provider;

public final class DirectEntitlementService$$InjectAdapter extends Binding<DirectEntitlementService> implements Provider<DirectEntitlementService> {
    private Binding<SignalFactory> signalFactory;
    private Binding<HttpUtils> httpUtils;
    private Binding<SettingsService> settingsService;
    private Binding<DeviceUtils> deviceUtils;
    private Binding<DirectEntitlementParser> xmlParser;

    public DirectEntitlementService$$InjectAdapter() {
        // The true flag marks the binding as a singleton, matching the class's @Singleton
        // annotation, so the object graph caches the instance that get returns.
        super("hk.gov.zalsavia.HKLandslides.entitlement.DirectEntitlementService", "members/hk.gov.zalsavia.HKLandslides.entitlement.DirectEntitlementService", true, DirectEntitlementService.class);
    }

    @Override
    public void attach(Linker linker) {
        signalFactory = (Binding<SignalFactory>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.signal.SignalFactory", DirectEntitlementService.class);
        httpUtils = (Binding<HttpUtils>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.HttpUtils", DirectEntitlementService.class);
        settingsService = (Binding<SettingsService>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.configuration.SettingsService", DirectEntitlementService.class);
        deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.utils.DeviceUtils", DirectEntitlementService.class);
        xmlParser = (Binding<DirectEntitlementParser>) linker.requestBinding("hk.gov.zalsavia.HKLandslides.entitlement.DirectEntitlementParser", DirectEntitlementService.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All five are get dependencies and none are members dependencies, because the service
        // receives everything through its constructor and has no injected fields.
        getBindings.add(signalFactory);
        getBindings.add(httpUtils);
        getBindings.add(settingsService);
        getBindings.add(deviceUtils);
        getBindings.add(xmlParser);
    }

    @Override
    public DirectEntitlementService get() {
        return new DirectEntitlementService(signalFactory.get(), httpUtils.get(), settingsService.get(), deviceUtils.get(), xmlParser.get());
    }
}
