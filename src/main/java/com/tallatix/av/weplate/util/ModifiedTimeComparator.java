/*
 * Swaps the arguments to Long.compare, so larger modification times sort first.
 */
package com.tallatix.av.weplate.util;

import java.io.File;
import java.util.Comparator;

/**
 * Newest first, by last-modified time.
 */
public class ModifiedTimeComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        // Missing files report 0, so they sort last.
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
