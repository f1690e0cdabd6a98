/*
 * Callback that receives the Bitmap once an image load has finished.
 */
package com.zalrario.pugnotification.interfaces;

import android.graphics.Bitmap;

/**
 * 
 * @description:图片加载完成。
 */
public interface OnImageLoadingCompleted {
	void imageLoadingCompleted(Bitmap bitmap);
}
