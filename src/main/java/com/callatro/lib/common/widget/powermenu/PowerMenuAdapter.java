/*
 * List adapter that also supplies the item list and a title, which the menu uses as the key for
 * stored settings.
 */
package com.callatro.lib.common.widget.powermenu;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class PowerMenuAdapter extends BaseAdapter {
    public abstract String getTitle();

    public abstract List getItems();
}
