/*
 * Wraps a fragment's child FragmentManager so that fragments can be swapped inside that fragment's
 * own containers. Each fragment it adds is tagged with its simple class name, so it can later be
 * found by that tag.
 */
package com.callatro.module.ipc.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.callatro.lib.common.base.BaseFragment;

public class ChildFragmentHelper {

  private FragmentManager fragmentManager;

  public static ChildFragmentHelper create(final BaseFragment fragment) {
    return new ChildFragmentHelper(fragment.getChildFragmentManager());
  }

  private ChildFragmentHelper(final FragmentManager manager) {
    this.fragmentManager = manager;
  }

  public FragmentTransaction newTransaction() {
    return fragmentManager.beginTransaction();
  }

  public void replaceFragment(int frameId, final Fragment fragment) {
    FragmentTransaction transaction = newTransaction();
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    transaction.replace(frameId, fragment, getSimpleClassName(fragment));
    // Commits even after the host has saved its state, so the replacement may be missing when that
    // state is restored.
    transaction.commitAllowingStateLoss();
  }

  public static String getSimpleClassName(final Object clazz) {
    final String className = clazz.getClass().getName();
    final int nameStart = className.lastIndexOf('.') + 1;
    // For an instance of a.b.Foo this gives Foo, and for a nested class it keeps the Outer$Inner
    // form; a name with no dot is returned whole.
    return nameStart > 0 ? className.substring(nameStart) : className;
  }
}
