/*
 * Places a popup next to an anchor view by turning vertical and horizontal position codes into
 * drop-down offsets. showOnAnchor measures the content view with no limits and reads the anchor's
 * last measured size. It adds the caller's x and y and passes the result to
 * PopupWindowCompat.showAsDropDown with no gravity, so every offset counts from the anchor's
 * bottom-left corner. A stored anchor height, set directly or by measureAnchorHeight, is used only
 * by vertical code 3.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;

import app.util.log.Logger;

public class RelativePopupWindow extends PopupWindow {
    /**
     * Kept apart from the measured anchor height that showOnAnchor reads; only vertical code 3
     * uses it, and only when it is above zero.
     */
    private int anchorHeight;

    public int getAnchorHeight() {
        return anchorHeight;
    }

    public int measureAnchorHeight(View anchor) {
        // measure(0, 0) passes UNSPECIFIED specs, so this is the anchor's unconstrained wanted
        // height, which can differ from its laid-out height.
        anchor.measure(0, 0);
        this.anchorHeight = anchor.getMeasuredHeight();
        return anchorHeight;
    }

    public void setAnchorHeight(int height) {
        this.anchorHeight = height;
    }

    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        View contentCenterView = getContentView();
        contentCenterView.measure(0, 0);
        int width = contentCenterView.getMeasuredWidth();
        int height = contentCenterView.getMeasuredHeight();

        int anchorWidth = anchor.getMeasuredWidth();
        int anchorHeight = anchor.getMeasuredHeight();

        int xPos = x;
        int yPos = y;

        // showAsDropDown places the popup below the anchor; shift it by the requested vertical position
        switch (vertPos) {
            case 0:
                // Centers on the anchor: an anchor 100 high and a popup 40 high give yPos -= 70,
                // so the popup's top sits 30 below the anchor's top. Codes not listed keep the
                // popup just below the anchor.
                yPos -= anchorHeight / 2 + height / 2;

                break;
            case 1:
                yPos -= height + anchorHeight;

                break;
            case 3:
                // Lifts the popup's top to the anchor's top, then drops it by half the stored
                // height when one is set.
                yPos -= anchorHeight;
                if (getAnchorHeight() > 0)
                    yPos += getAnchorHeight() / 2;

                break;
            case 4:
                yPos -= height;

                break;
        }

        // shift by the requested horizontal position
        switch (horizPos) {
            case 0:
                // An anchor 200 wide and a popup 80 wide give xPos += 60, which centers the popup.
                // Codes not listed keep the left edges aligned.
                xPos += anchorWidth / 2 - width / 2;

                break;
            case 1:
                xPos -= width;

                break;
            case 2:
                xPos += anchorWidth;

                break;
            case 4:
                // Aligns right edges: a popup 80 wide on an anchor 200 wide gives xPos += 120.
                xPos -= width - anchorWidth;

                break;
        }

        Logger.d("RelativePopupWindow--showOnAnchor" + " x=" + xPos + ",y=" + yPos + ",anchorWidth=" + anchorWidth + ",anchorHeight=" + anchorHeight);
        PopupWindowCompat.showAsDropDown(this, anchor, xPos, yPos, Gravity.NO_GRAVITY);
    }
}
