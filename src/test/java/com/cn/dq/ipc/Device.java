package com.cn.dq.ipc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the parts of the Android system that Robolectric leaves to a test: it keeps the app's task
 * in front, creates the services the app starts, and launches the activities it starts, while the
 * main looper runs in step with real time (the app talks to the replacement servers on threads).
 */
public final class Device {
    private static final Map<String, Service> services = new HashMap<>();
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();
    /** The app the activities in the program's activity stack and the services above belong to. */
    private static Context stackApp;

    private Device() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user has allowed the app these permissions. */
    public static void grant(String... permissions) {
        shadowOf((Application) app()).grantPermissions(permissions);
    }

    /** The system reports the app's task in front, as it does while one of its activities shows. */
    public static void appInFront(Class<? extends Activity> top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), top);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Runs the main looper for about the given real time, creating the services the app starts. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // a service the app just started runs before what else the looper holds, as on a device
            startServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            startServices();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Creates the services the app started (and delivers their start), and destroys the ones it
     * stopped (stopService, stopSelf), as the system does on the main thread.
     */
    public static void startServices() {
        newApp();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            Service stopped = services.remove(intent.getComponent().getClassName());
            if (stopped != null) {
                stopped.onDestroy();
            }
        }
        for (Service s : new ArrayList<>(services.values())) {
            if (shadowOf(s).isStoppedBySelf()) {
                services.values().remove(s);
                s.onDestroy();
            }
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            Service service = services.get(name);
            try {
                if (service == null) {
                    // created and started in one go, as the system does: nothing else runs between
                    // (ServiceController.create() would run the main looper after onCreate)
                    ServiceController<? extends Service> c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent);
                    ReflectionHelpers.callInstanceMethod(c, "attach");
                    service = c.get();
                    service.onCreate();
                    services.put(name, service);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            service.onStartCommand(intent, 0, 1);
        }
    }

    /** Launches an activity the way the system does for this intent. */
    public static Activity launch(Intent intent) {
        newApp();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            appInFront(type);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return type.cast(launch(new Intent(app(), type)));
    }

    /** Waits up to the given real time for the activity to start another one, and launches it. */
    public static Activity next(Activity from, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                settle(100);
            } else if (intent.getComponent() != null) {
                return launch(intent);
            } else {
                // an intent for another app (settings, a permission screen...): nothing here shows it
                System.out.println("Device: not launched: " + intent);
            }
        }
        return null;
    }

    /**
     * The app's process ends (as between two runs of the app): the activities and services still
     * alive are destroyed, so nothing of this run goes on listening in the next.
     */
    public static void stopApp() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers.values())) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("Device: " + c.get() + " not destroyed: " + e);
            }
        }
        controllers.clear();
        clearActivityStack();
        for (Service s : services.values()) {
            s.onDestroy();
        }
        services.clear();
        // the timers and background work still pending (RxJava schedulers) end with the process
        rx.schedulers.Schedulers.reset();
        // and so does the log printer: the next app adds its adapter to an empty list again
        com.orhanobut.logger.Logger.clearLogAdapters();
    }

    /**
     * A new test runs a new app (a new process): the program's activity stack (AppManager, a static)
     * starts empty, and the services of the earlier app are not this one's. Reusing such a service
     * ran it with the earlier app's context: a kick-out then started the login screen in the
     * earlier app, unseen by the test.
     */
    private static void newApp() {
        if (stackApp != app()) {
            stackApp = app();
            clearActivityStack();
            services.clear();
            // nor are the libraries' statics: ButterKnife takes clicks again (a test that ended right
            // after a click left it ignoring them until the looper ran), and Glide is built anew
            // (the earlier one kept the earlier app and its cache folders)
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
            Glide.tearDown();
        }
    }

    private static void clearActivityStack() {
        com.cn.dq.ipc.base.AppManager stack = com.cn.dq.ipc.base.AppManager.getAppManager();
        while (stack.size() > 0 && stack.getTopActivity() != null) {
            stack.removeActivity(stack.getTopActivity());
        }
    }

    /** The activities started over this one have finished: it is stopped, then shows again. */
    public static void showAgain(Activity activity) {
        appInFront(activity.getClass());
        controllers.get(activity).pause().stop().restart().resume();
    }

    /** The system destroys the activity, which has finished or was left. */
    public static void destroy(Activity activity) {
        controllers.get(activity).pause().stop().destroy();
    }

    /** The finished activity's result goes to the activity that started it for a result. */
    public static void deliverResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Another app (a gallery...) answers what the activity last started for a result. */
    public static void answer(Activity from, long millis, int resultCode, Intent data) {
        long end = System.currentTimeMillis() + millis;
        ShadowActivity.IntentForResult request;
        // plain starts (request code -1) are in the same queue: they wait for no answer
        while (((request = shadowOf(from).getNextStartedActivityForResult()) == null || request.requestCode < 0)
                && System.currentTimeMillis() < end) {
            if (request == null) {
                settle(100);
            }
        }
        if (request == null || request.requestCode < 0) {
            throw new AssertionError("nothing was started for a result");
        }
        shadowOf(from).receiveResult(request.intent, resultCode, data);
    }

    /**
     * The user leaves the app (home button): the activities under the top one were stopped when it
     * covered them, then the top one pauses and stops.
     */
    public static void home(Activity top) {
        for (Map.Entry<Activity, ActivityController<? extends Activity>> e : new ArrayList<>(controllers.entrySet())) {
            if (e.getKey() != top && !e.getKey().isDestroyed()) {
                try {
                    e.getValue().pause().stop();
                } catch (RuntimeException ex) {
                    System.out.println("Device: " + e.getKey() + " not stopped: " + ex);
                }
            }
        }
        controllers.get(top).pause().stop();
    }

    /** The user comes back to the app: its top activity starts and resumes again. */
    public static void returnTo(Activity top) {
        appInFront(top.getClass());
        controllers.get(top).restart().resume();
    }

    /** The phone loses its network: the system reports the change to the app's receivers. */
    public static void loseNetwork() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        reportNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** The system reports the network that is now active (after joinWifi...) to the app's receivers. */
    public static void reportNetwork() {
        reportNetwork(((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
    }

    private static void reportNetwork(NetworkInfo info) {
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        settle(100);
    }

    /** The phone is on the Wi-Fi network ssid with the address ip. */
    public static void joinWifi(String ssid, String ip) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(2437);
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }
}
