/*
 * Builds a bottom-anchored dialog from a menu resource: inflateMenu reads the visible items into a
 * list and stores the click listener, and show turns that list into a row or column of text views
 * inside a matching scroll view and displays it. The layout and orientation setters take effect at
 * the next show. One Dialog, made in the constructor, is reused across shows.
 */
package com.cn.dq.ipc.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog at the bottom of the screen listing the items of a menu resource (icon and title each).
 * layout: 0 icon left of the title, 1 icon above it. orientation: 0 a horizontal row, 1 a vertical
 * column. A tap on an item calls the listener; the caller dismisses the dialog.
 */
public class BottomDialog {

    /**
     * Values for layout; LINEAR puts the icon left of the title, GRID above it, and any other
     * value is treated as LINEAR.
     */
    private static final int LINEAR = 0;
    private static final int GRID = 1;

    private final Context context;
    private final Dialog dialog;
    private int layout = LINEAR;
    /**
     * LinearLayout.VERTICAL is 1, so a column by default; only 0 gives a row.
     */
    private int orientation = LinearLayout.VERTICAL;
    private final List<Item> items = new ArrayList<>();
    private OnItemClickListener listener;

    public BottomDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
    }

    public BottomDialog layout(int layout) {
        this.layout = layout;
        return this;
    }

    public BottomDialog orientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public BottomDialog inflateMenu(int menuRes, OnItemClickListener listener) {
        this.listener = listener;
        // MenuBuilder gives an in-memory Menu that the inflater can fill without an activity menu.
        Menu menu = new MenuBuilder(context);
        new MenuInflater(context).inflate(menuRes, menu);
        // Items add to those already read, so calling inflateMenu twice lists both menus; a null
        // title becomes the text "null".
        for (int i = 0; i < menu.size(); i++) {
            MenuItem m = menu.getItem(i);
            if (m.isVisible()) {
                items.add(new Item(m.getItemId(), String.valueOf(m.getTitle()), m.getIcon()));
            }
        }
        return this;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (final Item item : items) {
            TextView view = new TextView(context);
            view.setText(item.getTitle());
            view.setTextColor(Color.DKGRAY);
            view.setGravity(layout == GRID ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
            view.setPadding(padding, padding, padding, padding);
            view.setCompoundDrawablePadding(padding / 2);
            if (layout == GRID) {
                view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the listener at tap time, so the latest inflateMenu's listener is
                    // used.
                    if (listener != null) listener.click(item);
                }
            });
            // In a row each item wraps its content; in a column each spans the full width.
            list.addView(view, new LinearLayout.LayoutParams(
                    orientation == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The scroller matches the list's direction, so long menus scroll.
        ViewGroup scroller = orientation == 0 ? new HorizontalScrollView(context) : new ScrollView(context);
        scroller.addView(list);
        scroller.setBackgroundColor(Color.WHITE);
        dialog.setContentView(scroller);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the white scroller visible; the window
            // is then pinned to the bottom at full width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
