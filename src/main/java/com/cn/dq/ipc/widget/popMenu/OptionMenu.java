package com.cn.dq.ipc.widget.popMenu;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

/**
 * One entry of a popup menu, taken from a menu resource item.
 */
public class OptionMenu {
    private final int id;
    private final CharSequence title;
    private final Drawable icon;

    public OptionMenu(MenuItem item) {
        id = item.getItemId();
        title = item.getTitle();
        icon = item.getIcon();
    }

    public int getId() {
        return id;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
