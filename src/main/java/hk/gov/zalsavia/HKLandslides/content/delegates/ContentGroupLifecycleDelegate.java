/*
 * Fans a composite content's lifecycle calls out to its children. Each override first records the
 * transition in this delegate's own fields through the superclass, then passes the same call, with
 * the same arguments, to every child's delegate in list order. Only the on* calls are forwarded.
 * The group's ready state, ready handlers and visibility blockers stay its own and never reach the
 * children.
 */
package hk.gov.zalsavia.HKLandslides.content.delegates;

import hk.gov.zalsavia.HKLandslides.content.IContent;
import hk.gov.zalsavia.HKLandslides.content.LoadPriority;
import hk.gov.zalsavia.HKLandslides.folioview.controller.WindowLocation;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;

import java.util.List;

/**
 * The lifecycle of a content made of others: every call is passed on to each child.
 */
public class ContentGroupLifecycleDelegate extends ContentLifecycleDelegate {
    /**
     * Held by reference, not copied, so a change to the list is seen by the next forwarded call.
     */
    private final List<? extends IContent> _children;

    public ContentGroupLifecycleDelegate(IContent content, LoadPriority.ContentType contentType, SignalFactory signalFactory, List<? extends IContent> children) {
        super(content, contentType, signalFactory);
        _children = children;
    }

    @Override public void onFar(int pagesSinceInsertion, WindowLocation location) {
        // The group's own state is set before any child hears of the change, and every override
        // below keeps that order.
        super.onFar(pagesSinceInsertion, location);
        for (IContent child : _children) child.getLifecycleDelegate().onFar(pagesSinceInsertion, location);
    }

    @Override public void onNear(int pagesSinceInsertion, WindowLocation location) {
        super.onNear(pagesSinceInsertion, location);
        for (IContent child : _children) child.getLifecycleDelegate().onNear(pagesSinceInsertion, location);
    }

    @Override public void onInView() {
        super.onInView();
        for (IContent child : _children) child.getLifecycleDelegate().onInView();
    }

    @Override public void onFocus() {
        super.onFocus();
        for (IContent child : _children) child.getLifecycleDelegate().onFocus();
    }

    @Override public void onUnfocus() {
        super.onUnfocus();
        for (IContent child : _children) child.getLifecycleDelegate().onUnfocus();
    }

    @Override public void onExitFar() {
        super.onExitFar();
        for (IContent child : _children) child.getLifecycleDelegate().onExitFar();
    }
}
