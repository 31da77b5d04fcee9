/*
 * Common base type for the actions a binding can run.
 */
package hk.gov.zalsavia.HKLandslides.foliomodel;

public abstract class BaseOverlayAction {
}
