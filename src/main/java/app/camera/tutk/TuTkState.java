/*
 * Static TUTK status: a state code, a connected flag derived from it, and the heartbeat flag read
 * by startCheckHeartBeat.
 */
package app.camera.tutk;

public class TuTkState {
	private static boolean connected = false;

	private static boolean heartBeatEnabled = false;

	private static int state ;

	public static int getState() {
		return state;
	}
	
	public static boolean isHeartBeatEnabled() {
		return heartBeatEnabled;
	}
	public static boolean isConnected() { return connected;}
	public static boolean isPlaying(){return getState() == 7;}
	public static void setHeartBeatEnabled(boolean enable) {
		heartBeatEnabled = enable;
	}
	public static void setState(int state) {
		TuTkState.state = state;
		// connected is recomputed on every set; state 7 (playing) counts as not connected.
		if(state == 3 || state == 4 || state == 6) {
			TuTkState.connected=true;
		} else {
			TuTkState.connected =false;
		}
	}
}
