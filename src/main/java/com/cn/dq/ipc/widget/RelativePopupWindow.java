/*
 * A PopupWindow that places its content relative to an anchor view, using a vertical and a
 * horizontal position code plus extra offsets. showOnAnchor measures the content at its natural
 * size. It then turns the two codes into x/y offsets from the anchor's bottom-left corner, which
 * is where a drop-down starts, and shows the popup as a drop-down. A stored title height shifts
 * only the ALIGN_TOP case. The content view must be set before showOnAnchor is called.
 */
package com.cn.dq.ipc.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.orhanobut.logger.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RelativePopupWindow extends PopupWindow {

    /**
     * Zero until one of the setters runs; read only in the ALIGN_TOP case.
     */
    private int titleHeight;



    /**
     * Source-retention IntDef lets lint check the arguments, while the codes themselves stay plain
     * ints at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VerticalPosition.CENTER, VerticalPosition.ABOVE, VerticalPosition.BELOW,
            VerticalPosition.ALIGN_TOP, VerticalPosition.ALIGN_BOTTOM })
    public @interface VerticalPosition {
        int CENTER = 0;
        int ABOVE = 1;
        int BELOW = 2;
        int ALIGN_TOP = 3;
        int ALIGN_BOTTOM = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HorizontalPosition.CENTER, HorizontalPosition.LEFT, HorizontalPosition.RIGHT,
            HorizontalPosition.ALIGN_LEFT, HorizontalPosition.ALIGN_RIGHT })
    public @interface HorizontalPosition {
        int CENTER = 0;
        int LEFT = 1;
        int RIGHT = 2;
        int ALIGN_LEFT = 3;
        int ALIGN_RIGHT = 4;
    }

    public RelativePopupWindow() {
    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public RelativePopupWindow(View contentView) {
        super(contentView);
    }

    public RelativePopupWindow(int width, int height) {
        super(width, height);
    }

    public RelativePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public RelativePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * @see RelativePopupWindow#showOnAnchor(View, int, int, int, int)
     */
    public void showOnAnchor(@NonNull View anchor, @VerticalPosition int vertPos,
                             @HorizontalPosition int horizPos) {
        // The short form shows with no extra offset.
        showOnAnchor(anchor, vertPos, horizPos, 0, 0);
    }

    public void showOnAnchor(@NonNull View anchor, @VerticalPosition int vertPos,
                             @HorizontalPosition int horizPos, int x, int y) {
        final View contentView = getContentView();
        // UNSPECIFIED lets the content report its natural size even before it has been laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentViewWidth = contentView.getMeasuredWidth();
        int contentViewHeight = contentView.getMeasuredHeight();
        // The anchor's measured size comes from its last layout; an anchor that has not been
        // measured yet gives 0, and the offsets collapse to the raw x/y.
        int anchorHeight = anchor.getMeasuredHeight();
        int anchorWidth = anchor.getMeasuredWidth();

        // A code matching no case leaves y unchanged, the same as BELOW.
        switch (vertPos) {
            case VerticalPosition.ABOVE:
                // Example: content 100 high and anchor 40 high give y -= 140, moving the popup
                // from under the anchor to just above its top edge.
                y -= contentViewHeight + anchorHeight;
                break;
            case VerticalPosition.BELOW:
                break;
            case VerticalPosition.CENTER:
                // Example: anchor 40 and content 100 give y -= 20 + 50 = 70, so both centres line
                // up. Integer division drops odd pixels.
                y -= (anchorHeight / 2) + (contentViewHeight / 2);
                break;
            case VerticalPosition.ALIGN_TOP:
                // Moves the popup's top to the anchor's top. A title height of 60 then adds 30,
                // pushing it half the title height back down.
                y -= anchorHeight;
                if(getTitleHeight()>0){
                    y += getTitleHeight()/2;
                }
                break;
            case VerticalPosition.ALIGN_BOTTOM:
                // Lines the popup's bottom up with the anchor's bottom edge.
                y -= contentViewHeight;
                break;
        }

        switch (horizPos) {
            case HorizontalPosition.LEFT:
                x -= contentViewWidth;
                break;
            case HorizontalPosition.RIGHT:
                x += anchorWidth;
                break;
            case HorizontalPosition.CENTER:
                // Example: anchor 200 wide and content 100 wide give x += 100 - 50 = 50, centring
                // the popup horizontally.
                x += (anchorWidth / 2) - (contentViewWidth / 2);
                break;
            case HorizontalPosition.ALIGN_LEFT:
                break;
            case HorizontalPosition.ALIGN_RIGHT:
                // Lines up the right edges. Content 150 wide and anchor 100 wide give x -= 50;
                // narrower content moves right instead.
                x -= (contentViewWidth - anchorWidth);
                break;
        }
        Logger.d("RelativePopupWindow--showOnAnchor x=" + x + ",y=" + y + ",anchorWidth=" + anchorWidth + ",anchorHeight=" + anchorHeight);
        PopupWindowCompat.showAsDropDown(this, anchor, x, y, 0);
    }

    /**
     * Measures the title the same way as the content, then stores and returns its natural height.
     */
    public int setTitleHeight(View title) {
        title.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        titleHeight = title.getMeasuredHeight();
        return titleHeight;
    }

    public void setTitleHeight(int h) {
        titleHeight = h;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

}
