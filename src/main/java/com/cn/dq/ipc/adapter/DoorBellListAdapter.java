/*
 * Shows a two-level expandable list of doorbell groups and their buttons, with one layout per item
 * type. Group rows show a title, rotate an arrow to match their expanded state, and toggle
 * expansion on click. A long press on a group posts its uid to RxBus as "event_group_long_click".
 * Child rows show a button label and icon and post their ChildItem as "event_child_click" on
 * click. A uid containing "4000000" suppresses the group long-press event and gives children the
 * own-button label.
 */
package com.cn.dq.ipc.adapter;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.widget.ChildItem;
import com.cn.dq.ipc.widget.GroupItem;

import java.util.List;

public class DoorBellListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>{

    /**
     * Each item's type must be one of these two values for addItemType to map it to a layout and
     * for the casts in convert to hold.
     */
    public static final int TYPE_LEVEL_GROUP = 0;
    public static final int TYPE_LEVEL_CHILD = 1;

    public DoorBellListAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_GROUP, R.layout.doorbell_group_item);
        addItemType(TYPE_LEVEL_CHILD, R.layout.doorbell_child_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_GROUP:
                final GroupItem groupItem = (GroupItem) item;
                ImageView iv_group = helper.getView(R.id.iv_group);
                helper.setText(R.id.tv_group, groupItem.getTitle());
                // The rotation runs on every bind, so rebinding a group replays the 200 ms turn:
                // expanded groups animate from 0 to 90 degrees, collapsed ones from 90 to 0.
                if (groupItem.isExpanded()) {
                    startRotateImageView(iv_group, 0f, 90f);
                } else {
                    startRotateImageView(iv_group, 90f, 0f);
                }
                helper.itemView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read at click time because expanding or
                                // collapsing groups above this one shifts it after binding.
                                int pos = helper.getAdapterPosition();
                                Log.d(TAG, "Level 0 item pos: " + pos);
                                if (groupItem.isExpanded()) {
                                    // expand and collapse insert or remove the group's sub-items
                                    // below it at this adapter position.
                                    collapse(pos);
                                } else {
                                    expand(pos);
                                }
                            }
                        }
                );

                helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = helper.getAdapterPosition();
                        Log.d(TAG, "Long Level 0 item pos: " + pos);
                        if (!groupItem.getUid().contains("4000000")) {
                            RxBus.getInstance().post("event_group_long_click",groupItem.getUid());
                        }
                        // Returning true consumes the long press, so releasing the finger does
                        // not run the click listener or toggle the group.
                        return true;
                    }
                });
                break;

            case TYPE_LEVEL_CHILD:
                final ChildItem childItem = (ChildItem) item;
                String childContent;
                // A uid containing "4000000" gets the own-button label; any other uid gets the
                // not-own label followed by the child's key.
                if (childItem.getUid().contains("4000000")){
                    childContent = BaseApplicationLike.context().getString(R.string.doorbell_button_own);
                }else {
                    childContent = BaseApplicationLike.context().getString(R.string.doorbell_button_notown)+childItem.getKey();
                }
                // Only a function of exactly "doorbell" gets the doorbell icon; every other
                // function gets the call icon.
                helper.setText(R.id.tv_doorbell_child_key,childContent).
                        setImageResource(R.id.iv_child_doorbell,isDoorBell(childItem.getFunction())
                                ?R.drawable.ic_doorbell_set_doorbell:R.drawable.ic_doorbell_set_call);
                helper.itemView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int pos = helper.getAdapterPosition();
                                RxBus.getInstance().post("event_child_click",childItem);
                                Log.d(TAG, "Level 1 item pos: " + pos);
                            }
                        }
                );
                break;
        }
    }

    /**
     * Animates the rotation property from start to the value passed as during, over 200 ms; a null
     * view is skipped.
     */
    private void startRotateImageView(View view, float start, float during) {
        if (null != view) {
            ObjectAnimator.ofFloat(view, "rotation", start, during).setDuration(200).start();
        }
    }
    /**
     * The comparison is exact and case-sensitive.
     */
    private boolean isDoorBell(String data){
        return data.equals("doorbell");
    }
}
