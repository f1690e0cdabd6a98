package com.cn.dq.ipc.util;

import android.media.audiofx.AcousticEchoCanceler;

public class AECUtil {
	
	/**
	 * Only one canceller exists at a time. To attach to another audio session, call
	 * release first.
	 */
	private static AcousticEchoCanceler canceller;

	public static boolean initAEC(int audioSession){
		//开启了就不再重新开启
		if (canceller != null )
			return false;
		canceller = AcousticEchoCanceler.create(audioSession);
		if (canceller == null)
			return false;
		canceller.setEnabled(true);
		return canceller.getEnabled();
	}

	public static boolean isDeviceSupport() {
		return AcousticEchoCanceler.isAvailable();
	}


	/**
	 * Returns false when nothing was enabled; otherwise frees the effect so initAEC can
	 * create a new one.
	 */
	public static boolean release() {
		if (canceller == null)
			return false;

		canceller.setEnabled(false);
		canceller.release();
		canceller = null;
		return true;
	}

}
