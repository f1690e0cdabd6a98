/*
 * Draws dividers between RecyclerView items: horizontal lines under each row when the orientation
 * field is VERTICAL, and vertical lines at each child's right edge otherwise. getItemOffsets
 * reserves the divider's intrinsic height or width as space after each item, and onDraw paints the
 * divider into that space. The divider field is shared, mutable state: in vertical mode both
 * getItemOffsets and drawHorizontal may swap it between the default and highlight drawables. The
 * last adapter item gets no space and no divider unless drawLastDivider is set.
 */
package com.callatro.lib.common.base;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callatro.lib.common.utils.ListUtil;

import java.util.List;

/**
 * 自定义RecyclerView分割线
 **/
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable defaultDivider;
    private Drawable highlightDivider;
    private Drawable divider;
    /**
     * Adapter positions are stored as decimal strings and matched with String.valueOf(position),
     * so position 3 matches only the entry "3". Highlighting applies only when this list has more
     * than one entry.
     */
    private List<String> highlightPositions;//分割线需要发生变化的位置

    /**
     * Scratch rectangle that each child's decorated bounds are written into, reused on every draw
     * pass.
     */
    private Rect bounds;

    // 布局方向
    private int orientation;

    /**
     * When false, the item at index itemCount - 1 gets neither space nor a divider; for example,
     * with 5 items, position 4 is skipped.
     */
    private boolean drawLastDivider;


    /**
     * Used when the orientation is not VERTICAL. Each line is divider-wide, spans the clipped
     * height, and is placed flush against the right edge of the child's decorated bounds.
     */
    private void drawVertical(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        canvas.save();
        final int top;
        final int bottom;

        // With clipToPadding, the lines are limited to the padded area and the canvas is clipped
        // so nothing is drawn over the padding. Otherwise the lines run the full height of the
        // RecyclerView.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        int count = parent.getChildCount();
        // Index of the last adapter item. State's item count is used, not the child count, because
        // only the on-screen children are iterated.
        int size = state.getItemCount() - 1;
        for (int i = 0; i < count; ++i) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!drawLastDivider && position >= size) {
                continue;
            }
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // Adding the translation makes the divider follow a child while it is being animated
            // or swiped.
            final int right = bounds.right + Math.round(child.getTranslationX());
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }


    /**
     * 绘制水平分割线
     **/

    private void drawHorizontal(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        canvas.save();
        final int left;
        final int right;

        if (recyclerView.getClipToPadding()) {
            left = recyclerView.getPaddingLeft();
            right = recyclerView.getWidth() - recyclerView.getPaddingRight();
            canvas.clipRect(left, recyclerView.getPaddingTop(), right, recyclerView.getHeight() - recyclerView.getPaddingBottom());
        } else {
            left = 0;
            right = recyclerView.getWidth();
        }


        int count = recyclerView.getChildCount();
        int size = state.getItemCount() - 1;
        for (int i = 0; i < count; ++i) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (!drawLastDivider && position >= size) {
                continue;
            }

            recyclerView.getDecoratedBoundsWithMargins(child, bounds);
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            //绘制分割线
            if (!ListUtil.isEmpty(highlightPositions) && highlightPositions.size() > 1) {
                for (int j = 0; j < highlightPositions.size(); j++) {
                    if (highlightPositions.contains(String.valueOf(position))) {
                        divider = highlightDivider;
                    } else {
                        divider = defaultDivider;
                    }
                    final int top = bottom - divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            } else {
                final int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

        }

        canvas.restore();

    }


    /**
     * Returns zero space whenever divider is null, so a decoration without a drawable lays items
     * out as if it were absent.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            int size = state.getItemCount() - 1;
            int position = parent.getChildAdapterPosition(view);

            if (!drawLastDivider && position >= size) {
                outRect.set(0, 0, 0, 0);
            } else {
                // Runs the same highlight selection as drawHorizontal before the height is
                // measured. The reserved space then matches the drawable that will be drawn for
                // this position.
                if (!ListUtil.isEmpty(highlightPositions) && highlightPositions.size() > 1) {
                    for (int i = 0; i < highlightPositions.size(); i++) {
                        if (highlightPositions.contains(String.valueOf(position))) {
                            divider = highlightDivider;
                        } else {
                            divider = defaultDivider;
                        }
                    }
                }
                // Space goes only below the item, equal to the divider's intrinsic height.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }
        } else {
            int size = state.getItemCount() - 1;
            int position = parent.getChildAdapterPosition(view);
            if (!drawLastDivider && position >= size) {
                // item位于RecyclerView最后，并且不允许绘制最后一项分割线，则分割线尺寸定义为0
                outRect.set(0, 0, 0, 0);
            } else {
                // 指定分割线尺寸为图片大小
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }
    }

    /**
     * Nothing is drawn without a layout manager or a divider. Horizontal lines are drawn for a
     * VERTICAL list and vertical lines for any other orientation, matching the offsets set in
     * getItemOffsets.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (divider == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent, state);
        } else {
            drawVertical(c, parent, state);
        }

    }
}
