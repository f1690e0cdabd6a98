/*
 * Declares five int constants, one per raw entry name, numbered consecutively from 2131755008 in
 * name order.
 */
package app.res;

public final class RawRes {
    public static final int alarm = 2131755008;
    public static final int camera_shot = 2131755009;
    public static final int client_pwd = 2131755010;
    public static final int doorbell = 2131755011;
    public static final int server_pwd = 2131755012;
}
