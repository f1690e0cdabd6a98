package com.cn.dq.ipc.widget.kprogresshud;

/**
 * A HUD indicator with no progress value, only rotation speed.
 */
public interface Indeterminate {
  /**
   * 
   * @param scale The scalar by which the HUD should perform one full rotation per second
   */
  void setAnimationSpeed(float scale);
}
