/*
 * GL program contract: the program is created once, then on each frame it is bound to a VideoData
 * frame and its size and drawn with a transform and an optional bounds rectangle.
 */
package com.cn.dq.ipc.gestureglgurfaceview;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.cn.dq.ipc.bean.VideoData;

import javax.microedition.khronos.opengles.GL10;

public interface GLImagingProgram {
	public void onCreate();
	public void onBind(GL10 gl, VideoData mFrameBuf, final int currentBitmapWidth, final int currentBitmapHeight);
	public void onDraw(GL10 gl, float ratio, Matrix transform, RectF displayRect);
	void delete(GL10 gl);
}
