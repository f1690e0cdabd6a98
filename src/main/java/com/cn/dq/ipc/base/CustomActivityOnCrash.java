/*
 * Keeps all its state in static fields that install fills: the Application, a weak reference to
 * the last app activity created, and two display options. install puts a CrashHandler in front of
 * the previous default handler and registers lifecycle callbacks that keep lastActivityCreated
 * current. On a crash the handler checks a timestamp saved in SharedPreferences to choose between
 * passing the crash on and starting the error screen with its extras. The display options are
 * copied into that intent at crash time, so they only take effect when set before the crash.
 */
package com.cn.dq.ipc.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.cn.dq.ipc.ui.activity.DefaultErrorActivity;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Replaces the system crash dialog: an uncaught exception starts DefaultErrorActivity with the
 * stack trace, the activity to restart with, and the display options, then ends the process. The
 * error screen reads those extras back through the getters here and restarts or closes the app.
 */
public final class CustomActivityOnCrash {

    private static final String TAG = "CustomActivityOnCrash";

    /**
     * Keys that CrashHandler writes and the getters below read back; a key changed on one side
     * only leaves the error screen with its default.
     */
    private static final String EXTRA_STACK_TRACE = "com.cn.dq.ipc.crash.EXTRA_STACK_TRACE";
    private static final String EXTRA_RESTART_ACTIVITY_CLASS = "com.cn.dq.ipc.crash.EXTRA_RESTART_ACTIVITY_CLASS";
    private static final String EXTRA_SHOW_ERROR_DETAILS = "com.cn.dq.ipc.crash.EXTRA_SHOW_ERROR_DETAILS";
    private static final String EXTRA_IMAGE_DRAWABLE_ID = "com.cn.dq.ipc.crash.EXTRA_IMAGE_DRAWABLE_ID";
    private static final String EXTRA_EVENT_LISTENER = "com.cn.dq.ipc.crash.EXTRA_EVENT_LISTENER";

    /**
     * The crash time lives in SharedPreferences rather than a static field because the handler
     * kills the process, which would reset a static.
     */
    private static final String SHARED_PREFERENCES_FILE = "custom_activity_on_crash";
    private static final String SHARED_PREFERENCES_FIELD_TIMESTAMP = "last_crash_timestamp";

    /**
     * A second crash within this time of the last one is left to the system handler, so a crash
     * in the error screen itself cannot loop.
     */
    private static final long MIN_TIME_BETWEEN_CRASHES_MS = 2000;

    /**
     * Extras have a size limit; longer traces are cut.
     */
    private static final int MAX_STACK_TRACE_SIZE = 131071;

    /**
     * Set in install before the CrashHandler is registered, so the handler never sees it null.
     */
    private static Application application;
    /**
     * Weak, so tracking an activity does not keep it from being collected after it is destroyed;
     * get() returns null until the first activity is created.
     */
    private static WeakReference<Activity> lastActivityCreated = new WeakReference<>(null);
    /**
     * Read when the crash intent is built, not when the error screen shows.
     */
    private static boolean showErrorDetails = true;
    private static int defaultErrorActivityDrawableId = 0;

    private CustomActivityOnCrash() {
    }

    /**
     * Installs the handler once per process. The previous default handler still gets crashes
     * that happen again within two seconds.
     */
    public static void install(Context context) {
        if (context == null) {
            Log.e(TAG, "Install failed: context is null");
            return;
        }
        final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Makes install idempotent: a second call sees its own handler and returns, instead of
        // wrapping it again and registering a second set of lifecycle callbacks.
        if (oldHandler instanceof CrashHandler) {
            return;
        }
        application = (Application) context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(oldHandler));
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The error screen is not recorded, so the activity the handler finishes is always
                // an app screen or none.
                if (activity.getClass() != DefaultErrorActivity.class) {
                    lastActivityCreated = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        Log.i(TAG, "CustomActivityOnCrash has been installed.");
    }

    public static void setShowErrorDetails(boolean show) {
        showErrorDetails = show;
    }

    public static void setDefaultErrorActivityDrawable(int drawableId) {
        defaultErrorActivityDrawableId = drawableId;
    }

    /**
     * Defaults to true when the extra is absent.
     */
    public static boolean isShowErrorDetails(Intent intent) {
        return intent.getBooleanExtra(EXTRA_SHOW_ERROR_DETAILS, true);
    }

    /**
     * The fallback is the static value in the error screen's process; the crashed process was
     * killed, so that is 0 unless setDefaultErrorActivityDrawable ran again there.
     */
    public static int getErrorDrawableId(Intent intent) {
        return intent.getIntExtra(EXTRA_IMAGE_DRAWABLE_ID, defaultErrorActivityDrawableId);
    }

    public static String getStackTraceFromIntent(Intent intent) {
        return intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    /**
     * App version, crash time, device and stack trace as one text for display and copying.
     */
    public static String getErrorDetails(Context context, Intent intent) {
        // Locale.US keeps the digits ASCII on any device; the date is taken when the details are
        // built, not stored at crash time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder details = new StringBuilder();
        details.append("Build version: ").append(getVersionName(context)).append(" \n");
        details.append("Current date: ").append(dateFormat.format(new Date())).append(" \n");
        details.append("Device: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL)
                .append(" (Android ").append(Build.VERSION.RELEASE).append(") \n \n");
        details.append("Stack trace:  \n");
        String stackTrace = getStackTraceFromIntent(intent);
        details.append(stackTrace == null ? "" : stackTrace);
        return details.toString();
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> getRestartActivityClass(Intent intent) {
        Serializable serializable = intent.getSerializableExtra(EXTRA_RESTART_ACTIVITY_CLASS);
        // A missing extra or one of another type yields null; the check only proves a Class, not
        // that it is an Activity.
        if (serializable instanceof Class) {
            return (Class<? extends Activity>) serializable;
        }
        return null;
    }

    public static EventListener getEventListener(Intent intent) {
        Serializable serializable = intent.getSerializableExtra(EXTRA_EVENT_LISTENER);
        if (serializable instanceof EventListener) {
            return (EventListener) serializable;
        }
        return null;
    }

    public static EventListener getEventListenerFromIntent(Intent intent) {
        return getEventListener(intent);
    }

    /**
     * Starts the given activity in a new task, closes the error screen and ends the process.
     */
    public static void restartApplicationWithIntent(Activity activity, Intent intent, EventListener eventListener) {
        // NEW_TASK with CLEAR_TASK starts the activity in a fresh task, dropping the error
        // screen's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The listener is told first; after killCurrentProcess at the end no code runs, so the
        // kill must stay last.
        if (eventListener != null) {
            eventListener.onRestartAppFromErrorActivity();
        }
        activity.finish();
        activity.startActivity(intent);
        killCurrentProcess();
    }

    public static void restartApplication(Activity activity, Intent intent, EventListener eventListener) {
        restartApplicationWithIntent(activity, intent, eventListener);
    }

    public static void closeApplication(Activity activity, EventListener eventListener) {
        if (eventListener != null) {
            eventListener.onCloseAppFromErrorActivity();
        }
        activity.finish();
        killCurrentProcess();
    }

    /**
     * Optional callbacks around the error screen. It travels in the error screen's intent, so an
     * implementation must be serializable.
     */
    public interface EventListener extends Serializable {
        void onRestartAppFromErrorActivity();

        void onCloseAppFromErrorActivity();
    }

    /**
     * Installed as the default handler for every thread; the previous handler is kept so a
     * repeated crash can be passed to it.
     */
    private static final class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler oldHandler;

        CrashHandler(Thread.UncaughtExceptionHandler oldHandler) {
            this.oldHandler = oldHandler;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            Log.e(TAG, "App has crashed, executing CustomActivityOnCrash's UncaughtExceptionHandler", throwable);
            // Within two seconds of the last recorded crash the crash goes to the old handler;
            // with no old handler the code falls through to finishing the last activity and
            // killing the process.
            if (hasCrashedInTheLastSeconds(application)) {
                Log.e(TAG, "App crashed again shortly after the last crash; passing it on.", throwable);
                if (oldHandler != null) {
                    oldHandler.uncaughtException(thread, throwable);
                    // Returning skips the finish and kill below and leaves the end of the process
                    // to the old handler.
                    return;
                }
            } else {
                // Stored before the error screen starts, so a crash while it launches falls inside
                // the two-second window.
                setLastCrashTimestamp(application, new Date().getTime());
                Intent intent = new Intent(application, DefaultErrorActivity.class);
                StringWriter sw = new StringWriter();
                throwable.printStackTrace(new PrintWriter(sw));
                String stackTrace = sw.toString();
                // Worked example: a 200000-character trace keeps its first 131047 characters plus
                // the 24-character disclaimer, exactly MAX_STACK_TRACE_SIZE.
                if (stackTrace.length() > MAX_STACK_TRACE_SIZE) {
                    String disclaimer = " [stack trace too large]";
                    stackTrace = stackTrace.substring(0, MAX_STACK_TRACE_SIZE - disclaimer.length()) + disclaimer;
                }
                intent.putExtra(EXTRA_STACK_TRACE, stackTrace);
                // May be null when no launcher activity is found; getRestartActivityClass then
                // also returns null.
                intent.putExtra(EXTRA_RESTART_ACTIVITY_CLASS, guessRestartActivityClass(application));
                intent.putExtra(EXTRA_SHOW_ERROR_DETAILS, showErrorDetails);
                intent.putExtra(EXTRA_IMAGE_DRAWABLE_ID, defaultErrorActivityDrawableId);
                // NEW_TASK is needed because the start comes from the Application context, not an
                // activity; CLEAR_TASK clears any task already holding the error screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                application.startActivity(intent);
            }
            // Finishes the last app activity before the kill; clear() drops the reference so a
            // later get() returns null.
            Activity lastActivity = lastActivityCreated.get();
            if (lastActivity != null) {
                lastActivity.finish();
                lastActivityCreated.clear();
            }
            killCurrentProcess();
        }
    }

    /**
     * The app's launcher activity, which a restart starts again; null if it cannot be found.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> guessRestartActivityClass(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            return null;
        }
        ComponentName component = launchIntent.getComponent();
        if (component == null) {
            return null;
        }
        try {
            // Unchecked cast: Class.forName only proves the class exists.
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Failed when resolving the restart activity class via launch intent", e);
            return null;
        }
    }

    private static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "Unknown";
        }
    }

    private static boolean hasCrashedInTheLastSeconds(Context context) {
        long lastTimestamp = getLastCrashTimestamp(context);
        long currentTimestamp = new Date().getTime();
        // With the 2000 ms limit, last 1000 and now 2500 give a repeat crash; now 3500 does not.
        // The default -1, or a stored time later than now, also counts as no repeat.
        return lastTimestamp <= currentTimestamp && currentTimestamp - lastTimestamp < MIN_TIME_BETWEEN_CRASHES_MS;
    }

    private static void setLastCrashTimestamp(Context context, long timestamp) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
        // commit writes synchronously, so the time is saved before the process is killed; apply
        // would write in the background and could be lost.
        prefs.edit().putLong(SHARED_PREFERENCES_FIELD_TIMESTAMP, timestamp).commit();
    }

    private static long getLastCrashTimestamp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
        return prefs.getLong(SHARED_PREFERENCES_FIELD_TIMESTAMP, -1);
    }

    private static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }
}
