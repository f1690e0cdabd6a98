/*
 * Default BaseRecordPlayer. The constructor takes the protocol version from the camera; if it is
 * still unknown, it shows loading and sends IO control 33793 with no payload, and otherwise it
 * reports loading, stream ready and playback ready at once. startConnect connects the
 * application's current camera through the video player and, on success, requests connection
 * reason 15 unless one is in progress. restartConnect requests reason 14 first. Playback events
 * are ignored.
 */
package com.callatro.module.ipc.ui.activity.camera.playback;

import app.rx.RxManager;
import com.orhanobut.logger.Logger;

import b.r.a.a_2;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;

import rx.functions.Action1;

class CommonRecordPlayer extends BaseRecordPlayer {

    CommonRecordPlayer(Camera camera, PlaybackCallback callback) {
        super(camera, callback);
        if (this.camera != null) {
            this.protocolVersion = this.camera.getProtocolVersion();
        }
        // The version stays -100 when the camera is null or reports -100.
        if (this.protocolVersion == -100L) {
            //查询协议版本
            probeProtocolVersion();
        } else {
            // With a known version, these three callbacks fire in this order inside the
            // constructor, before the caller holds a reference to the player.
            if (callback != null) {
                callback.showLoading();
                callback.onStreamReady();
                callback.onPlaybackReady();
            }
        }
    }

    private void probeProtocolVersion() {
        if (callback != null) {
            callback.showLoading();
        }
        if (this.camera != null) {
            // The reply is not handled in this class, so protocolVersion stays -100 here.
            this.camera.sendIOCtrl(33793, null);
        }
    }

    @Override
    public void startConnect() {
        // When no current camera is set, nothing happens and no failure is reported.
        if (BaseApplication.getInstance().getCurrentCamera() != null) {
            this.player.startConnectCamera(BaseApplication.getInstance()
                    .getCurrentCamera())
                    .S(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            Logger.h("CommonRecordPlayer").k("RecordPlayBackActivity  startConnect   " + aBoolean);
                            if (!aBoolean) {
                                showConnectFailUI();
                                return;
                            }
                            Camera camera = BaseApplication.getInstance().getCurrentCamera();
                            // States 44 and 22 end handling without a connect request.
                            if (camera.getConnectState() == 44
                                    || camera.getConnectState() == 22) {
                                return;
                            }

                            if (callback != null) {
                                // Skips a second connect request while the callback reports one in
                                // progress.
                                if (callback.isConnecting()) {
                                } else {
                                    callback.requestConnect(15);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.h("CommonRecordPlayer").d("RecordPlayBackActivity  startConnect" + throwable.toString());
                            // An error takes the same failure path as a false result.
                            showConnectFailUI();
                        }
                    });
        }
    }

    @Override
    public void restartConnect() {
        if (callback != null) {
            // The reason-14 request comes before startConnect, which may add a reason-15 request
            // if the callback does not then report that it is connecting.
            callback.requestConnect(14);
        }
        startConnect();
    }

    @Override
    public void onPlaybackEvent(RxManager manager, a_2 commandEvent) {

    }
}
