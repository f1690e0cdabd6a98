/*
 * Computes item-level changes between an old and a new alarm list and applies them to a
 * RecyclerView adapter. The static compareMode picks the keys: mode 1 matches items by id and
 * compares picture paths, any other value matches by VTime and compares VContent. Because
 * compareMode is static, one setting applies to every diff.
 */
package com.callatro.module.message;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.wakeup.ListUtils;

import com.callatro.lib.common.bean.cam.ICameraAlarm;

import java.util.List;

public class DiffCallback extends DiffUtil.Callback {
  /**
   * Shared by all instances; set it before dispatchDiff, because it is read during the diff.
   */
  public static int compareMode = 1;
  private List<ICameraAlarm> oldList;
  private List<ICameraAlarm> newList;

  public DiffCallback(List<ICameraAlarm> oldList, List<ICameraAlarm> newList) {
    this.oldList = oldList;
    this.newList = newList;
  }

  public static void dispatchDiff(List<ICameraAlarm> oldList,
                           List<ICameraAlarm> newList,
                           RecyclerView.Adapter adapter) {
    // Passing true turns on move detection, so reordered alarms are reported as moves, not remove
    // plus insert.
    DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldList, newList), true);
    result.dispatchUpdatesTo(adapter);
  }

  @Override
  public int getOldListSize() {
    // An empty list reports size 0, so DiffUtil never asks for a position in it.
    return !ListUtils.isEmpty(oldList) ? oldList.size() : 0;
  }

  @Override
  public int getNewListSize() {
    return !ListUtils.isEmpty(newList) ? newList.size() : 0;
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    if (compareMode == 1) {
      return oldList.get(oldItemPosition).getId().equals(newList.get(newItemPosition).getId());
    }
    return oldList.get(oldItemPosition).getVTime().equals(newList.get(newItemPosition).getVTime());
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    if (compareMode == 1) {
      return oldList.get(oldItemPosition).getPicPath().equals(newList.get(newItemPosition).getPicPath());
    }
    return oldList.get(oldItemPosition).getVContent().equals(newList.get(newItemPosition).getVContent());
  }
}
