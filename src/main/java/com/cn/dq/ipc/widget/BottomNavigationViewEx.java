package com.cn.dq.ipc.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

/**
 * BottomNavigationView with switches for label animation and shifting, index-based selection and
 * two-way binding to a ViewPager (one menu item per page, in order).
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    private int activeTextAppearance;

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeTextAppearance = getItemTextAppearanceActive();
    }

    /**
     * false shows the selected label at the unselected size, so selecting does not zoom it.
     */
    public void enableAnimation(boolean enable) {
        int inactive = getItemTextAppearanceInactive();
        if (enable) {
            if (activeTextAppearance != 0) setItemTextAppearanceActive(activeTextAppearance);
        } else if (inactive != 0) {
            setItemTextAppearanceActive(inactive);
        }
    }

    /**
     * true shows only the selected item's label; false shows every label.
     */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /**
     * true moves the items sideways when the selection changes.
     */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    private int indexOf(MenuItem item) {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i) == item) return i;
        }
        return -1;
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int index = indexOf(item);
                if (index >= 0 && viewPager.getCurrentItem() != index) {
                    viewPager.setCurrentItem(index, false);
                }
                return true;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < getMenu().size() && !getMenu().getItem(position).isChecked()) {
                    setCurrentItem(position);
                }
            }
        });
    }
}
