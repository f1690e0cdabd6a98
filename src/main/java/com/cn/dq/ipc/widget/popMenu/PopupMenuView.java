/*
 * Wraps an OptionMenuView in a PopupWindow, inside an inflated frame or on its own, gives the
 * content a rounded translucent black background, and fills it from a menu resource through a Menu
 * whose visible items become OptionMenu entries. The show method measures the content and tries
 * each preferred side of the anchor in turn. It keeps the first position that lies fully inside
 * the display, or falls back to centred below the anchor. Taps reach the caller through
 * setOnMenuClickListener, which passes the listener to the inner view.
 */
package com.cn.dq.ipc.widget.popMenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu shown beside an anchor view. setSites gives the sides to try, in order of preference
 * (0 above, 1 left, 2 right, 3 below); the first side where the menu fits on screen is used.
 */
public class PopupMenuView extends PopupWindow {

    private static final int SITE_TOP = 0;
    private static final int SITE_LEFT = 1;
    private static final int SITE_RIGHT = 2;
    private static final int SITE_BOTTOM = 3;

    private final Context context;
    private final OptionMenuView menuView;
    private final List<OptionMenu> menuItems = new ArrayList<>();
    /**
     * Defaults to below the anchor. A value other than 0 to 3 leaves the candidate centred over
     * the anchor in both axes.
     */
    private int[] sites = {SITE_BOTTOM};

    /**
     * layoutRes is the frame of the menu; the entries go inside it when it is a ViewGroup.
     */
    public PopupMenuView(Context context, int layoutRes) {
        super(context);
        this.context = context;
        menuView = new OptionMenuView(context);
        // Inflated with no parent, so the frame's root layout params are not resolved against any
        // container.
        View frame = LayoutInflater.from(context).inflate(layoutRes, null);
        if (frame instanceof ViewGroup) {
            ((ViewGroup) frame).addView(menuView);
            init(frame);
        } else {
            // A frame that is not a ViewGroup is dropped, and only the bare menu view is shown.
            init(menuView);
        }
    }

    public PopupMenuView(Context context, int menuRes, Menu menu) {
        super(context);
        this.context = context;
        menuView = new OptionMenuView(context);
        init(menuView);
        // Fills the caller's Menu at once, so the entries exist before the popup is first shown.
        inflate(menuRes, menu);
    }

    private void init(View content) {
        GradientDrawable background = new GradientDrawable();
        // Black with alpha 0xcc, about 80% opaque.
        background.setColor(Color.parseColor("#cc000000"));
        background.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
        content.setBackground(background);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable plus outside-touchable: the popup closes on back or on a touch outside it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void inflate(int menuRes, Menu menu) {
        new MenuInflater(context).inflate(menuRes, menu);
        // The list is rebuilt from every visible item now in menu, including items the Menu held
        // before this call.
        menuItems.clear();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                menuItems.add(new OptionMenu(menu.getItem(i)));
            }
        }
        menuView.setOptionMenus(menuItems);
    }

    public List<OptionMenu> getMenuItems() {
        // Returns the live list, which the next inflate clears and refills.
        return menuItems;
    }

    public void setOrientation(int orientation) {
        menuView.setOrientation(orientation);
    }

    public void setSites(int... sites) {
        this.sites = sites;
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        menuView.setOnOptionMenuClickListener(listener);
    }

    public void show(View anchor) {
        View content = getContentView();
        // UNSPECIFIED is passed as the whole measure spec, so the content gets no size limit and w
        // and h are its natural size before the window lays it out.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Fallback used when no site fits: horizontally centred on the anchor, just below it.
        int x = loc[0] + (anchor.getWidth() - w) / 2;
        int y = loc[1] + anchor.getHeight();
        for (int site : sites) {
            int sx = loc[0] + (anchor.getWidth() - w) / 2;
            // Each candidate starts centred on the anchor, and the site then moves one axis to an
            // edge. Example: anchor at (100, 400) sized 200×50 with content 120×80: site 0 gives
            // sx = 100 + 40 = 140 and sy = 400 − 80 = 320.
            int sy = loc[1] + (anchor.getHeight() - h) / 2;
            if (site == SITE_TOP) sy = loc[1] - h;
            else if (site == SITE_BOTTOM) sy = loc[1] + anchor.getHeight();
            else if (site == SITE_LEFT) sx = loc[0] - w;
            else if (site == SITE_RIGHT) sx = loc[0] + anchor.getWidth();
            // The first site that fits inside the display's pixel size wins, and later sites are
            // not tried.
            if (sx >= 0 && sy >= 0 && sx + w <= dm.widthPixels && sy + h <= dm.heightPixels) {
                x = sx;
                y = sy;
                break;
            }
        }
        // Clamped to zero, since the fallback x goes negative when the content is wider than the
        // anchor and the anchor sits near the left edge.
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }
}
