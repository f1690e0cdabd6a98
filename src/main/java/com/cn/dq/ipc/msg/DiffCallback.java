/*
 * Compares two alarm lists for DiffUtil, with the static type field choosing the keys: PICTURE
 * compares getId for identity and getPicPath for content; any other value compares getVTime and
 * getVContent. Because type is static, every instance shares it, so it must be set before
 * notifyDataSetChanged runs. A null or empty list counts as size 0.
 */
package com.cn.dq.ipc.msg;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import com.cn.dq.ipc.bean.ICameraAlarm;
import com.cn.dq.ipc.util.ListUtil;

import java.util.List;

public class DiffCallback extends DiffUtil.Callback {

	private List<ICameraAlarm> oldList;
	private List<ICameraAlarm> newList;

	public static final int PICTURE = 1;
	public static final int ACCESS_RECORD = 2;

	/**
	 * Global mode switch read by every comparison in every instance.
	 */
	public static int type = PICTURE;

	public DiffCallback(List<ICameraAlarm> oldList, List<ICameraAlarm> newList) {
		this.oldList = oldList;
		this.newList = newList;
	}

	@Override
	public int getOldListSize() {
		return !ListUtil.isEmpty(oldList) ? oldList.size() : 0;
	}

	@Override
	public int getNewListSize() {
		return !ListUtil.isEmpty(newList) ? newList.size() : 0;
	}

	public static void notifyDataSetChanged(List<ICameraAlarm> old_list, List<ICameraAlarm> new_list, RecyclerView.Adapter adapter){

		// Computes the diff with move detection on and sends the inserts, removals, moves and
		// changes to the adapter, whose data must already match new_list.
		DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(old_list,new_list),true);

		result.dispatchUpdatesTo(adapter);
	}


	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

		if (type == PICTURE){
			return oldList.get(oldItemPosition).getId().equals(newList.get(newItemPosition).getId());
		}else {
			return oldList.get(oldItemPosition).getVTime().equals(newList.get(newItemPosition).getVTime());
		}

	}

	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

		if (type == PICTURE){
			return oldList.get(oldItemPosition).getPicPath().equals(newList.get(newItemPosition).getPicPath());
		}else {
			return oldList.get(oldItemPosition).getVContent().equals(newList.get(newItemPosition).getVContent());
		}
	}


}
