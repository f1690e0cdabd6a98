/*
 * Supplies pager pages from a fixed list of fragments by position. getCount reports one page, so
 * only the first fragment is requested. Returning POSITION_NONE makes the pager recreate its pages
 * on every notifyDataSetChanged.
 */
package com.cn.dq.ipc.msg;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class BasePagerAdapter extends FragmentStatePagerAdapter {
  private List<Fragment> fragments;

  public BasePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
    super(fm);
    this.fragments = fragments;
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return 1;
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Pages carry no title.
    return "";
  }
}
