/*
 * Answers two questions from ActivityManager, using the context from BaseApplication: whether this
 * app's package owns the top running task, and whether a service with a given class name is among
 * the running services. Both return false when the manager or its list is unavailable.
 */
package app.camera.wakeup;

import android.app.ActivityManager;
import android.content.Context;

import com.callatro.lib.common.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class RunningAppUtil {

    /**
     * app is in foreground
     *
     * @return true if the top task belongs to this app
     */
    public static boolean isAppInForeground() {

        ActivityManager manager = (ActivityManager) BaseApplication.getContext().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task = null;
        if (manager != null) {
            // Asks for only the single most recent task, which is all that is needed to compare
            // its top activity.
            task = manager.getRunningTasks(1);
        }
        if (task == null || task.isEmpty()) {
            return false;
        }
        return task.get(0).topActivity.getPackageName().equals(BaseApplication.getContext().getPackageName());
    }

    public static boolean isServiceRunning(String mServiceName) {

        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> serviceList = null;
        int niArr = 0;

        if (null != activityManager) {
            // At most 500 running services are examined, so a match beyond that count is not seen.
            serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager.getRunningServices(500);
        }

        if (serviceList != null) {
            niArr = serviceList.size();
        }

        for (int i = 0; i < niArr; i++) {
            // The name is compared exactly with the component's class name, so callers must pass
            // the fully qualified class name.
            if (serviceList.get(i).service.getClassName().equals(mServiceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
