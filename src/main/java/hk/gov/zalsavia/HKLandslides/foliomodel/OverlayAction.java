package hk.gov.zalsavia.HKLandslides.foliomodel;

/**
 * A simple action run on an overlay: the one named by target, else the sender.
 */
public class OverlayAction extends BaseOverlayAction {
    public String target;
}
