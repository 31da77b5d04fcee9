/*
 * Content that is an overlay, exposing the article it belongs to and its model data.
 */
package hk.gov.zalsavia.HKLandslides.content.overlays;

import hk.gov.zalsavia.HKLandslides.content.IContent;
import hk.gov.zalsavia.HKLandslides.foliomodel.Overlay;
import hk.gov.zalsavia.HKLandslides.model.Article;

public interface IOverlayView extends IContent {
    Article getArticle();

    Overlay getData();
}
