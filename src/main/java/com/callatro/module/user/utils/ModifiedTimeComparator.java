/*
 * Orders files newest first by lastModified(). Equal times compare as 0, and a file whose time
 * cannot be read reports 0 and so sorts last.
 */
package com.callatro.module.user.utils;

import java.io.File;
import java.util.Comparator;

public class ModifiedTimeComparator implements Comparator<File> {

    /**
     * 按最后修改时间降序排列
     */
    @Override
    public int compare(File file1, File file2) {
        long m1 = file1.lastModified();
        long m2 = file2.lastModified();
        if (m1 == m2) {
            return 0;
        } else if (m1 < m2) {
            return 1;
        } else {
            return -1;
        }
    }
}
