/*
 * An empty injectable singleton, with no fields or methods beyond its constructor.
 */
package hk.gov.zalsavia.HKLandslides.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MediaUtils {
    @Inject
    public MediaUtils() {
    }
}
