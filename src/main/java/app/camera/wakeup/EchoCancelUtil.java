package app.camera.wakeup;

import android.media.audiofx.AcousticEchoCanceler;

public class EchoCancelUtil {
	
	/**
	 * Only one canceller exists at a time. To attach to another audio session, call
	 * disableCanceller first.
	 */
	private static AcousticEchoCanceler canceller;

	public static boolean enableCanceller(int audioSession){
		//开启了就不再重新开启
		if (canceller != null )
			return false;
		canceller = AcousticEchoCanceler.create(audioSession);
		canceller.setEnabled(true);
		return canceller.getEnabled();
	}

	public static boolean isSupported() {
		return AcousticEchoCanceler.isAvailable();
	}


	/**
	 * Returns false when nothing was enabled; otherwise frees the effect so enableCanceller can
	 * create a new one.
	 */
	public static boolean disableCanceller() {
		if (canceller == null)
			return false;

		canceller.setEnabled(false);
		canceller.release();
		canceller = null;
		return true;
	}

}
