/*
 * Orders Camera objects by name using a Chinese-locale Collator, so names sort by that locale's
 * collation rules rather than by raw character codes.
 */
package com.cn.dq.ipc.util;

import com.cn.dq.ipc.bean.Camera;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 字符串（摄像头名称）排序
 */

public class CameraComparator implements Comparator<Camera> {

    /**
     * Created once per comparator and reused for every comparison.
     */
    private Collator collator;

    public CameraComparator() {
        this.collator = Collator.getInstance(Locale.CHINA);
    }

    @Override
    public int compare(Camera camera1, Camera camera2) {
        CollationKey key1 = collator.getCollationKey(camera1.getName());
        CollationKey key2 = collator.getCollationKey(camera2.getName());

        return key1.compareTo(key2);
    }
}
