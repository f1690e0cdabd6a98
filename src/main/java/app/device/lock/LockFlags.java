/*
 * Holds one static boolean, enabled, which defaults to false.
 */
package app.device.lock;

public abstract class LockFlags
{
    public static boolean enabled;
}
