/*
 * Lays tab views out in an equally weighted row inside a horizontal scroll view and draws an
 * underline under the tab of the current page. Once setViewPager is called, page scroll callbacks
 * store the page index and fraction for onDraw. Page selection marks the matching tab selected and
 * scrolls it to the centre. A tab tap calls setCurrentItem with the index the tab had when it was
 * added.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.cn.dq.ipc.R;

/**
 * Row of tab views over a ViewPager, sharing the width equally, with an underline that follows the
 * pager while it scrolls. Tabs are added with addTab, in page order; a tap on a tab shows its page
 * and the tab of the shown page is selected.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tabs; a tab's child index is the page index it opens.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager pager;
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip width, so the weighted tabs share the whole width
        // even when they would not fill it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the underline is never drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.tool_bar));
        // 2 dp in pixels, e.g. 4 px at density 2.
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the page and its fraction toward the next page for onDraw; invalidate
                // redraws the line at the new place.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Selects and scrolls to the page already shown when the pager is attached.
        updateSelection(pager.getCurrentItem());
    }

    public void addTab(View tab) {
        // Captured at add time, so the tab opens the page with the same index; tabs must be added
        // in page order.
        final int position = tabsContainer.getChildCount();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) pager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 gives each tab an equal share of the row.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        // Reapplies the selection so a tab added after setViewPager is marked if it is the current
        // page.
        if (pager != null) updateSelection(pager.getCurrentItem());
    }

    private void updateSelection(int position) {
        currentPosition = position;
        // Resetting the offset puts the line fully under the selected tab until the next scroll
        // callback.
        currentOffset = 0;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: in a strip 300 px wide, a tab at left 400 and 100 px wide scrolls
            // to 400 - 100 = 300. A position with no tab yet scrolls nothing.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        // while scrolling, the line slides toward the next tab
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0f) {
            // Linear blend: tab 0 at 0..100 and tab 1 at 100..200 with offset 0.25 give a line
            // from 25 to 125.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        int height = getHeight();
        // A band along the bottom edge of the strip, indicatorHeight thick.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
