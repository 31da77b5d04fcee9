package hk.gov.zalsavia.HKLandslides.folioview.controller;

/**
 * Where a content's page lies from the page in view.
 */
public enum WindowLocation {
    BEFORE,
    CURRENT,
    AFTER
}
