package com.cn.dq.ipc.widget.kprogresshud;

/**
 * A HUD indicator that shows progress against a maximum.
 */
public interface Determinate {

  void setProgress(int progress);

  /**
   * 
   * @param max The max value of within the HUD
   */
  void setMax(int max);
}
