/*
 * Draws an elapsed-time readout: a red dot at the left and HH:MM:SS text centred on a translucent
 * dark background. setTime splits milliseconds into fields and invalidates, and onDraw rebuilds
 * the text from those fields on each frame before drawing it.
 */
package com.cn.dq.ipc.widget.popupWindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cn.dq.ipc.util.DeviceUtil;

public class TimeView extends View {
	private Paint mPaint;
	private long mTime;
	private int preRectWidth;
	/**
	 * The hour, minute, second and hundredth values here are overwritten by setTime(0) in
	 * initView, so a new view shows 00:00:00.
	 */
	private int mHH = 0, mMM = 12, mSS = 34, mMMSS = 45, mColor = Color.parseColor("#ffffff");
	private int mCenterX = 0, mCenterY = 0;

	Rect mRect; // 正好包住文字的矩形
	StringBuilder drawText = new StringBuilder();
	public static final int timeInfoIncreaseX = 10;
	public static final int redPointX         = 20;

	public TimeView(Context context) {
		this(context, null);
	}

	public TimeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	public void initView(Context context, AttributeSet attributeSet) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true); // 开启抗锯齿
		mRect = new Rect();
		setTime(0);
		setBackgroundColor(Color.parseColor("#90000000"));
	}

	/**
	 * 设置时间
	 */
	public void setTime(long time) {
		mTime = time;
		// Example: 3723450 ms gives mHH 1, mMM 2, mSS 3 and mMMSS 45, drawn as 01:02:03; hours are
		// not wrapped, so 100 hours shows as 100.
		mMM = (int) mTime / 1000 / 60 % 60;
		mHH = (int) mTime / 1000 / 60 / 60;
		mSS = (int) mTime / 1000 % 60;
		mMMSS = (int) mTime % 1000 / 10;
		invalidate();
	}

	/**
	 * 获取时间
	 */
	public long getTime() {
		return mTime;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Clearing first stops text from earlier frames piling up; the three append steps must run
		// before drawTimeInfo, which measures and draws the finished string.
		drawText.delete(0, drawText.length());

		drawRedPoint(canvas);
		drawHH(canvas);
		drawMM(canvas);
		drawSS(canvas);
		drawTimeInfo(canvas);
	}

	private void drawTimeInfo(Canvas canvas) {
		mPaint.setColor(mColor);
		// Text size follows view width: a view 210 px wide draws 30 px text.
		mPaint.setTextSize(getWidth() * 1/7);
		mPaint.getTextBounds(drawText.toString(), 0, drawText.length(), mRect); // 选择能正好包围住文字的矩形
		int rectWidth = mRect.width();

		int abs = Math.abs(rectWidth - preRectWidth);
		//差值可以不用太精确，增加容错，防止抖动
		if(DeviceUtil.px2dp(getContext(),abs)>3){
			preRectWidth = rectWidth;
		}
        int rectHeigh = mRect.height();
		// Centres horizontally on the remembered width rather than the current one, shifted right
		// by timeInfoIncreaseX; a baseline at half height plus half the text height centres it
		// vertically.
		canvas.drawText(drawText.toString(), getWidth() / 2 - preRectWidth / 2 + timeInfoIncreaseX, getHeight() / 2 + rectHeigh / 2, mPaint);
	}

	/**
	 * 正在录像时候的红点
	 *
	 * @param canvas
	 */
	private void drawRedPoint(Canvas canvas) {
		mPaint.setColor(Color.RED);
        int dp1 = DeviceUtil.dp2px(getContext(), 20);
        // The centre sits 20 dp from the left edge at half the view height, with a radius of 10
        // px.
        canvas.drawCircle(dp1, getHeight() / 2, 10, mPaint);
	}


	/**
	 * 绘制小时
	 */
	private void drawHH(Canvas canvas) {
		String text = String.valueOf(mHH);
		if (mHH < 10) {
			text = "0" + text + ":";
		} else {
			text = text + ":";
		}
		drawText.append(text);
	}

	/**
	 * 绘制分钟
	 */
	private void drawMM(Canvas canvas) {
		String text = String.valueOf(mMM);
		if (mMM < 10) {
			text = "0" + text + ":";
		} else {
			text = text + ":";
		}
		drawText.append(text);
	}

	/**
	 * 绘制秒
	 */
	private void drawSS(Canvas canvas) {
		String text = String.valueOf(mSS);
		if (mSS < 10) {
			text = "0" + text;
		}
		drawText.append(text);
	}

	/**
	 * 绘制毫秒
	 */
	private void drawMMSS(Canvas canvas) {
		String text = String.valueOf(mMMSS);
		if (mMMSS < 10) {
			text = "0" + text;
		}
		drawText.append(text);
	}

}
