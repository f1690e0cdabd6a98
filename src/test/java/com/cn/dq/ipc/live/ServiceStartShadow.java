package com.cn.dq.ipc.live;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cn.dq.ipc.Device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * A service the app starts runs in the main thread's next message, as on a device, ahead of
 * answers from the network to requests the app sends right after starting it (a test's settle()
 * would create it only after whatever the main thread holds by then).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ServiceStartShadow extends ShadowContextImpl {
    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        ComponentName started = super.startService(service);
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(Device::startServices);
        return started;
    }
}
