/*
 * Dagger binding that both provides DirectEntitlementParser instances and injects their members.
 * The parser declares no injected fields of its own, so member injection is handed entirely to the
 * members binding of BaseXmlParser. The linker must call attach before get or injectMembers,
 * because the supertype binding is resolved only there.
 */
package hk.gov.zalsavia.HKLandslides.entitlement;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import hk.gov.zalsavia.HKLandslides.utils.BaseXmlParser;

import java.util.Set;

import javax.inject.Provider;

public final class DirectEntitlementParser$$InjectAdapter extends Binding<DirectEntitlementParser> implements MembersInjector<DirectEntitlementParser>, Provider<DirectEntitlementParser> {
    /**
     * Members-injection binding for the superclass; it stays null until attach runs.
     */
    private Binding<BaseXmlParser> supertype;

    public DirectEntitlementParser$$InjectAdapter() {
        super("hk.gov.zalsavia.HKLandslides.entitlement.DirectEntitlementParser", "members/hk.gov.zalsavia.HKLandslides.entitlement.DirectEntitlementParser", true, DirectEntitlementParser.class);
    }

    @Override
    public void attach(Linker linker) {
        supertype = (Binding<BaseXmlParser>) linker.requestBinding("members/hk.gov.zalsavia.HKLandslides.utils.BaseXmlParser", DirectEntitlementParser.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listed as a members dependency rather than a get dependency because it is used only to
        // fill fields, not to construct the instance.
        injectMembersBindings.add(supertype);
    }

    @Override
    public DirectEntitlementParser get() {
        DirectEntitlementParser result = new DirectEntitlementParser();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DirectEntitlementParser object) {
        supertype.injectMembers(object);
    }
}
