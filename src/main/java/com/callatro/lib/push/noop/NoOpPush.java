/*
 * Lazily created singleton implementing the com.cn.dq.ipc.push IBasePush interface. Every method
 * either has an empty body or returns a constant: getRegId returns an empty string and getAllTopic
 * returns null.
 */
package com.callatro.lib.push.noop;

import android.content.Context;

import com.cn.dq.ipc.push.IBasePush;

import java.util.List;

/**
 * Push implementation that does nothing.
 */
public class NoOpPush implements IBasePush {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile NoOpPush instance;

    public static NoOpPush getInstance() {
        if (instance == null) {
            synchronized (NoOpPush.class) {
                if (instance == null) {
                    instance = new NoOpPush();
                }
            }
        }
        return instance;
    }


    @Override
    public void register(Context context) {
    }

    @Override
    public void unregister(Context context) {
    }

    @Override
    public String getRegId(Context context) {
        // An empty string, not null, so callers can use the result without a null check.
        return "";
    }

    @Override
    public void setAlias(Context context, String alias) {
    }

    @Override
    public void unsetAlias(Context context, String alias) {
    }

    @Override
    public void setTopic(Context context, String topic) {
    }

    @Override
    public void unsetAllTopic(Context context) {
    }

    @Override
    public void unsetTopic(Context context, String topic) {
    }

    @Override
    public List<String> getAllTopic(Context context) {
        // Null rather than an empty list, so callers must check the result before iterating it.
        return null;
    }

    @Override
    public void pause(Context context) {
    }

    @Override
    public void resume(Context context) {
    }

    @Override
    public void enablePush(Context context) {
    }

    @Override
    public void disablePush(Context context) {
    }
    
}
