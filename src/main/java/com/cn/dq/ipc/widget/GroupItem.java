/*
 * Top-level entry for an expandable list adapter. It holds a title and uid, owns ChildItem
 * sub-items, and reports level 0 and item type 0.
 */
package com.cn.dq.ipc.widget;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GroupItem extends AbstractExpandableItem<ChildItem> implements MultiItemEntity {
    public String title;
    public String uid;

    public GroupItem(String title, String uid) {
        this.title = title;
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
