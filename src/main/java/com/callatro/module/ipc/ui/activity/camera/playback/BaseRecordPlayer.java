/*
 * Shared base for playback players. It pairs a TuTkVideoPlayer with a TuTkAudioPlayer that is
 * given both that player and this object as its frame listener, and it reports connection and
 * playback progress through PlaybackCallback. initReceiveVideoData copies the current camera's
 * channel and session ids into the video player and starts video only when the player is not
 * already playing. showConnectFailUI resets the camera's ids and the player's flags. Subclasses
 * supply the connect, restart and playback-event logic.
 */
package com.callatro.module.ipc.ui.activity.camera.playback;

import app.camera.tutk.AudioFrameListener;
import app.camera.tutk.TuTkAudioPlayer;
import app.camera.tutk.TuTkVideoPlayer;
import app.rx.RxManager;
import com.orhanobut.logger.Logger;

import b.r.a.a_2;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;

abstract class BaseRecordPlayer implements AudioFrameListener {

    protected Camera camera;
    protected PlaybackCallback callback;
    /**
     * -100 means the version is not known yet; the subclass fills it from the camera.
     */
    public long protocolVersion = -100L;
    protected boolean isFinished = false;
    TuTkVideoPlayer player;
    TuTkAudioPlayer dataReceiver;

    BaseRecordPlayer(Camera camera, PlaybackCallback callback) {
        this.camera = camera;
        this.callback = callback;
        this.player = new TuTkVideoPlayer();
        dataReceiver = new TuTkAudioPlayer();
        dataReceiver.setVideoPlayer(player);
        // This registration is how onAudioFrameReady gets called by the audio player.
        dataReceiver.setFrameListener(this);
    }

    public void initReceiveVideoData() {
        Logger.h("BaseRecordPlayer").k("RecordPlayBackActivity--initReceiveVideoData");

        // Uses the application's current camera, not the camera field; showConnectFailUI resets
        // the field.
        Camera cam = BaseApplication.getInstance().getCurrentCamera();
        if (cam != null) {
            player.setAvChannelId(cam.getAv_cid());
            player.setSessionId(cam.getIotc_sid());
            player.setSelfConnected(cam.isIotc_connect_success());
            if (cam.isConnected()) {
                if (callback != null) {
                    callback.onConnecting();
                }
                // The isPlaying2 check stops a second stream from starting: once it is set,
                // repeated calls only report onConnecting.
                if (!player.isPlaying2()) {
                    player.setPlaying2(true);
                    if (callback != null) {
                        callback.onConnected();
                    }
                    startReceiveVideoData();
                }
            } else {
                // A disconnected camera and a missing camera both end in the same failure path.
                showConnectFailUI();
            }
        } else {
            showConnectFailUI();
        }
    }

    protected void markFinished() {
        this.isFinished = true;
    }

    public void openRenderUI() {
        Logger.h("BaseRecordPlayer").k("RecordPlayBackActivity--openRenderUI");
        if (callback != null) {
            callback.onRenderReady();
        }
    }

    public void showConnectFailUI() {
        Logger.h("BaseRecordPlayer").k("RecordPlayBackActivity--showConnectFailUI");
        // Along with connect state 33 and -1 ids on the camera, the player flags are cleared, so
        // the next initReceiveVideoData passes its isPlaying2 check.
        camera.setConnectState(33);
        camera.setAv_cid(-1);
        camera.setIotc_sid(-1);
        if (callback != null) {
            callback.onConnectFailed();
        }
        if (player != null) {
            player.setPlaying2(false);
            player.setShowVideoOnly(false);
        }
    }

    public void startReceiveVideoData() {
        Logger.h("BaseRecordPlayer").k("RecordPlayBackActivity--startReceiveVideoData");
        player.startPlayVideo();
    }

    public void stopPlayVideo() {
        Logger.h("BaseRecordPlayer").k("RecordPlayBackActivity--stopPlayVideo");
        if (callback != null) {
            callback.onPlayStopped();
        }
    }

    @Override
    public void onAudioFrameReady() {
        // Frames count as ready only while the playing flag is set, so frames that arrive after a
        // failure are not reported.
        if (callback != null && player.isPlaying2()) {
            callback.onPlayerReady();
        }
    }

    public abstract void startConnect();

    public abstract void restartConnect();

    public abstract void onPlaybackEvent(RxManager rxManager, a_2 command);
}
