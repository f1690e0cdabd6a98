/*
 * Holds one immutable set of app settings (socket endpoint, feature flags, key names, preference
 * file names and storage directory names) and is filled only from the nested builder. The
 * builder's constructor validates the required arguments and derives most directory names from the
 * root directory. The with* setters may then be called in any order to replace defaults, and
 * build() copies the builder's current values into final fields. Every copied value is a primitive
 * or a String, so later changes to the builder never reach a config already built, and one builder
 * can produce several configs.
 */
package com.callatro.lib.common.base;

import android.text.TextUtils;

public final class AppConfig2 {
    /**
     * The three socket values come from the builder constructor: socketCloudAddr is known to be
     * non-empty and socketPort above 1024, while socketHost is copied without any check and may be
     * null or empty.
     */
    private final String socketCloudAddr;
    private final String socketHost;
    private final int socketPort;
    private final boolean debugMode;
    private final boolean logEnabled;
    private final boolean cacheEnabled;
    private final boolean tempEnabled;
    private final boolean reportEnabled;
    private final boolean notifyEnabled;
    private final boolean pushEnabled;
    private final boolean secureMode;
    private final boolean offlineMode;
    private final boolean trackingEnabled;
    /**
     * No builder method sets reservedFlag or extraFlag, so both stay at Java's default false in
     * every built config.
     */
    private final boolean reservedFlag;
    private final boolean extraFlag;
    private final boolean voiceEnabled;
    private final boolean kickoutEnabled;
    /**
     * Unset String settings hold the four-letter text "null" from the builder rather than a null
     * reference, so TextUtils.isEmpty treats them as non-empty; a setter given null does store a
     * real null.
     */
    private final String serverUrl;
    private final String appName;
    private final String tokenKey;
    private final String userKey;
    private final String passwordKey;
    private final String secretKey;
    private final int themeColor;
    private final int themeDarkColor;
    private final String securePrefsName;
    private final String prefsName;
    private final String keyCp;
    /**
     * rootDirectory is the required base name. The directory fields after it are derived from it
     * in the builder constructor, except cloudStorageCacheDirectory and liteosShortVideoDirectory,
     * which are fixed names.
     */
    private final String rootDirectory;
    private final String photoDirectory;
    private final String videoDirectory;
    private final String alarmDirectory;
    private final String avatarDirectory;
    private final String playImageDirectory;
    private final String logDirectory;
    private final String irDirectory;
    private final String cloudStorageDirectory;
    private final String cloudStorageCacheDirectory;
    private final String downloadRecFilesDirectory;
    private final String ipcLogDirectory;
    private final String newsDirectory;
    private final String liteosShortVideoDirectory;

    /**
     * Collects settings before build(). The required values are final and set once by the
     * constructor. Each with* method assigns one field and returns this so calls can be chained;
     * only withCrashReport validates its input. All booleans start as false.
     */
    public static class AppConfigBuilder {
        private final String socketCloudAddr;
        private final String socketHost;
        private final int socketPort;
        private boolean crashReportEnabled;
        private boolean debugMode = false;
        private boolean logEnabled = false;
        private boolean cacheEnabled = false;
        private boolean tempEnabled = false;
        private boolean reportEnabled = false;
        private boolean notifyEnabled = false;
        private boolean pushEnabled = false;
        private boolean secureMode;
        private boolean offlineMode;
        private boolean trackingEnabled;
        private boolean reservedFlag;
        private boolean extraFlag;
        private boolean voiceEnabled;
        private boolean kickoutEnabled;
        private boolean spareFlag;
        private String serverUrl = "null";
        private String appName = "null";
        private String secondaryKey = "null";
        private String tertiaryKey = "null";
        private String tokenKey = "null";
        private String userKey = "null";
        private String passwordKey = "null";
        private String secretKey = "null";
        private String encryptionKey = "null";
        private int startCode = 162475701;
        private int endCode = 162475737;
        private String crashReportKey = "null";
        private String extraPrefsName = "null";
        /**
         * The theme colours and both preference names have no setter, so build() always copies
         * these initial values.
         */
        private int themeColor = -11806877;
        private int themeDarkColor = -12925358;
        private String securePrefsName = "security_dq_ipc_spf";
        private String prefsName = "dq_ipc_spf";
        private final String keyCp;
        private String rootDirectory;
        private String photoDirectory;
        private String videoDirectory;
        private String alarmDirectory;
        private String avatarDirectory;
        private String serviceDirectory;
        private String upgradeDirectory;
        private String playImageDirectory;
        private String logDirectory;
        private String irDirectory;
        private String cloudStorageDirectory;
        private String cloudStorageCacheDirectory;
        private String downloadRecFilesDirectory;
        private String ipcLogDirectory;
        private String newsDirectory;
        private String liteosShortVideoDirectory;
        private String voicePromptsDirectory;
        private String lockUpgradeDirectory;

        /**
         * Validates in a fixed order and throws IllegalArgumentException at the first failure:
         * keyCp, then rootDirectory, then socketCloudAddr must be non-empty, and then socketPort
         * is checked. socketHost is never checked. Directory names are derived here once, and
         * there is no setter for the root, so they cannot drift from it later.
         */
        public AppConfigBuilder(String keyCp, String rootDirectory, String socketCloudAddr, String socketHost, int socketPort) {
            if (TextUtils.isEmpty(keyCp)) {
                throw new IllegalArgumentException("keyCP must be not null !");
            } else if (TextUtils.isEmpty(rootDirectory)) {
                throw new IllegalArgumentException("rootDirectory must be not null !");
            } else if (TextUtils.isEmpty(socketCloudAddr)) {
                throw new IllegalArgumentException("socketCloudAddr must be not null !");
            } else if (socketPort <= 1024) {
                throw new IllegalArgumentException("socketPort must be not null !");
            } else {
                this.keyCp = keyCp;
                this.rootDirectory = rootDirectory;
                this.socketCloudAddr = socketCloudAddr;
                this.socketHost = socketHost;
                this.socketPort = socketPort;
                // Most directory names are the root plus a suffix. For example, root "ipc" gives
                // "ipc_photo", "ipc_video", "ipc_avator" and "ipc_cloud_storage". No setter
                // replaces any of them, so they always follow this root.
                this.photoDirectory = this.rootDirectory + "_photo";
                this.videoDirectory = this.rootDirectory + "_video";
                this.alarmDirectory = this.rootDirectory + "_alarm";
                this.avatarDirectory = this.rootDirectory + "_avator";
                this.serviceDirectory = this.rootDirectory + "_service";
                this.upgradeDirectory = this.rootDirectory + "_upgrade";
                this.playImageDirectory = this.rootDirectory + "_playImage";
                this.logDirectory = this.rootDirectory + "_log";
                this.irDirectory = this.rootDirectory + "_ir";
                this.cloudStorageDirectory = this.rootDirectory + "_cloud_storage";
                // This name and the last three below are fixed and do not include the root, so
                // every config gets the same values whatever root it was built with.
                this.cloudStorageCacheDirectory = "cloud_storage_cache";
                this.downloadRecFilesDirectory = this.rootDirectory + "_download_recfiles";
                this.ipcLogDirectory = this.rootDirectory + "_ipc_log";
                this.newsDirectory = this.rootDirectory + "_news";
                this.liteosShortVideoDirectory = "liteos_short_video";
                this.voicePromptsDirectory = "voice_prompts";
                this.lockUpgradeDirectory = "lock_upgrade";
            }
        }

        /**
         * Like the other key setters, stores the value as given: null or empty is accepted and
         * replaces the "null" text default.
         */
        public AppConfigBuilder withPasswordKey(String passwordKey) {
            this.passwordKey = passwordKey;
            return this;
        }

        /**
         * Snapshots the builder's current values. The builder stays usable, and setter calls made
         * after this affect only configs built later.
         */
        public AppConfig2 build() {
            return new AppConfig2(this);
        }

        public AppConfigBuilder withDebugMode(boolean enabled) {
            this.debugMode = enabled;
            return this;
        }

        /**
         * The key is required only when enabling. With enabled=false any key is stored, even null,
         * while enabled=true with a null or empty key throws IllegalArgumentException. The flag is
         * assigned before the check, so after that exception the builder keeps crashReportEnabled
         * true together with its previous key.
         */
        public AppConfigBuilder withCrashReport(boolean enabled, String key) {
            this.crashReportEnabled = enabled;
            if (!enabled || !TextUtils.isEmpty(key)) {
                this.crashReportKey = key;
                return this;
            }
            throw new IllegalArgumentException("APP_CRASH_REPORT_KEY must be not null !");
        }

        public AppConfigBuilder withExtraPrefsName(String extraPrefsName) {
            this.extraPrefsName = extraPrefsName;
            return this;
        }

        public AppConfigBuilder withSecondaryKey(String secondaryKey) {
            this.secondaryKey = secondaryKey;
            return this;
        }

        public AppConfigBuilder withServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public AppConfigBuilder withTertiaryKey(String tertiaryKey) {
            this.tertiaryKey = tertiaryKey;
            return this;
        }

        public AppConfigBuilder withAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public AppConfigBuilder withEncryptionKey(String encryptionKey) {
            this.encryptionKey = encryptionKey;
            return this;
        }

        public AppConfigBuilder withNotifyEnabled(boolean enabled) {
            this.notifyEnabled = enabled;
            return this;
        }

        public AppConfigBuilder withLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        public AppConfigBuilder withReportEnabled(boolean enabled) {
            this.reportEnabled = enabled;
            return this;
        }

        public AppConfigBuilder withCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }

        public AppConfigBuilder withTempEnabled(boolean enabled) {
            this.tempEnabled = enabled;
            return this;
        }

        public AppConfigBuilder withTokenKey(String tokenKey) {
            this.tokenKey = tokenKey;
            return this;
        }

        public AppConfigBuilder withUserKey(String userKey) {
            this.userKey = userKey;
            return this;
        }

        public AppConfigBuilder withPushEnabled(boolean enabled) {
            this.pushEnabled = enabled;
            return this;
        }

        public AppConfigBuilder withOfflineMode(boolean enabled) {
            this.offlineMode = enabled;
            return this;
        }

        public AppConfigBuilder withTrackingEnabled(boolean enabled) {
            this.trackingEnabled = enabled;
            return this;
        }

        public AppConfigBuilder withSecureMode(boolean enabled) {
            this.secureMode = enabled;
            return this;
        }

        public AppConfigBuilder withVoiceEnabled(boolean enabled) {
            this.voiceEnabled = enabled;
            return this;
        }

        public AppConfigBuilder withKickoutEnabled(boolean enabled) {
            this.kickoutEnabled = enabled;
            return this;
        }

        public AppConfigBuilder withSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }
    }

    /**
     * Copies the values field by field from a builder that has already passed its constructor
     * checks; only immutable Strings end up shared between the two objects.
     */
    public AppConfig2(AppConfigBuilder appConfigBuilder) {
        this.socketCloudAddr = appConfigBuilder.socketCloudAddr;
        this.socketHost = appConfigBuilder.socketHost;
        this.socketPort = appConfigBuilder.socketPort;
        boolean crashReportEnabled = appConfigBuilder.crashReportEnabled;
        this.debugMode = appConfigBuilder.debugMode;
        this.logEnabled = appConfigBuilder.logEnabled;
        this.cacheEnabled = appConfigBuilder.cacheEnabled;
        this.tempEnabled = appConfigBuilder.tempEnabled;
        this.reportEnabled = appConfigBuilder.reportEnabled;
        this.notifyEnabled = appConfigBuilder.notifyEnabled;
        this.pushEnabled = appConfigBuilder.pushEnabled;
        this.secureMode = appConfigBuilder.secureMode;
        this.offlineMode = appConfigBuilder.offlineMode;
        this.trackingEnabled = appConfigBuilder.trackingEnabled;
        this.reservedFlag = appConfigBuilder.reservedFlag;
        this.extraFlag = appConfigBuilder.extraFlag;
        this.voiceEnabled = appConfigBuilder.voiceEnabled;
        this.kickoutEnabled = appConfigBuilder.kickoutEnabled;
        boolean spareFlag = appConfigBuilder.spareFlag;
        this.serverUrl = appConfigBuilder.serverUrl;
        this.appName = appConfigBuilder.appName;
        String secondaryKey = appConfigBuilder.secondaryKey;
        String tertiaryKey = appConfigBuilder.tertiaryKey;
        this.tokenKey = appConfigBuilder.tokenKey;
        this.userKey = appConfigBuilder.userKey;
        this.passwordKey = appConfigBuilder.passwordKey;
        this.secretKey = appConfigBuilder.secretKey;
        String encryptionKey = appConfigBuilder.encryptionKey;
        int startCode = appConfigBuilder.startCode;
        int endCode = appConfigBuilder.endCode;
        String crashReportKey = appConfigBuilder.crashReportKey;
        String extraPrefsName = appConfigBuilder.extraPrefsName;
        this.themeColor = appConfigBuilder.themeColor;
        this.themeDarkColor = appConfigBuilder.themeDarkColor;
        this.securePrefsName = appConfigBuilder.securePrefsName;
        this.prefsName = appConfigBuilder.prefsName;
        this.keyCp = appConfigBuilder.keyCp;
        this.rootDirectory = appConfigBuilder.rootDirectory;
        this.photoDirectory = appConfigBuilder.photoDirectory;
        this.videoDirectory = appConfigBuilder.videoDirectory;
        this.alarmDirectory = appConfigBuilder.alarmDirectory;
        this.avatarDirectory = appConfigBuilder.avatarDirectory;
        String serviceDirectory = appConfigBuilder.serviceDirectory;
        String upgradeDirectory = appConfigBuilder.upgradeDirectory;
        this.playImageDirectory = appConfigBuilder.playImageDirectory;
        this.logDirectory = appConfigBuilder.logDirectory;
        this.irDirectory = appConfigBuilder.irDirectory;
        this.cloudStorageDirectory = appConfigBuilder.cloudStorageDirectory;
        this.cloudStorageCacheDirectory = appConfigBuilder.cloudStorageCacheDirectory;
        this.downloadRecFilesDirectory = appConfigBuilder.downloadRecFilesDirectory;
        this.ipcLogDirectory = appConfigBuilder.ipcLogDirectory;
        this.newsDirectory = appConfigBuilder.newsDirectory;
        this.liteosShortVideoDirectory = appConfigBuilder.liteosShortVideoDirectory;
        String voicePromptsDirectory = appConfigBuilder.voicePromptsDirectory;
        String lockUpgradeDirectory = appConfigBuilder.lockUpgradeDirectory;
    }

    public String getAlarmDirectory() {
        return this.alarmDirectory;
    }

    /**
     * Returns the text "null" unless withServerUrl stored something else.
     */
    public String getServerUrl() {
        return this.serverUrl;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAvatarDirectory() {
        return this.avatarDirectory;
    }

    /**
     * Always "cloud_storage_cache", independent of the root directory; getCloudStorageDirectory,
     * by contrast, returns the root plus "_cloud_storage".
     */
    public String getCloudStorageCacheDirectory() {
        return this.cloudStorageCacheDirectory;
    }

    public String getCloudStorageDirectory() {
        return this.cloudStorageDirectory;
    }

    public int getThemeColor() {
        return this.themeColor;
    }

    public int getThemeDarkColor() {
        return this.themeDarkColor;
    }

    public String getIpcLogDirectory() {
        return this.ipcLogDirectory;
    }

    public String getDownloadRecFilesDirectory() {
        return this.downloadRecFilesDirectory;
    }

    /**
     * The non-empty root given to the builder constructor; every suffixed directory getter returns
     * this value followed by its suffix.
     */
    public String getRootDirectory() {
        return this.rootDirectory;
    }

    public String getIrDirectory() {
        return this.irDirectory;
    }

    /**
     * Always "liteos_short_video", with no root prefix.
     */
    public String getLiteosShortVideoDirectory() {
        return this.liteosShortVideoDirectory;
    }

    public String getKeyCp() {
        return this.keyCp;
    }

    public String getLogDirectory() {
        return this.logDirectory;
    }

    public String getPlayImageDirectory() {
        return this.playImageDirectory;
    }

    /**
     * Always "security_dq_ipc_spf", since the builder has no setter for it; getPrefsName likewise
     * always returns "dq_ipc_spf".
     */
    public String getSecurePrefsName() {
        return this.securePrefsName;
    }

    public String getPrefsName() {
        return this.prefsName;
    }

    public String getTokenKey() {
        return this.tokenKey;
    }

    public String getUserKey() {
        return this.userKey;
    }

    public String getVideoDirectory() {
        return this.videoDirectory;
    }

    public String getPhotoDirectory() {
        return this.photoDirectory;
    }

    /**
     * Always above 1024, as the builder constructor enforces.
     */
    public int getSocketPort() {
        return this.socketPort;
    }

    /**
     * May be null or empty, because, unlike the other socket values, it is never validated.
     */
    public String getSocketHost() {
        return this.socketHost;
    }

    public String getSocketCloudAddr() {
        return this.socketCloudAddr;
    }

    public String getNewsDirectory() {
        return this.newsDirectory;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    public String getPasswordKey() {
        return this.passwordKey;
    }

    public boolean isNotifyEnabled() {
        return this.notifyEnabled;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    public boolean isLogEnabled() {
        return this.logEnabled;
    }

    public boolean isReportEnabled() {
        return this.reportEnabled;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public boolean isTempEnabled() {
        return this.tempEnabled;
    }

    public boolean isPushEnabled() {
        return this.pushEnabled;
    }

    /**
     * Always false; no builder method sets this flag, and the same holds for isExtraFlag.
     */
    public boolean isReservedFlag() {
        return this.reservedFlag;
    }

    public boolean isOfflineMode() {
        return this.offlineMode;
    }

    public boolean isExtraFlag() {
        return this.extraFlag;
    }

    public boolean isTrackingEnabled() {
        return this.trackingEnabled;
    }

    public boolean isSecureMode() {
        return this.secureMode;
    }

    public boolean isVoiceEnabled() {
        return this.voiceEnabled;
    }

    /**
     * Mirrors the last withKickoutEnabled call, or false if it was never called.
     */
    public boolean isKickoutEnabled() {
        return this.kickoutEnabled;
    }
}
