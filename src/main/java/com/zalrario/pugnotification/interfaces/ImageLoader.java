/*
 * Loads a bitmap from a URL string or a resource id and passes it to the given callback.
 */
package com.zalrario.pugnotification.interfaces;

/**
 * 
 * @description:图片加载。
 */
public interface ImageLoader {
	
	 void load(String url, OnImageLoadingCompleted l);
	    
	 void load(int resId, OnImageLoadingCompleted l);
}
