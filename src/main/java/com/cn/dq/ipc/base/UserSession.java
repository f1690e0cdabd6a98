package com.cn.dq.ipc.base;

/**
 * The signed-in account as the request code needs it. Everything is read from the login
 * preferences through AppConfig, so the values follow the latest login.
 */
public class UserSession {

    public static String getUserName() {
        return AppConfig.getUserName();
    }

    public static String getToken() {
        return AppConfig.getLoginToken();
    }

    /**
     * A guest is someone signed in with the shared test account.
     */
    public static boolean isGuest() {
        return AppConfig.isTestAccount();
    }

    /**
     * The name the server knows this session by: the test account name for a guest, else the
     * user name.
     */
    public static String getAccount() {
        return isGuest() ? AppConfig.getTestAccount() : getUserName();
    }
}
