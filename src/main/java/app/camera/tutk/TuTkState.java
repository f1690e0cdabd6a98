package app.camera.tutk;

public class TuTkState {
	private static boolean state = false;

	private static boolean connected = false;

	private static int heartBeatEnabled ;

	public static int getState() {
		return heartBeatEnabled;
	}
	
	public static boolean isHeartBeatEnabled() {
		return connected;
	}
	public static boolean isConnected() { return state;}
	public static boolean isPlaying(){return getState() == 7;}
	public static void setHeartBeatEnabled(boolean enable) {
		connected = enable;
	}
	/**
	 * States 3, 4 and 6 set the connected flag and any other value clears it. isPlaying reports
	 * only state 7.
	 */
	public static void setState(int state) {
		TuTkState.heartBeatEnabled = state;
		if(state == 3 || state == 4 || state == 6) {
			TuTkState.state=true;
		} else {
			TuTkState.state =false;
		}
	}
}
