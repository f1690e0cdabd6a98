/*
 * Holds four strings for one adapter row and reports item type 1 to the
 * BaseRecyclerViewAdapterHelper multi-type adapter, which picks the row layout by that number.
 */
package com.cn.dq.ipc.widget;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChildItem implements MultiItemEntity {
    public String uid;
    public String key;
    public String function;
    public String isPush;

    /**
     * Parameters run function, key, uid, isPush, which differs from the field order, so callers
     * must pass them in this order.
     */
    public ChildItem(String function, String key, String uid, String isPush) {
        this.uid = uid;
        this.key = key;
        this.function = function;
        this.isPush = isPush;

    }

    public String getUid() {
        return this.uid;
    }

    public String getKey() {
        return this.key;
    }

    public String getFunction() {
        return this.function;
    }

    public String getIsPush() {
        return this.isPush;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }

    @Override
    public int getItemType() {
        // Every instance returns the same type, so all ChildItem rows share one layout.
        return 1;
    }
}
