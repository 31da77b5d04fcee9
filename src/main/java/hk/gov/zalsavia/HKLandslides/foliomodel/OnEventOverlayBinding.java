package hk.gov.zalsavia.HKLandslides.foliomodel;

/**
 * Runs an action when its event happens on the overlay.
 */
public class OnEventOverlayBinding {
    public enum Type {
        CLICK
    }

    public final Type type;
    public BaseOverlayAction action;

    public OnEventOverlayBinding(Type type) {
        this.type = type;
    }
}
