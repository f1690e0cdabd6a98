/*
 * Singleton that tracks live activities in a static stack, the last pushed being the top, and
 * holds a few app state flags. Screens register with addActivity and leave through removeActivity
 * or the finish methods. The finish methods either remove and finish one activity, or walk the
 * stack and finish all but a kept set. The set is matched by simple class name in
 * finishAllActivitiesExcept and by full class name in finishAllExceptMainAndCameraPlay.
 */
package com.cn.dq.ipc.base;

import android.app.Activity;
import android.os.Build;

import com.cn.dq.ipc.ui.activity.camera.CameraPlayActivity;
import com.cn.dq.ipc.ui.activity.liteos.LiteOsCameraPlayActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.orhanobut.logger.Logger;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class AppManager {
  /**
   * Static, so it outlives any one AppManager reference; the last element is the top activity.
   */
  private static Stack<Activity> activityStack;
  private static AppManager instance;

  private boolean cameraPlaying;
  private boolean tokenValid;
  private boolean screenLocked;
  private boolean socketConnected;

  private AppManager() {
  }

  /**
   * Also replaces an empty stack with a new one. Instance methods read activityStack directly, so
   * getAppManager must run before any of them.
   */
  public static AppManager getAppManager() {
    if (instance == null) {
      instance = new AppManager();
    }
    if (activityStack == null || activityStack.empty()) {
      activityStack = new Stack<Activity>();
    }
    return instance;
  }

  /**
   * Static and independent of getAppManager: returns null when the stack was never created or holds
   * no activity of exactly this class.
   */
  public static Activity getActivity(Class<?> cls) {
    if (activityStack != null) {
      for (Activity activity : activityStack) {
        if (activity.getClass().equals(cls)) {
          return activity;
        }
      }
    }
    return null;
  }

  public static <T extends Activity> boolean isActivityExist(Class<T> cls) {
    Activity activity = getActivity(cls);
    // False when no activity of that exact class is tracked, when it is finishing, or on API 17+
    // when it is already destroyed.
    if (activity == null || activity.isFinishing()) {
      return false;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return !activity.isDestroyed();
    }
    return true;
  }

  /**
   * 添加Activity
   */
  public void addActivity(Activity activity) {
    activityStack.add(activity);
  }

  /**
   * 获取当前Activity（堆栈中最后一个压入的）
   */
  public Activity getTopActivity() {
    if (!activityStack.empty()) {
      return activityStack.lastElement();
    } else {
      return null;
    }
  }

  /**
   * 结束当前Activity（堆栈中最上面的）
   */
  public void finishActivity() {
    // Finishes the top activity through finishActivity(Activity), which also removes it from the
    // stack.
    if (!activityStack.empty()) {
      Activity activity = activityStack.lastElement();
      finishActivity(activity);
    }
  }

  /**
   * Takes the activity off the stack without finishing it.
   */
  public void removeActivity(Activity activity) {
    if (activity != null) {
      activityStack.remove(activity);
    }
  }

  /**
   * 结束指定的Activity
   */
  public void finishActivity(Activity activity) {
    // Does nothing for an activity not on the stack.
    if (activity != null && activityStack.contains(activity)) {
      activityStack.remove(activity);
      activity.finish();
    }
  }

  /**
   * 结束指定类名的Activity
   */
  public void finishActivity(Class<?> cls) {
    // Only the first match is finished; the break right after removal stops the for-each loop
    // before it can touch the changed stack.
    for (Activity activity : activityStack) {
      if (activity.getClass().equals(cls)) {
        finishActivity(activity);
        break;
      }
    }
  }

  /**
   * 结束所有Activity
   */
  public void finishAllActivity() {
    // Every non-null entry is finished, then the stack is cleared in one step instead of removing
    // entries during the loop.
    int size = activityStack.size();
    for (int i = 0; i < size; i++) {
      if (null != activityStack.get(i)) {
        activityStack.get(i).finish();
      }
    }
    activityStack.clear();
  }

  /**
   * Finishes every tracked activity except the main screen.
   */
  public void finishAllActivityExceptMain() {
    // Matching by simple name keeps any tracked class whose simple name is "MainActivity",
    // whatever its package.
    finishAllActivitiesExcept(MainActivity.class.getSimpleName());
  }

  /**
   * Finishes every tracked activity except the main screen and the two live-play screens.
   */
  public void finishAllActivityExceptMainAndCameraPlay() {
    finishAllExceptMainAndCameraPlay(Arrays.asList(MainActivity.class.getName(),
            CameraPlayActivity.class.getName(), LiteOsCameraPlayActivity.class.getName()));
  }

  /**
   * 结束所有Activity，指定简单类名的除外
   */
  public void finishAllActivitiesExcept(String tempName) {
    // The iterator's remove is used so entries can leave the stack during the walk; null entries
    // are skipped and stay.
    Iterator<Activity> activityIterator = activityStack.iterator();
    while (activityIterator.hasNext()) {
      Activity activity = activityIterator.next();
      if (null != activity && !(activity.getClass().getSimpleName().equals(tempName))) {
        activityIterator.remove();
        activity.finish();
      }
    }
  }

  /**
   * 结束所有Activity，列表中的类名除外
   */
  public void finishAllExceptMainAndCameraPlay(List<String> classes) {
    Logger.i("AppManager--finishAllActivityExceptMainAndCameraPlay: " + classes.toString());
    Iterator<Activity> activityIterator = activityStack.iterator();
    while (activityIterator.hasNext()) {
      Activity activity = activityIterator.next();
      if (null != activity) {
        String activityClassName = activity.getClass().getName();
        // Full class names are compared, so the list must hold getName() values, as
        // finishAllActivityExceptMainAndCameraPlay passes.
        if (!classes.contains(activityClassName)) {
          Logger.i("finishAllActivityExceptMainAndCameraPlay finishActivity className = "
                  + activityClassName);
          activityIterator.remove();
          activity.finish();
        } else {
          Logger.i("finishAllActivityExceptMainAndCameraPlay not finishActivity className = "
                  + activityClassName);
        }
      }
    }
  }

  public boolean isScreenLocked() {
    return screenLocked;
  }

  public void setScreenLocked(boolean screenLocked) {
    this.screenLocked = screenLocked;
  }

  public boolean isCameraPlaying() {
    return cameraPlaying;
  }

  public void setCameraPlaying(boolean cameraPlaying) {
    this.cameraPlaying = cameraPlaying;
  }

  public boolean isTokenValid() {
    return tokenValid;
  }

  public void setTokenValid(boolean tokenValid) {
  }

  public boolean isSocketConnected() {
    return socketConnected;
  }

  public void setSocketConnected(boolean socketConnected) {
    this.socketConnected = socketConnected;
  }

  public void setServiceBound(boolean bound) {
  }

  public int size() {
    // Reads the static stack directly, so getAppManager must have created it first.
    return activityStack.size();
  }
}
