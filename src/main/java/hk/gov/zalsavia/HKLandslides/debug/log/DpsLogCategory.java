/*
 * Log categories; each enum name becomes the Android log tag in DpsLog.
 */
package hk.gov.zalsavia.HKLandslides.debug.log;

public enum DpsLogCategory {
    ACTIVITY,
    ANALYTICS,
    ENTITLEMENT,
    FOLIO_VIEW,
    HTML,
    JS_BRIDGE,
    LIBRARY,
    OVERLAYS,
    SETTINGS
}
