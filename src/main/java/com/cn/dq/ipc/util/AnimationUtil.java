package com.cn.dq.ipc.util;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationUtil {
	/**
	 * 渐显
	 * @param view 要显示的view
	 * @param time 渐显时间 毫秒
	 */
	public static void showAlphaInAnimation(View view, int time){
		// Changes the view's real alpha property, so the view stays at alpha 1 when done.
		ObjectAnimator mAlphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);//渐显
		mAlphaAnimator.setDuration(time);
		mAlphaAnimator.start();

	}

	/**
	 * 渐隐
	 * @param view 要显示的view
	 * @param time 渐显时间 毫秒
	 * @param callback 回调
	 */
	public static void showAlphaOutAnimation(View view, int time, AnimatorListenerAdapter callback){
		// The view ends at alpha 0 but stays VISIBLE and clickable; the callback is where to hide
		// it.
		ObjectAnimator mAlphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);//渐隐
		mAlphaAnimator.setDuration(time);
		mAlphaAnimator.start();
		mAlphaAnimator.addListener(callback);
	}

	/**
	 * 渐显或渐隐
	 * @param view
	 * @param duration
	 * @param type 0 渐显 1 渐隐
	 */
	public static void startAlphaAnimation(View view, long duration, int type){
		// Any type other than 0 fades out. This is a view animation: it changes only how the view
		// is drawn, not its alpha property.
		AlphaAnimation alphaAnimation = type == 0 ?  new AlphaAnimation(0, 1) : new AlphaAnimation((float)1, 0); //渐隐
		alphaAnimation.setDuration(duration);//设置动画持续时间
		/** 当动画结束后保持结束状态 */
		alphaAnimation.setFillAfter(true);
		view.startAnimation(alphaAnimation);
	}
}
