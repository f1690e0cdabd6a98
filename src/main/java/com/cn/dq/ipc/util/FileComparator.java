/*
 * Sorts files newest first by last-modified time; equal times compare as 0.
 */
package com.cn.dq.ipc.util;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File photo1, File photo2) {
        long x = photo1.lastModified();
        long y = photo2.lastModified();
        return (x == y) ? 0 : ((x < y) ? 1 : -1);
    }
}
