package com.callatro.module.ipc.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cn.dq.ipc.widget.WaveLoadingView;

/**
 * The round percentage view of the card-flow page (its layout names this class): the program's
 * WaveLoadingView under the name and setter the page uses.
 */
public class RingProgressBar extends WaveLoadingView {

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Progress in percent; values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        setProgressValue(progress);
    }
}
