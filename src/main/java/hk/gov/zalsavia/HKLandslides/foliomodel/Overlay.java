package hk.gov.zalsavia.HKLandslides.foliomodel;

import android.graphics.Rect;

/**
 * An interactive element placed over an article's page, by bounds per orientation.
 */
public abstract class Overlay {
    public String id;
    public Rect portraitBounds;
    public Rect landscapeBounds;
    public String contentDescriptionForAutomation;
}
