/*
 * Callback that receives a clicked item's position and the item, typed T.
 */
package com.callatro.lib.common.widget.powermenu;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
