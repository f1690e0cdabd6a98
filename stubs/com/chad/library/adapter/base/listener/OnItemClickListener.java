// Stand-in for BaseRecyclerViewAdapterHelper 2.x listener.OnItemClickListener: a RecyclerView touch listener that reports
// taps on item rows of a BaseQuickAdapter (taps on views registered with addOnClickListener are left to them).
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv || gestureDetector == null) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    handleTap(ev);
                    return false;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void handleTap(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        int type = holder.getItemViewType();
        // Header and footer rows are not skipped here. The library's listener ignores them along
        // with empty and loading rows.
        if (type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.LOADING_VIEW) {
            return;
        }
        // The layout position is passed on as it is, while the library subtracts the adapter's
        // header count first.
        int position = holder.getLayoutPosition();
        if (position == RecyclerView.NO_POSITION || hitsClickableChild(child, child, e)) {
            return;
        }
        onSimpleItemClick((BaseQuickAdapter) recyclerView.getAdapter(), child, position);
    }

    /** True when the tap lands on a visible descendant that handles its own clicks. */
    private boolean hitsClickableChild(View root, View view, MotionEvent e) {
        // A tap on any visible descendant with a click listener blocks the row tap. The library
        // checks only the ids registered through addOnClickListener.
        if (view != root && view.isShown() && view.hasOnClickListeners()) {
            Rect rect = new Rect();
            int[] rvLoc = new int[2];
            int[] loc = new int[2];
            recyclerView.getLocationOnScreen(rvLoc);
            view.getLocationOnScreen(loc);
            rect.set(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
            if (rect.contains((int) e.getX() + rvLoc[0], (int) e.getY() + rvLoc[1])) {
                return true;
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hitsClickableChild(root, group.getChildAt(i), e)) {
                    return true;
                }
            }
        }
        return false;
    }
}
