/*
 * Callback that receives an int event code through onRequestTimeout.
 */
package app.ui.click;

public interface CameraInfoCallback {
    void onRequestTimeout(int eventCode);
}
