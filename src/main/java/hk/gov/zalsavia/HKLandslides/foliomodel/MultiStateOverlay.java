package hk.gov.zalsavia.HKLandslides.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of its states at a time; a slideshow steps on every slideDuration ms
 * up to the last one.
 */
public class MultiStateOverlay extends Overlay {
    public final List<State> states = new ArrayList<State>();
    public boolean autoStart;
    public int autoStartDelay;
    public int slideDuration = 1000;

    /**
     * The overlays shown together in one state, placed relative to the multi-state overlay.
     */
    public static class State {
        public final List<Overlay> overlays = new ArrayList<Overlay>();
    }
}
