/*
 * Single-method callback that receives the Item a click refers to.
 */
package com.cn.dq.ipc.widget.dialog;

public interface OnItemClickListener {
	void click(Item item);
}
