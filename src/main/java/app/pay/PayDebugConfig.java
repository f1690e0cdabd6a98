/*
 * Holds one process-wide payment debug flag, which stays false until setEnabled changes it.
 */
package app.pay;

public class PayDebugConfig {
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
