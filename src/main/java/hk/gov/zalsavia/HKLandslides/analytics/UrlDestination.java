/*
 * Where a clicked URL is opened; trackURLClicks records it as the destination variable.
 */
package hk.gov.zalsavia.HKLandslides.analytics;

public enum UrlDestination {
    IN_DEVICE_BROWSER,
    IN_APP_BROWSER
}
