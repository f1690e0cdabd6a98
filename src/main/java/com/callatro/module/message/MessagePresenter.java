/*
 * Presents a paged list of camera alarms or access records. Setters store the message type and
 * time range, and init, refresh and onCreate ask the MsgInteractImpl loader for a page; the loader
 * is given this presenter as its AlarmCallback. Results merge into the shared alarms list, which
 * also carries each item's selection state for deleting and for opening pictures or videos. The
 * constructor subscribes to RxManager events that keep the application's camera list in sync, and
 * destroy unsubscribes them.
 */
package com.callatro.module.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.camera.wakeup.AlarmDataUtil;
import app.camera.wakeup.ListUtils;
import app.push.camera.CameraHelper;
import app.device.lock.CloudMessage;
import app.rx.RxBus;
import app.rx.RxManager;
import app.socket.ApiSocketClient;

import b.n.a.f_2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.base.RouteNavigator;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ICameraAlarm;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessagePresenter
	implements MsgPresenter, AlarmCallback
{
	/**
	 * The loader receives this instance, and the subscriptions start at once, so events can reach
	 * the view before any page is loaded. They stay live until destroy.
	 */
	public MessagePresenter(MsgView view)
	{
		this.view = view;
		this.loader = new MsgInteractImpl(this);
		this.eventBus = new RxManager();
		registerEventListeners();
	}

	private void registerEventListeners()
	{
		this.eventBus.on("EVENT_LIST_CAMERA_$_SOCKET_GET_CAMERA_LIST_SUCCEED", new Action1<List<Camera>>()
		{
			@Override
			public void call(List<Camera> cameras)
			{
				// If the application's list is empty, it is replaced outright. Otherwise only a
				// size change is acted on. Example: known 3 and received 5 appends the 2 returned
				// by minusCameras(received, known). Equal sizes leave the list unchanged.
				if (!ListUtils.isEmpty(BaseApplication.getInstance().getCameras()))
				{
					// This snapshot is what the diff is computed against, while removals below
					// change the application's own list.
					List<Camera> knownCameras = new ArrayList<Camera>();
					knownCameras.addAll(BaseApplication.getInstance().getCameras());
					int newCount = cameras.size();
					int knownCount = knownCameras.size();
					if (newCount > knownCount)
					{
						List<Camera> addedCameras = CameraHelper.minusCameras(cameras, knownCameras);
						BaseApplication.getInstance().getCameras().addAll(addedCameras);
					}
					else if (newCount < knownCount)
					{
						for (Camera camera : CameraHelper.minusCameras(knownCameras, cameras))
						{
							// A camera that is gone is dropped from both the shared helper's
							// storage and the in-memory list.
							BaseApplication.getSharedHelper().removeCamera(camera);
							BaseApplication.getInstance().getCameras().remove(camera);
						}
					}
				}
				else
				{
					BaseApplication.getInstance().getCameras().clear();
					BaseApplication.getInstance().getCameras().addAll(cameras);
				}
				// The view is refreshed after every camera-list event, whichever branch ran.
				MessagePresenter.this.view.showMessage2(null);
			}
		});
		this.eventBus.on("EVENT_INTEGER_$_DEVICE_LIST_EMPTY", new Action1<Integer>()
		{
			@Override
			public void call(Integer event)
			{
				// These four handlers only toast the event name and ignore the Integer payload.
				MessagePresenter.this.view.showToast("EVENT_INTEGER_$_DEVICE_LIST_EMPTY");
			}
		});
		this.eventBus.on("EVENT_INTEGER_$_NETWORD_DISCONNET", new Action1<Integer>()
		{
			@Override
			public void call(Integer event)
			{
				MessagePresenter.this.view.showToast("EVENT_INTEGER_$_NETWORD_DISCONNET");
			}
		});
		this.eventBus.on("EVENT_INTEGER_$_NETWORD_CONNET", new Action1<Integer>()
		{
			@Override
			public void call(Integer event)
			{
				MessagePresenter.this.view.showToast("EVENT_INTEGER_$_NETWORD_CONNET");
			}
		});
		this.eventBus.on("EVENT_INTEGER_$_CAMERA_LIST_CLEAR", new Action1<Integer>()
		{
			@Override
			public void call(Integer event)
			{
				MessagePresenter.this.view.showToast("EVENT_INTEGER_$_CAMERA_LIST_CLEAR");
			}
		});
		this.eventBus.on("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", new Action1<String>()
		{
			@Override
			public void call(String message)
			{
				f_2.b("MsgPresenter----EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED----");
				// This handler and the four below do nothing while RecordStorage.isEncrypted()
				// returns true.
				if (!RecordStorage.isEncrypted()) {
					// After a share succeeds, the camera list is requested again over the socket.
					MessagePresenter.this.requestCameraList();
				}
			}
		});
		this.eventBus.on("EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS", new Action1<String>()
		{
			@Override
			public void call(String message)
			{
				f_2.b("MsgPresenter----EVENT_STRING_$_CAMERA_SOCKET_UNBIND_SUCCESS----");
				if (!RecordStorage.isEncrypted()) {
					MessagePresenter.this.view.showMessage2(message);
				}
			}
		});
		this.eventBus.on("EVENT_STRING_$_CAMERA_MANUAL_RESET", new Action1<String>()
		{
			@Override
			public void call(String message)
			{
				f_2.b("MsgPresenter----EVENT_STRING_$_CAMERA_MANUAL_RESET----");
				if (!RecordStorage.isEncrypted()) {
					MessagePresenter.this.view.showMessage2(message);
				}
			}
		});
		this.eventBus.on("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS", new Action1<String>()
		{
			@Override
			public void call(String message)
			{
				f_2.b("MsgPresenter----EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_SUCCESS----");
				if (!RecordStorage.isEncrypted()) {
					MessagePresenter.this.view.showMessage2(message);
				}
			}
		});
		this.eventBus.on("EVENT_INTEGER_$_CAMERA_DEVICE_RENAME", new Action1<Integer>()
		{
			@Override
			public void call(Integer event)
			{
				f_2.b("MsgPresenter----EVENT_INTEGER_$_CAMERA_DEVICE_RENAME----");
				if (!RecordStorage.isEncrypted()) {
					MessagePresenter.this.view.showMessage2(null);
				}
			}
		});
	}

	private void requestCameraList()
	{
		f_2.b("MsgPresenter----socketCameraListGet----");
		// The request is built from the resolved user name, login token and user id in AppConfig.
		ApiSocketClient.getInstance().sendData(CloudMessage.buildCameraListRequest(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), AppConfig.getUserId()));
	}

	/**
	 * If every item is selected, the list is reloaded from page 1 through onCreate. Otherwise the
	 * selected items are removed in place through the iterator, which avoids a
	 * ConcurrentModificationException. Either way the view gets the list and an
	 * EVENT_STRING_$_MSG_DELETE_MSG with an empty payload is posted.
	 */
	@Override
	public void clearAlarms()
	{
		f_2.b("MsgPresenter onDeleteSuccess");
		this.view.setSelectedCount(StringResources.del_success);
		if (isAllSelected())
		{
			onCreate();
		}
		else
		{
			Iterator<ICameraAlarm> iterator = this.alarms.iterator();
			while (iterator.hasNext())
			{
				if (iterator.next().isSelected()) {
					iterator.remove();
				}
			}
		}
		this.view.showAlarmList(this.alarms);
		RxBus.getInstance().post("EVENT_STRING_$_MSG_DELETE_MSG", "");
		this.view.dismissDialog();
	}

	@Override
	public void destroy()
	{
		this.pageIndex = 1;
		// The null check guards the eventBus field, which is public.
		if (this.eventBus != null) {
			this.eventBus.unsubscribeAll();
		}
	}

	@Override
	public void dismissLoading()
	{
		f_2.b("MsgPresenter onDeleteFailed");
		this.view.dismissDialog();
	}

	@Override
	public int getAlarmType()
	{
		return this.msgType;
	}

	@Override
	public String getUid()
	{
		return this.startTime;
	}

	/**
	 * Steps the page back so the next init requests the failed page again. Example: page 3 fails,
	 * pageIndex becomes 2, and init raises it to 3. It never drops below 1.
	 */
	public void handleLoadError()
	{
		f_2.b("MsgPresenter doLoadDataException");
		if (this.pageIndex > 1) {
			this.pageIndex -= 1;
		}
		// The view is updated only while it reports editing. An empty list first gets the
		// get_failed text and page index 4, then index 7.
		if (this.view.isEditing())
		{
			if (ListUtils.isEmpty(this.alarms))
			{
				this.view.setEditState(StringResources.get_failed);
				this.view.setPageIndex(4);
				this.view.showAlarms(this.alarms);
			}
			this.view.showDeleteSuccess();
			this.view.setPageIndex(7);
		}
	}

	/**
	 * Requires a playback camera, since its uid and master id are read without a null check.
	 * filterNewAlarms merges the new page with the current list for this type. The result is cast
	 * to ArrayList to keep the field type that putParcelableArrayList needs.
	 */
	public void handleLoadSuccess(List<ICameraAlarm> list)
	{
		f_2.b("MsgPresenter doLoadDataSuccess");
		Camera camera = BaseApplication.getInstance().getPlaybackCamera();
		this.alarms = (ArrayList) AlarmDataUtil.filterNewAlarms(list, this.alarms, this.msgType, camera.getUid(), camera.getMasterId());
		showAlarms2(this.alarms);
		this.view.setPageIndex(0);
	}

	@Override
	public void init()
	{
		// The counter is raised before the request, so each call fetches the next page.
		this.pageIndex += 1;
		// type 999 loads access records instead of alarm pictures
		if (this.msgType != 999)
		{
			this.loader.getCameraAlarmPictures(this.msgType, this.pageIndex, this.startTime, this.endTime);
			return;
		}
		this.loader.getCameraAccessRecords(this.pageIndex, this.startTime, this.endTime);
	}

	private boolean isAllSelected()
	{
		// An empty list counts as not all selected, so a delete on an empty list goes to the
		// choose-one prompt.
		if (!ListUtils.isEmpty(this.alarms))
		{
			for (ICameraAlarm alarm : this.alarms)
			{
				if (!alarm.isSelected()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void loadMore()
	{
		this.loader.destroy();
	}

	@Override
	public void onCreate()
	{
		// Clears both the data and the view, then requests page 1 directly instead of going
		// through init.
		this.alarms.clear();
		this.view.clearAlarms();
		this.pageIndex = 1;
		if (this.msgType != 999)
		{
			this.loader.getCameraAlarmPictures(this.msgType, 1, this.startTime, this.endTime);
			return;
		}
		this.loader.getCameraAccessRecords(1, this.startTime, this.endTime);
	}

	public void onDestroy()
	{
		this.view.dismissLoading();
		this.view.hideList();
	}

	@Override
	public void refresh()
	{
		// Like onCreate, but it leaves the view's displayed items in place until the new page
		// arrives.
		this.pageIndex = 1;
		this.alarms.clear();
		if (this.msgType != 999)
		{
			this.loader.getCameraAlarmPictures(this.msgType, this.pageIndex, this.startTime, this.endTime);
			return;
		}
		this.loader.getCameraAccessRecords(this.pageIndex, this.startTime, this.endTime);
	}

	@Override
	public void refreshAlarms()
	{
		f_2.b("MsgPresenter onDeleteFailed");
		this.view.setSelectedCount(StringResources.delete_failed);
		this.view.dismissDialog();
	}

	@Override
	public void resetView()
	{
		this.view.dismissLoading();
		this.view.resetView();
	}

	@Override
	public void selectDate(String startTime)
	{
		this.startTime = startTime;
	}

	@Override
	public void setPage(int msgType)
	{
		this.msgType = msgType;
	}

	@Override
	public void setUid(String endTime)
	{
		this.endTime = endTime;
	}

	@Override
	public void showAlarms(List<ICameraAlarm> list)
	{
		this.view.showDeleteSuccess();
		handleLoadSuccess(list);
	}

	public void showAlarms2(List<ICameraAlarm> list)
	{
		// An empty or null list hides loading instead of showing items. The loading state is
		// dismissed in both cases.
		if (!ListUtils.isEmpty(list)) {
			this.view.showAlarms(list);
		} else {
			this.view.hideLoading();
		}
		this.view.dismissLoading();
	}

	@Override
	public void showEmptyState()
	{
		f_2.b("MsgPresenter onCameraNull");
		this.view.dismissLoading();
		this.view.showEmptyState();
	}

	@Override
	public void showError(String message)
	{
		// The message argument is not used; the current list is shown again.
		f_2.b("MsgPresenter onFinish");
		f_2.b("dataList size :" + this.alarms.size());
		this.view.showDeleteSuccess();
		onDestroy();
		showAlarms2(this.alarms);
	}

	@Override
	public void showLoading()
	{
		f_2.b("MsgPresenter onDeleteException");
		this.view.setSelectedCount(StringResources.delete_failed);
		this.view.dismissDialog();
	}

	@Override
	public void showMessage(String message)
	{
		this.view.showDeleteSuccess();
		this.view.dismissLoading();
		handleLoadError();
	}

	@Override
	public void openAlarmPictures(Context context)
	{
		// The dialog opened here is closed in this method only when nothing is selected; otherwise
		// closing it is left to the delete callbacks.
		this.view.showDeleteDialog();
		List<String> ids = new ArrayList<String>();
		// When every item is selected, all ids go to the loader. Otherwise only the selected ones
		// go, and an empty selection makes no request.
		if (isAllSelected())
		{
			for (ICameraAlarm alarm : this.alarms)
			{
				ids.add(alarm.getId());
			}
			this.loader.deleteCameraPictures(context, ids, this.msgType);
			return;
		}
		for (ICameraAlarm alarm : this.alarms)
		{
			if (alarm.isSelected()) {
				ids.add(alarm.getId());
			}
		}
		if (!ListUtils.isEmpty(ids))
		{
			this.loader.deleteCameraPictures(context, ids, this.msgType);
			return;
		}
		this.view.dismissDialog();
		this.view.setSelectedCount(StringResources.choose_one_please);
	}

	@Override
	public void deleteAlarmPictures(Context context, int position)
	{
		Camera camera = BaseApplication.getInstance().getPlaybackCamera();
		int mode = RecordStorage.getRecordMode();
		// Mode 1 opens content and mode 2 toggles selection. Any other mode, or an empty list,
		// does nothing.
		if (!ListUtils.isEmpty(this.alarms))
		{
			if (mode == 1)
			{
				// videoPath stays null when position is out of range, so that case falls through
				// to the picture list.
				String videoPath = null;
				if (this.alarms.size() > position) {
					videoPath = this.alarms.get(position).getVideoPath();
				}
				// A path that is empty or contains the text "null" is treated as having no video.
				if ((!TextUtils.isEmpty(videoPath)) && (!videoPath.contains("null")))
				{
					// The route is built only when RouteNavigator.navigateTo returns true for the
					// path. The same applies to the picture list route below.
					if (RouteNavigator.navigateTo("/gsyplayer/LiteOSShortVideoPlayActivity")) {
						ARouter.getInstance().build("/gsyplayer/LiteOSShortVideoPlayActivity").withString("video_path", videoPath).withString("UUID", camera.getUid()).withString("bucket_name", this.alarms.get(position).getBucket_name()).withString("end_point", this.alarms.get(position).getEnd_point()).navigation();
					}
				}
				else if (RouteNavigator.navigateTo("/camera/CameraAlarmPicActivity"))
				{
					Bundle bundle = new Bundle();
					// The whole list and the tapped position are passed so the picture screen can
					// page through every alarm.
					bundle.putParcelableArrayList("msgAlarmList", this.alarms);
					bundle.putString("curCamUid", camera.getUid());
					bundle.putInt("position", position);
					ARouter.getInstance().build("/camera/CameraAlarmPicActivity").withAction("OPEN_ALARM_PIC_LIST").with(bundle).navigation();
				}
			}
			else if (mode == 2)
			{
				ICameraAlarm alarm = this.alarms.get(position);
				alarm.setSelected(!alarm.isSelected());
				this.view.setAlarmTypeView(position);
			}
		}
	}

	/**
	 * Public, and cleared by destroy.
	 */
	public RxManager eventBus;
	/**
	 * The page number is 1-based. init raises it, handleLoadError lowers it, and onCreate, refresh
	 * and destroy reset it.
	 */
	private int pageIndex = 1;
	/**
	 * The empty default is passed to the loader unchanged until selectDate sets a value.
	 */
	private String startTime = "";
	private String endTime = "";
	/**
	 * The single list shared by loading, selection, deletion and navigation.
	 */
	private ArrayList<ICameraAlarm> alarms = new ArrayList<ICameraAlarm>();
	/**
	 * The value 999 selects access records; any other value, including the default 0, loads alarm
	 * pictures of that type.
	 */
	private int msgType = 0;
	private MsgInteract loader;
	private MsgView view;
}
