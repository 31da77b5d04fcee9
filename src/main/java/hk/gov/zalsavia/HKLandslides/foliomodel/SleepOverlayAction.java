/*
 * A wait of timeInMs milliseconds; loopCount defaults to one.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel;

public class SleepOverlayAction extends BaseOverlayAction {
    public int timeInMs;
    public int loopCount = 1;
}
