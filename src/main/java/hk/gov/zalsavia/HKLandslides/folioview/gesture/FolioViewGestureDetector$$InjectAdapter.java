/*
 * Dagger binding that builds a FolioViewGestureDetector, passing the class name as its provide
 * key, a members key and a true singleton flag. The linker calls attach to resolve the Context and
 * FolioViewGestureListener bindings. getDependencies reports both to the graph. get then reads
 * them to build a detector. attach must run before get or getDependencies, or both fields are
 * still null.
 */
package hk.gov.zalsavia.HKLandslides.folioview.gesture;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that constructs a FolioViewGestureDetector from its injected
 * context and listener.
 */
public final class FolioViewGestureDetector$$InjectAdapter extends Binding<FolioViewGestureDetector> implements Provider<FolioViewGestureDetector> {
	private Binding<Context> context;
	private Binding<FolioViewGestureListener> listener;

	public FolioViewGestureDetector$$InjectAdapter() {
		super("hk.gov.zalsavia.HKLandslides.folioview.gesture.FolioViewGestureDetector",
				"members/hk.gov.zalsavia.HKLandslides.folioview.gesture.FolioViewGestureDetector",
				true,
				FolioViewGestureDetector.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// Lookups are made by fully qualified type name, with the detector class named as the
		// requester.
		context = (Binding<Context>)linker.requestBinding("android.content.Context",
				FolioViewGestureDetector.class);
		listener = (Binding<FolioViewGestureListener>)linker.requestBinding("hk.gov.zalsavia.HKLandslides.folioview.gesture.FolioViewGestureListener",
				FolioViewGestureDetector.class);
	}

	@Override
	public void getDependencies(Set<Binding<?>> dependencies, Set<Binding<?>> delegatedDependencies) {
		dependencies.add(context);
		dependencies.add(listener);
	}

	@Override
	public FolioViewGestureDetector get() {
		// Each call constructs a new detector from the bindings' current values.
		return new FolioViewGestureDetector(context.get(), listener.get());
	}
}
