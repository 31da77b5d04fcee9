package hk.gov.zalsavia.HKLandslides.content;

import android.view.View;

import hk.gov.zalsavia.HKLandslides.content.delegates.IContentLifecycle;

/**
 * A piece of a page: its view and the delegate that follows its lifecycle.
 */
public interface IContent {
    View getView();

    IContentLifecycle getLifecycleDelegate();
}
