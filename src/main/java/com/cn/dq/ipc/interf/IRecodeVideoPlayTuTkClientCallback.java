/*
 * Extends the video playback callback with one more hook that reports recorded-video playback
 * progress as an int.
 */
package com.cn.dq.ipc.interf;

public interface IRecodeVideoPlayTuTkClientCallback extends IVideoPlayTuTkClientCallback {

	void playRecordVideoProgress(int progress);

}
