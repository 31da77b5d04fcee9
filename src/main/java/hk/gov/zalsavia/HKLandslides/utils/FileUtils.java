/*
 * Builds a child File under a parent; only the path is joined and nothing is created on disk.
 */
package hk.gov.zalsavia.HKLandslides.utils;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileUtils {
    @Inject
    public FileUtils() {
    }

    public File appendPathToFile(File file, String path) {
        return new File(file, path);
    }
}
