/*
 * Wraps XG push account, tag and notification calls behind IBasePush as a lazily created
 * singleton. Most methods ignore their Context argument and call the SDK with
 * BaseApplicationLike.context(); only disablePush and the topic lookup in unsetAllTopic use the
 * passed Context.
 */
package com.cn.dq.ipc.push.xinge;

import android.content.Context;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.push.IBasePush;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;

/**
 * 信鸽推送
 */

public class XGPush implements IBasePush {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile XGPush instance = null;

    public static XGPush getInstance() {
        if (instance == null) {
            synchronized (XGPush.class) {              // 双重检查锁定
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new XGPush();
                }
            }
        }
        return instance;
    }

    // IBasePush Override
    @Override
    public void register(Context context) {
    }

    @Override
    public void unregister(Context context) {
        XGPushManager.unregisterPush(BaseApplicationLike.context());
    }

    @Override
    public String getRegId(Context context) {
        // The XG token stored for the app serves as this channel's registration id.
        return XGPushConfig.getToken(BaseApplicationLike.context());
    }

    @Override
    public void enablePush(Context context) {
    }

    @Override
    public void disablePush(Context context) {
        // Only clears notifications already shown; push registration and tags are left as they
        // are.
        XGPushManager.cancelAllNotifaction(context);
    }

    @Override
    public void resume(Context context) {
    }

    @Override
    public void pause(Context context) {
    }

    @Override
    public void setAlias(Context context, String alias) {
        // The alias is bound as the XG account, and unsetAlias deletes that same account.
        XGPushManager.bindAccount(BaseApplicationLike.context(), alias);
    }

    @Override
    public void unsetAlias(Context context, String alias) {
        XGPushManager.delAccount(BaseApplicationLike.context(), alias);
    }

    @Override
    public void setTopic(Context context, String topic) {
        // Topics map one-to-one onto XG tags.
        XGPushManager.setTag(BaseApplicationLike.context(), topic);
    }

    @Override
    public void unsetTopic(Context context, String topic) {
        XGPushManager.deleteTag(BaseApplicationLike.context(), topic);
    }

    @Override
    public List<String> getAllTopic(Context context) {
        // Returns null rather than a list, so callers must check for null.
        return null;
    }

    @Override
    public void unsetAllTopic(Context context) {
        // Removes only the user-message topic that AppConfig derives from the context, not other
        // tags set through setTopic.
        getInstance().unsetTopic(BaseApplicationLike.context(), AppConfig.getUserMsgPushTopic(context));
    }
}
