/*
 * Holds the action strings for the click and dismiss broadcasts of custom notification intents;
 * senders and receivers must match these exact values.
 */
package com.zalrario.pugnotification.constants;

/**
 * 
 * @description:广播action。
 */
public class BroadcastActions {
	/*
	 * 通知自定义intent对应的广播。
	 */
	public static final String ACTION_PUGNOTIFICATION_CLICK_INTENT="br.com.goncalves.pugnotification.action.click.intent";
	public static final String ACTION_PUGNOTIFICATION_DIMISS_INTENT="br.com.goncalves.pugnotification.action.dismiss.intent";
}
