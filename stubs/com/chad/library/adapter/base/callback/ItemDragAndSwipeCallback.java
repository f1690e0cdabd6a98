// Stand-in for BaseRecyclerViewAdapterHelper 2.x ItemDragAndSwipeCallback; the program only declares a field of this type.
package com.chad.library.adapter.base.callback;

public class ItemDragAndSwipeCallback {
}
