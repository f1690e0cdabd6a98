/*
 * Shows the text of one camera log file, named by the "fileName" extra, by downloading it from the
 * current camera piece by piece. requestLogDownload sends IO control 32776 carrying the encoded
 * file name once both the name and the camera are set. Each "AGAIN" bus event appends a chunk to
 * logContent and asks again, and the "COMPLETE" event appends the last chunk, shows the whole text
 * and sends IO control 32778. With no "fileName" extra, the screen instead shows a local file
 * given by the "logFileName" and "logFilePath" extras.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.file.FileUtils;
import app.core.module.ipc.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.FileDownLoadResp;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.functions.Action1;

import java.io.File;

public class CameraLogInfoActivity extends BaseActivity implements IOCtrlListener {

	@BindView(R.id.toolbar_back)
	ImageView toolbarBack;
	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;
	@BindView(R.id.camera_log_info)
	TextView cameraLogInfo;

	private Camera camera;
	private String fileName = null;

	/**
	 * Collects the downloaded chunks across events; it is only appended to, and its text is shown
	 * only when the complete event arrives.
	 */
	private StringBuffer logContent = new StringBuffer();

	private void setupLogContent(Intent intent) {
		// These extras are separate from "fileName"; if either one is empty the method returns and
		// the text view stays blank.
		String fileName = intent.getStringExtra("logFileName");
		String filePath = intent.getStringExtra("logFilePath");

		if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)) {
			return;
		}
		toolbarTitle.setText(fileName);
		// The whole file is read into one string on the calling thread before being shown.
		String fRead = FileUtils.readFileToString(new File(filePath));
		cameraLogInfo.setText(fRead);
	}

	private void registerListeners() {
		/**
		 * 追加内容并刷新显示
		 */
		rxManager.subscribe("EVENT_FILE_DL_RESP_$_CAMERA_FILE_DOWN_LOAD_COMPLETE", new Action1<FileDownLoadResp>() {
			@Override
			public void call(FileDownLoadResp fileDownLoadResp) {
				if (isFinishing()) return;

				if (fileDownLoadResp != null) {
					// The last chunk is appended before the text is shown, so the view holds every
					// chunk received so far.
					logContent.append(fileDownLoadResp.getFileBuffer());
					cameraLogInfo.setText(logContent.toString());
					if (camera != null) {
						// IO control 32778 is sent with no payload, and only after a complete
						// response.
						camera.sendIOCtrl(32778, null);
					}
				}
			}
		});

		/**
		 * 追加长内容并再次请求后续内容
		 */
		rxManager.subscribe("EVENT_FILE_DL_RESP_$_CAMERA_FILE_DOWN_LOAD_AGAIN", new Action1<FileDownLoadResp>() {
			@Override
			public void call(FileDownLoadResp fileDownLoadResp) {
				if (isFinishing()) return;

				// A null response still triggers another request, so the loop keeps going until a
				// complete event arrives or the activity is finishing.
				if (fileDownLoadResp != null) {
					logContent.append(fileDownLoadResp.getFileBuffer());
				}
				requestLogDownload();
			}
		});
	}

	private void requestLogDownload() {
		// Does nothing when there is no file name or no camera, which is the case on the
		// local-file path taken in initViews.
		if (!TextUtils.isEmpty(fileName) && camera != null) {
			byte[] fileArray = AVIOCTRLDEFs.parseSMsgAVIoctrlFileDownloadSendContent(fileName);
			camera.sendIOCtrl(32776, fileArray);
		}
	}

	@OnClick(R.id.toolbar_back)
	public void UIClick(View view) {
		onBackPressed();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.camera_log_info_avtivity;
	}

	@Override
	protected void initViews() {
		Intent intent = getIntent();
		if (intent != null) {
			fileName = intent.getStringExtra("fileName");
			toolbarTitle.setText(fileName);
			// The local file is shown only when "fileName" is empty, and the download request
			// below then does nothing.
			if (TextUtils.isEmpty(fileName)) {
				setupLogContent(intent);
			}
		}
		requestLogDownload();
	}

	@Override
	protected void initData() {
		camera = BaseApplication.getInstance().getCurrentCamera();
		// Registers this activity for the camera's control and connection callbacks; onDestroy
		// unregisters it and clears camera.
		camera.registerIOTCListener(this);
	}

	@Override
	public void onBackPressed() {
		AppManager.getInstance().finishActivity(this);
		super.onBackPressed();
	}

	@Override
	public void onCameraConnectFailed(String uid) {
		if (camera != null && camera.getUid().equals(uid)) {
			dismissProgress();
			BaseActivity.showMessageRes(R.string.device_unconnect);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().pushActivity(this);
		registerListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (camera != null) {
			camera.unregisterIOTCListener(this);
			camera = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Results of control sends are not acted on by this screen.
	 */
	@Override
	public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {

	}

	@Override
	public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {

	}
}
