// Stand-in for the Xiaomi push SDK client (not served; push services are not rebuilt). It keeps the
// registration, aliases and topics locally so the program's bookkeeping runs; nothing is pushed.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the registration, aliases and topics in memory, and registerPush sets the id at once. No
 * command result reaches a receiver, unlike the SDK, which registers with its server and reports
 * through receiver callbacks.
 */
public class MiPushClient {
    private static String regId;
    private static final Set<String> aliases = new LinkedHashSet<>();
    private static final Set<String> topics = new LinkedHashSet<>();

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        regId = "stand-in-" + appId;
    }

    public static synchronized void unregisterPush(Context context) {
        regId = null;
        aliases.clear();
        topics.clear();
    }

    public static synchronized String getRegId(Context context) {
        return regId;
    }

    public static void enablePush(Context context) {
    }

    public static void disablePush(Context context) {
    }

    public static void resumePush(Context context, String category) {
    }

    public static void pausePush(Context context, String category) {
    }

    public static synchronized List<String> getAllAlias(Context context) {
        return new ArrayList<>(aliases);
    }

    public static synchronized void setAlias(Context context, String alias, String category) {
        aliases.add(alias);
    }

    public static synchronized void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
    }

    public static synchronized List<String> getAllTopic(Context context) {
        return new ArrayList<>(topics);
    }

    public static synchronized void subscribe(Context context, String topic, String category) {
        topics.add(topic);
    }

    public static synchronized void unsubscribe(Context context, String topic, String category) {
        topics.remove(topic);
    }
}
