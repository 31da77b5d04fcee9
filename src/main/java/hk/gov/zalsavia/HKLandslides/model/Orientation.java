/*
 * The two orientations, portrait and landscape.
 */
package hk.gov.zalsavia.HKLandslides.model;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}
