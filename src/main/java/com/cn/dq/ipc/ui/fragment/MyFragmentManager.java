/*
 * Wraps a support FragmentManager with shortcuts for replacing fragments, pushing them onto the
 * back stack with custom animations, and unwinding that stack. Instances come only from the two
 * getManager factories. The activity factory reuses one process-wide instance, and the fragment
 * factory builds a new wrapper around the child manager on each call. Back-stack listeners are
 * registered through RealListener, which forwards the support library's callback to this class's
 * own interface.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseFragment;

public class MyFragmentManager {

    private static final String TAG = "EyeTVFragmentManager";

    private FragmentManager mRealManager;
    /**
     * Shared by every getManager(FragmentActivity) caller, and read and replaced only while
     * holding the class lock.
     */
    private static MyFragmentManager myFragmentManager;

    /**
     * The activity variant is cached for the whole process. The cached instance is reused while
     * callers pass an activity with the same manager, and is replaced when the manager changes.
     */
    public static MyFragmentManager getManager(FragmentActivity activity) {
        synchronized (MyFragmentManager.class) {
            FragmentManager fm = activity.getSupportFragmentManager();
            if (myFragmentManager == null || myFragmentManager.mRealManager != fm) {
                myFragmentManager = new MyFragmentManager(fm);
            }
        }

        return myFragmentManager;
    }

    /**
     * Not cached, so repeated calls return separate wrappers around the same child manager.
     */
    public static MyFragmentManager getManager(BaseFragment fragment) {
        return new MyFragmentManager(fragment.getChildFragmentManager());
    }

    private MyFragmentManager(FragmentManager fm) {
        mRealManager = fm;
    }

    /**
     * Returns null both when the container holds no fragment and when the fragment there is not a
     * BaseFragment.
     */
    public BaseFragment findFragmentById(int id) {
        Fragment f = mRealManager.findFragmentById(id);
        if (f instanceof BaseFragment) {
            f = (BaseFragment) f;
        } else {
            f = null;
        }

        return (BaseFragment) f;
    }

    public void popBackStack() {
        mRealManager.popBackStack();
    }

    public void popBackStack(String name, int flags) {
        mRealManager.popBackStack(name, flags);
    }

    public FragmentTransaction beginTransaction() {
        return mRealManager.beginTransaction();
    }

    public void addOnBackStackChangedListener(OnBackStackChangedListener listener) {

        // Each call registers a new RealListener, so adding the same listener twice makes it run
        // twice per change.
        mRealManager.addOnBackStackChangedListener(new RealListener(listener));
    }

    public int getBackStackEntryCount() {
        return mRealManager.getBackStackEntryCount();
    }

    private static class RealListener implements FragmentManager.OnBackStackChangedListener {
        OnBackStackChangedListener mReceiver;

        RealListener(OnBackStackChangedListener receiver) {
            mReceiver = receiver;
        }

        @Override
        public void onBackStackChanged() {
            mReceiver.onBackStackChanged();
        }
    }

    public interface OnBackStackChangedListener {

        void onBackStackChanged();
    }


    public boolean popBackStackImmediate() {
        if (mRealManager != null) {
            return mRealManager.popBackStackImmediate();
        }
        return false;
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the pop is queued, so the entry
     * count drops only after the manager executes it.
     */
    public void clearBackStack() {
        if (mRealManager.getBackStackEntryCount() > 0) {
            mRealManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void replaceFragment(int fragmentId, Fragment newFrag) {
        FragmentTransaction ft = beginTransaction();
        ft.replace(fragmentId, newFrag);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Uses plain commit, which throws if the activity has already saved its state.
        ft.commit();
    }


    public void replaceFragmentWithoutTransition(int fragPanelId, Fragment newFrag) {
        FragmentTransaction ft = beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Tagged with the simple class name from getPureClassName, so the fragment can be found by
        // tag later. commitAllowingStateLoss lets the change go through after state is saved, at
        // the cost of losing it if the activity is restored.
        ft.replace(fragPanelId, newFrag, getPureClassName(newFrag));
        ft.commitAllowingStateLoss();
    }

    /**
     * use default slide animation
     */
    public void addFragmentToStack(int fragmentId, Fragment frag) {
        addFragmentToStack(fragmentId, frag, true);
    }

    public void addFragmentToStack(int fragmentId, Fragment frag, boolean animated) {
        FragmentTransaction ft = beginTransaction();

        if (animated) {
            // The first pair plays when this transaction is pushed, the second when its back-stack
            // entry is popped.
            ft.setCustomAnimations(R.anim.slideleftshow, R.anim.slidelefthide,
                    R.anim.sliderightshow, R.anim.sliderighthide);
        }
        ft.replace(fragmentId, frag);
        // Because the entry has a null name, it can be popped only by position, not by name.
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Pops all entries but the bottom one; with 3 entries the loop runs twice. The count is kept
     * locally because popBackStack is queued, so getBackStackEntryCount would not drop inside the
     * loop.
     */
    public void backToFirstFragment(int id) {
        int count = getBackStackEntryCount();
        while (count > 1) {
            // 弹出fragment 之前必须得移除它
            FragmentTransaction ft = beginTransaction();
            ft.detach(mRealManager.findFragmentById(id));
            ft.commit();
            popBackStack();
            count--;
        }
    }

    /**
     * Strips the package, so "a.b.Cls" gives "Cls". A name without a dot gives lastIndexOf -1, so
     * startPos is 0 and the whole name is kept; nested classes keep their "$" part.
     */
    public static String getPureClassName(Object obj) {
        String fullName = obj.getClass().getName();
        int lastDot = fullName.lastIndexOf('.');
        int startPos = lastDot + 1;

        if (startPos > 0) {
            fullName = fullName.substring(startPos);
        }

        return fullName;
    }
}
