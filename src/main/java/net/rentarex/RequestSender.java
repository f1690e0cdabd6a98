/*
 * Sends key- or hash-addressed commands for a device over the shared socket client. Each command
 * carries the stored user id and token and the current time. Each submit first checks for a
 * network type, then calls onStart2, sends, and calls onResult with the caller's code. detach
 * drops the listener so later notices go nowhere.
 */
package net.rentarex;

import android.text.TextUtils;

import app.device.StringIds;
import app.device.lock.CloudMessage;
import app.socket.ApiSocketClient;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.UiMessageHelper;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;

public class RequestSender {
	private RequestCallback listener;

	public RequestSender(RequestCallback listener) {
		this.listener = listener;
	}


	/**
	 * The null check covers a sender that has been detached or was built without a listener.
	 */
	private void notifyResult(int result){
		if (listener != null)
			listener.onResult(result);
	}

	private void notifyStart() {
		if (listener != null)
			listener.onStart2();
	}


	/**
	 * 指令请求
	 * @param entryKey  字段key
	 * @param value 字段值
	 * @param deviceId 设备id
	 * @param startCode 请求码
	 */
	public void submitWithKey(String entryKey, String value, String deviceId, int startCode)  {
		// An empty network type stops the request: the user sees the network error message and
		// neither callback fires.
		if(TextUtils.isEmpty(BaseApplication.getInstance().getNetworkType())) {
			UiMessageHelper.showMessage(BaseApplication.getContext().getString(StringIds.net_err));
			return;
		}
		notifyStart();

		ApiSocketClient.getInstance().send(CloudMessage.buildKeyCommand(AppConfig.getUserId(), AppConfig.getUserToken(), deviceId, entryKey, value, DateUtil.getNowString()));
		// onResult receives the startCode passed in, right after send returns, not a code taken
		// from any reply.
		notifyResult(startCode);
	}

	/**
	 * 指令请求
	 * @param entryId  字段key
	 * @param value 字段值
	 * @param deviceId 设备id
	 * @param startCode 请求码
	 */
	public void submitWithHash(String entryId, String value, String deviceId, int startCode)  {
		if(TextUtils.isEmpty(BaseApplication.getInstance().getNetworkType())) {
			UiMessageHelper.showMessage(BaseApplication.getContext().getString(StringIds.net_err));
			return;
		}
		notifyStart();


		ApiSocketClient.getInstance().send(CloudMessage.buildHashCommand(AppConfig.getUserId(), AppConfig.getUserToken(), deviceId, entryId, value, DateUtil.getNowString()));
		notifyResult(startCode);
	}

	public void detach() {
		listener = null;
	}

}
