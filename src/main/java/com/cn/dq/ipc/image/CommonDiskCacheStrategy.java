/*
 * Defines int disk cache strategy codes 31 to 36, plus a source-retained Strategy annotation with
 * no members.
 */
package com.cn.dq.ipc.image;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *  对磁盘缓存策略的封装
 */

public class CommonDiskCacheStrategy {
    public static final int All = 31;
    public static final int NONE = 32;
    public static final int RESOURCE = 33;
    public static final int DATA = 34;
    public static final int AUTOMATIC = 35;
    public static final int DEFAULT = 36;
    @Retention(RetentionPolicy.SOURCE)
    public @interface Strategy{

    }

}
