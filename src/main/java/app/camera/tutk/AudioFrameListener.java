/*
 * Signal that TuTkAudioPlayer fires on each pass of its audio receive loop.
 */
package app.camera.tutk;

public interface AudioFrameListener {
    void onAudioFrameReady();
}
