package hk.gov.zalsavia.HKLandslides.foliomodel;

/**
 * A simple action run on an overlay: the one named by target, else the sender.
 */
public class OverlayAction extends BaseOverlayAction {
    public enum Type {
        NEXT_STATE,
        GO_TO_STATE,
        PLAY,
        PAUSE
    }

    public String target;
    public Type type;
    public int state;
}
