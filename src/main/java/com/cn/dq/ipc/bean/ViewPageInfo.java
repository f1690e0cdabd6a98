package com.cn.dq.ipc.bean;

import android.os.Bundle;

/**
 * One page of ViewPageFragmentAdapter: the fragment class to build, its args, its tab title and
 * the tag its fragment is cached under.
 */
public class ViewPageInfo {
    public final String tag;
    public final String title;
    public final Class<?> clss;
    public final Bundle args;

    public ViewPageInfo(String tag, String title, Class<?> clss, Bundle args) {
        this.tag = tag;
        this.title = title;
        this.clss = clss;
        this.args = args;
    }
}
