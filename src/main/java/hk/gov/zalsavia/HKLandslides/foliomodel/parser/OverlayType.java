package hk.gov.zalsavia.HKLandslides.foliomodel.parser;

/**
 * The overlay types a folio.xml overlay element may name in its type attribute.
 */
public enum OverlayType {
    IMAGE,
    HYPERLINK,
    MULTI_STATE,
    BUTTON,
    WEBVIEW,
    VIDEO,
    AUDIO,
    SCROLLABLE_FRAME,
    IMAGE_SEQUENCE,
    IMAGE_PAN
}
