/*
 * Holds integer resource identifiers as public static final ints. change_avatar is assigned in a
 * static initializer, so it is not a compile-time constant and is read at run time rather than
 * inlined.
 */
package com.callatro.module.user;

public final class UserResourceConstants {
  public static final int change_avatar;

  public static final int common_ipc_lock_unlock_type = 2130903046;

  public static final int common_lock_list_tab = 2130903047;

  public static final int common_week_full = 2130903048;

  public static final int common_week_simple = 2130903049;

  public static final int null_array = 2130903070;

  public static final int pugnotification_reply_choices = 2130903073;

  static {
    change_avatar = 2130903045;
  }
}
