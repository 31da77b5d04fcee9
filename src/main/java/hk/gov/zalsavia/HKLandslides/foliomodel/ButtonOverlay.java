/*
 * A button overlay with click bindings and, for each orientation, assets for its normal and down
 * looks; its id is set at construction.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel;

import java.util.ArrayList;
import java.util.List;

public class ButtonOverlay extends Overlay {
    public final List<OnEventOverlayBinding> bindings = new ArrayList<OnEventOverlayBinding>();
    public Asset portraitNormalAsset;
    public Asset landscapeNormalAsset;
    public Asset portraitDownAsset;
    public Asset landscapeDownAsset;

    public ButtonOverlay(String id) {
        this.id = id;
    }
}
