/*
 * Builds one TextView per OptionMenu inside this LinearLayout, each showing the entry's icon left
 * of its white title, and sends a tap to the single listener with the entry's index in the list.
 * The list is not kept: setOptionMenus must be called again to show a changed list, and it
 * rebuilds every child from scratch.
 */
package com.cn.dq.ipc.widget.popMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Row or column of menu entries (icon and title); a tap reports the entry's position.
 */
public class OptionMenuView extends LinearLayout {

    public interface OnOptionMenuClickListener {
        /**
         * The click handler below ignores the boolean this returns.
         */
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }

    private OnOptionMenuClickListener listener;

    public OptionMenuView(Context context) {
        super(context);
    }

    public void setOnOptionMenuClickListener(OnOptionMenuClickListener listener) {
        this.listener = listener;
    }

    public void setOptionMenus(final List<OptionMenu> menus) {
        removeAllViews();
        // 12 dp in pixels: at density 2.0 the padding is 24 px, and the icon gap set below is half
        // that, 12 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menus.size(); i++) {
            final int position = i;
            final OptionMenu menu = menus.get(i);
            TextView item = new TextView(getContext());
            item.setText(menu.getTitle());
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            item.setCompoundDrawablePadding(padding / 2);
            item.setCompoundDrawablesWithIntrinsicBounds(menu.getIcon(), null, null, null);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after setOptionMenus still gets
                    // taps; with none set, a tap does nothing.
                    if (listener != null) listener.onOptionMenuClick(position, menu);
                }
            });
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
