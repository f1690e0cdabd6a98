/*
 * Draws group headers for a RecyclerView, taking each position's group id and title from a
 * callback. getItemOffsets leaves headerHeight pixels above each item that starts a group, and
 * onDraw paints a band in linePaint's color with the upper-cased title into that gap. onDrawOver
 * paints the same kind of header on top of the items, so the current group's header stays pinned
 * at the top and is pushed up when the next group reaches it. An id of "-1" suppresses the header,
 * and the item list is only used to leave out the gap for PhotoInfo items with an empty date.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.bean.PhotoInfo;

import java.util.List;

public class SectionDecoration<T> extends RecyclerView.ItemDecoration {
    //分类的高度
    private int headerHeight;

    private TextPaint textPaint;
    private Paint linePaint;
    private Paint.FontMetrics fontMetrics;
    /**
     * Ids are compared with equals, so the callback must never return null for either method.
     */
    private DecorationCallback sectionProvider;
    /**
     * Read only in getItemOffsets, to drop the header gap for a PhotoInfo whose date is empty.
     */
    private List<T> items;

    /**
     * Title inset: the text starts 2 × textPadding from the left padding, and its baseline sits
     * textPadding above the band's bottom edge.
     */
    private int textPadding;

    public interface DecorationCallback {
        /**
         * 返回分类标识，"-1" 表示不绘制
         */
        String getGroupId(int position);

        /**
         * 返回分类标题
         */
        String getGroupFirstLine(int position);
    }

    public SectionDecoration(List<T> items, Context context, DecorationCallback sectionProvider) {
        super();
        Resources res = context.getResources();
        this.sectionProvider = sectionProvider;
        this.items = items;
        initPaints(res, context);
    }

    private void initPaints(Resources res, Context context) {
        linePaint = new Paint();
        linePaint.setColor(ContextCompat.getColor(context, R.color.line_gray));

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // 16dip converted to pixels; at density 3.0 the text is 48px.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, res.getDisplayMetrics()));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.LEFT);

        fontMetrics = new Paint.FontMetrics();

        // The band height and text inset come from dimension resources and are already in pixels.
        headerHeight = res.getDimensionPixelSize(R.dimen._24dip);
        textPadding = res.getDimensionPixelSize(R.dimen._6dip);
    }

    /**
     * 控制字体是否显示
     */
    private boolean isSectionStart(int position) {
        // Every other position starts a group when its id differs from the previous position's;
        // for example, ids A, A, B give starts at positions 0 and 2.
        if (position == 0) return true;
        String sectionTag = sectionProvider.getGroupId(position);        //当前的分类
        String preSectionTag = sectionProvider.getGroupId(position - 1);
        if (!preSectionTag.equals(sectionTag)) {      //和前一个的分类不一样就是新的分类了==新的分类=新的一行
            return true;
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition returns -1 (NO_POSITION) for a view being removed, so getGroupId
        // must accept -1. The bounds check below protects only the items lookup.
        int index = parent.getChildAdapterPosition(view);
        String sectionTag = sectionProvider.getGroupId(index);
        if (sectionTag.equals("-1")) {
            return;
        }
        boolean sectionStart = isSectionStart(index);
        if (index == 0 || sectionStart) {      //构成Item返回头部区域
            outRect.top = headerHeight;

            int size = items.size();
            if (index >= 0 && index < size) {
                if (items.get(index) instanceof PhotoInfo) {
                    PhotoInfo info = (PhotoInfo) items.get(index);
                    // A PhotoInfo with an empty date gets no gap even when it starts a group;
                    // getDate() must not return null here.
                    if (info.getDate().equals("")) {
                        outRect.top = 0;
                    }
                }
            }
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int paddingLeft = parent.getPaddingLeft();
        int paddingRight = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            String sectionTag = sectionProvider.getGroupId(childAdapterPosition);
            // Returning ends this whole pass, so children later in the loop get nothing from
            // onDraw in this frame.
            if (sectionTag.equals("-1")) {
                return;
            }
            String label = sectionProvider.getGroupFirstLine(childAdapterPosition).toUpperCase();

            if (label.equals("")) {
                int viewTop = view.getTop();
                c.drawRect(paddingLeft, viewTop, paddingRight, viewTop, linePaint);
                return;
            }          //不需要绘制线

            // Only group starts get a band here, drawn into the gap that getItemOffsets reserved
            // above them.
            if (childAdapterPosition == 0 || isSectionStart(childAdapterPosition)) {
                int textYCoordinate = view.getBottom();
                // The band's bottom is the item's top, but never above headerHeight, so a start
                // scrolled partly off screen keeps a whole band. When the next item is in another
                // group and this item's bottom is higher, the band follows that bottom and slides
                // up.
                float headerTop = Math.max(headerHeight, view.getTop());
                if (childAdapterPosition + 1 < state.getItemCount()) {
                    String nextTag = sectionProvider.getGroupId(childAdapterPosition + 1);
                    //区分是否是同一tag 上显示推的标签，下面显示新tag
                    if (!nextTag.equals(sectionTag) && textYCoordinate < headerTop) {
                        headerTop = textYCoordinate;
                    }
                }

                float headerTop1 = view.getTop();
                float headerTop2 = view.getTop();

                //背景
                c.drawRect(paddingLeft, headerTop - headerHeight, paddingRight, headerTop, linePaint);
                //字体
                c.drawText(label, paddingLeft + textPadding * 2, headerTop - textPadding, textPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        int paddingLeft = parent.getPaddingLeft();
        int paddingRight = parent.getWidth() - parent.getPaddingRight();
        String preTag = "-1";
        float yPos = textPaint.getTextSize();
        yPos = fontMetrics.descent;

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            String tag = sectionProvider.getGroupId(position);

            if (tag.equals("-1")) {
                preTag = tag;
                continue;
            }          //tag为-1 不需要绘制线

            if (!tag.equals(preTag)) {      //prev和current不一样绘制
                preTag = tag;
                String label = sectionProvider.getGroupFirstLine(position).toUpperCase();
                // A group with an empty title draws nothing, but preTag has already been updated,
                // so its following items are skipped as well.
                if (TextUtils.isEmpty(label)) {
                    continue;
                }

                int viewBottom = view.getBottom();
                // Example with headerHeight 72: a first child with top -30 and bottom 40, whose
                // next item is in another group, gets textY = max(72, -30) = 72. That becomes 40
                // because 40 < 72, so the band spans -32..40 and is pushed up by the next group.
                float textY = Math.max(headerHeight, view.getTop());
                if (position + 1 < itemCount) {
                    String nextTag = sectionProvider.getGroupId(position + 1);
                    if (!nextTag.equals(tag) && viewBottom < textY) {
                        textY = viewBottom;
                    }
                }

                //背景
                c.drawRect(paddingLeft, textY - headerHeight, paddingRight, textY, linePaint);
                //字体
                c.drawText(label, paddingLeft + textPadding * 2, textY - textPadding, textPaint);
            }
        }
    }
}
