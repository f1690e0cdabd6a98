/*
 * Holds two fixed int constants, client_pwd and server_pwd.
 */
package app.device;

public final class PasswordResIds
{
    public static final int client_pwd = 2131755010;
    public static final int server_pwd = 2131755012;
}
