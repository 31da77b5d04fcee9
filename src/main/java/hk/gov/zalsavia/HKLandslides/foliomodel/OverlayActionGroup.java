package hk.gov.zalsavia.HKLandslides.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions run together or one after another, loopCount times (below zero: forever).
 */
public class OverlayActionGroup extends BaseOverlayAction {
    public enum Type {
        PARALLEL,
        SEQUENCE
    }

    public Type type;
    public List<BaseOverlayAction> actions = new ArrayList<BaseOverlayAction>();
    public int loopCount = 1;
}
