package com.callatro.lib.common.widget.powermenu;

import android.widget.PopupWindow;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.cn.dq.ipc.widget.dialog.Item;
import com.cn.dq.ipc.widget.dialog.OnItemClickListener;

import java.util.List;

/**
 * Power Menu abstract class which contains all the shared methods of it's subclasses.
 * <i>Note</i>: This class isn't ready to use, you need to use it's subclasses.
 */
public abstract class AbstractPowerMenu implements LifecycleObserver {

    /**
     * Both windows and the showing flag are set by the subclasses; dismiss closes both windows.
     */
    protected OnDismissListener onDismissListener;
    protected OnItemClickListener onItemClickListener;
    protected PowerMenuAdapter adapter;
    protected PopupWindow popupWindow;
    protected PopupWindow backgroundWindow;
    protected Lifecycle.Event lifecycleEvent;
    protected boolean showing;

    private int selectedIndex;

    public PowerMenuAdapter getAdapter() {
        return adapter;
    }

    public List getItems() {
        return getAdapter().getItems();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Maps an index through the settings stored for this menu's title.
     *
     * @param index index of item.
     * @return the resolved index.
     */
    public int resolveIndex(int index) {
        // Looks up the shared PowerMenuSettings using the adapter title as the key.
        return PowerMenuSettings.getInstance().getInt(getAdapter().getTitle(), index);
    }

    /**
     * Select an item.
     *
     * @param index index of item.
     */
    public void selectItem(int index) {
        selectedIndex = index;
        // Only the raw index is bounds-checked; the resolved index goes to get() as is, so it must
        // also lie in the list. The listener gets the item at the resolved index.
        if (index >= 0 && index < getItems().size() && getOnItemClickListener() != null) {
            getOnItemClickListener().click((Item) getItems().get(resolveIndex(index)));
        }
    }

    /**
     * Dismiss the menu.
     */
    public void dismiss() {
        // The showing guard makes repeated calls do nothing. The listener runs after both windows
        // close and showing is false.
        if (isShowing()) {
            backgroundWindow.dismiss();
            popupWindow.dismiss();
            showing = false;
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        }
    }

    /**
     * Return the displaying status of the menu.
     *
     * @return a boolean represents current displaying status.
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * A null lifecycleEvent matches nothing, so no lifecycle callback selects an item.
     */
    private boolean matchesEvent(Lifecycle.Event event) {
        return getLifecycleEvent() != null && getLifecycleEvent().equals(event);
    }

    private Lifecycle.Event getLifecycleEvent() {
        return lifecycleEvent;
    }

    /**
     * These three handlers replay selectItem(selectedIndex) only for the event stored in
     * lifecycleEvent, so at most one of them acts.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (matchesEvent(Lifecycle.Event.ON_CREATE)) {
            selectItem(selectedIndex);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (matchesEvent(Lifecycle.Event.ON_START)) {
            selectItem(selectedIndex);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (matchesEvent(Lifecycle.Event.ON_RESUME)) {
            selectItem(selectedIndex);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Destroy always closes the menu, whatever lifecycleEvent is.
        dismiss();
    }
}
