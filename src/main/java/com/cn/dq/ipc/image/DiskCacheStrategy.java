/*
 * Declares six named disk-cache strategy constants, with no fields or behaviour attached.
 */
package com.cn.dq.ipc.image;

public enum DiskCacheStrategy {
    All,NONE,RESOURCE,DATA,AUTOMATIC,DEFAULT
}
