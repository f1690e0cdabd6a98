/*
 * Lets the players report connection and playback progress, show loading or messages, and query or
 * request connection states.
 */
package com.callatro.module.ipc.ui.activity.camera.playback;

interface PlaybackCallback {

    void onConnectFailed();

    void onRenderReady();

    void onConnected();

    void onPlayerReady();

    void onConnecting();

    void onStreamReady();

    void onPlaybackReady();

    boolean isConnecting();

    void onStreamStopped();

    void onPlayStopped();

    boolean isStateActive(int state);

    void requestConnect(int reason);

    void showMessage(String msg);

    void showLoading();
}
