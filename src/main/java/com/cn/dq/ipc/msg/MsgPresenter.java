/*
 * Drives the alarm-message list screen: it asks an IMsgInteractor for paged alarm pictures or
 * access records and turns the results into calls on the IMsg.View. The interactor is built with
 * this presenter as its RequestPictureListener, so loads come back through onSuccess, onFinish,
 * onException or onCameraNull, and deletes come back through the onDelete callbacks. dataList,
 * PAGE, the alarm type and the time range are shared state that every request and callback reads
 * or rewrites. Bus subscriptions made in the constructor keep the app-wide camera list and the
 * view's camera dropdown in step until destroy clears them.
 */
package com.cn.dq.ipc.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.base.baserx.RxManager;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ICameraAlarm;
import com.cn.dq.ipc.ui.activity.liteos.LiteOSShortVideoPlayActivity;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

public class MsgPresenter implements IMsg.Presenter ,RequestPictureListener{
    /**
     * Items shown so far across all loaded pages, whose selection flags drive deletion. It is kept
     * as an ArrayList because startAty hands it to Bundle.putParcelableArrayList.
     */
    private ArrayList<ICameraAlarm> dataList = new ArrayList<>();
    private IMsg.View msgFragmentView;
    private IMsgInteractor iMsgInteract;
    /**
     * Page number of the last request, starting at 1; load-more raises it before requesting and a
     * failed load lowers it again.
     */
    private int PAGE = 1;
    /**
     * Chooses the query: AppConfig.ACCESS_RECORD fetches access records, and any other value is
     * passed on as the alarm type for picture queries.
     */
    private int mAlarmType = 0;
    /**
     * Time range passed unchanged with every request; empty until a setter is called.
     */
    private String startTime = "";
    private String endTime = "";

    public RxManager mRxManager;
    /**
     * True until the first big-picture open has been counted, so that statistic is sent at most
     * once until destroy resets the flag.
     */
    private boolean isFirstCheckBigPic;
    public MsgPresenter(IMsg.View msgView){
        msgFragmentView = msgView;
        iMsgInteract = new MsgInteractImpl(this);
        mRxManager = new RxManager();
        // Subscriptions start here, so bus events reach this presenter from construction on, even
        // before any load.
        registerRxBus();
        isFirstCheckBigPic = true;
    }

    /**
     * A page arrived: the pull or load-more indicator is reset before the data is merged and
     * shown.
     */
    @Override
    public void onSuccess(List<ICameraAlarm> data) {
        msgFragmentView.resetLoaMoreRefreshStatus();
        doLoadDataSuccess(data);
    }

    /**
     * Reached when no more data comes; the list already held is shown again, or the empty state if
     * nothing was loaded.
     */
    @Override
    public void onFinish(String msg) {
        Logger.d("MsgPresenter onFinish");
        Logger.d("dataList size :"+dataList.size());
        msgFragmentView.resetLoaMoreRefreshStatus();
        doShowNoMore();
        doSetAdapter(dataList);
    }

    /**
     * Hides both indicators, then doLoadDataException gives back the page number and shows the
     * failure state.
     */
    @Override
    public void onException(String msg) {
        msgFragmentView.resetLoaMoreRefreshStatus();
        msgFragmentView.onHideLoading();
        doLoadDataException();
    }

    @Override
    public void onCameraNull() {
        Logger.d("MsgPresenter onCameraNull");
        msgFragmentView.onHideLoading();
        msgFragmentView.onCameraNull();
    }

    /**
     * After a confirmed delete: when every item was selected the whole list is refetched from page
     * 1, otherwise only the selected items are dropped locally.
     */
    @Override
    public void onDeleteSuccess() {
        Logger.d("MsgPresenter onDeleteSuccess");
        msgFragmentView.showToast(R.string.del_success);
        // isDelAll still sees the selection flags here because nothing has been removed yet.
        if(isDelAll()){
            doRefresh();
        }else{
            // Removal goes through the iterator so the list can be changed while walking it
            // without a ConcurrentModificationException.
            Iterator<ICameraAlarm> iterator = dataList.iterator();
            while (iterator.hasNext()){
                ICameraAlarm cameraAlarm = iterator.next();
                if(cameraAlarm.isSelected()){
                    iterator.remove();
                }
            }
        }
        // In the delete-all case this is the list doRefresh just cleared, so the view gets an
        // empty list until the reload answers.
        msgFragmentView.deletePicSuccess(dataList);
        // MsgTabFragment listens for this event to restore its toolbar buttons.
        RxBus.getInstance().post("event_delete_msg","");
        msgFragmentView.dismissLoading();
    }

    @Override
    public void onDeleteFailed() {
        Logger.d("MsgPresenter onDeleteFailed");
        msgFragmentView.showToast(R.string.delete_failed);
        msgFragmentView.dismissLoading();
    }

    @Override
    public void onDeleteCancel() {
        Logger.d("MsgPresenter onDeleteFailed");
        msgFragmentView.dismissLoading();
    }

    @Override
    public void onDeleteException() {
        Logger.d("MsgPresenter onDeleteException");
        msgFragmentView.showToast(R.string.delete_failed);
        msgFragmentView.dismissLoading();
    }

    /**
     * Starts over from page 1 and shows the loading indicator; this is the only difference from
     * doLoadData.
     */
    @Override
    public void doRefresh() {
        dataList.clear();
        msgFragmentView.onShowLoading();
        PAGE = 1;
        if(mAlarmType != AppConfig.ACCESS_RECORD) {
            iMsgInteract.getCameraAlarmPictures(mAlarmType,PAGE,startTime,endTime);
        }else{
            iMsgInteract.getCameraAccessRecords(PAGE,startTime,endTime);
        }
    }

    /**
     * Same reset to page 1 and empty list as doRefresh, but without showing the loading indicator.
     */
    @Override
    public void doLoadData() {
        PAGE = 1;
        dataList.clear();
        if(mAlarmType != AppConfig.ACCESS_RECORD){
            iMsgInteract.getCameraAlarmPictures(mAlarmType, PAGE,startTime,endTime);
        }else{
            iMsgInteract.getCameraAccessRecords(PAGE,startTime,endTime);
        }
    }

    /**
     * Requests the next page; e.g. after pages 1 and 2 PAGE becomes 3. If that request fails,
     * doLoadDataException brings PAGE back to 2, so the next load-more asks for page 3 again.
     */
    @Override
    public void doLoadMoreData() {
        PAGE +=1;
        if(mAlarmType != AppConfig.ACCESS_RECORD){
            iMsgInteract.getCameraAlarmPictures(mAlarmType, PAGE,startTime,endTime);
        }else{
            iMsgInteract.getCameraAccessRecords(PAGE,startTime,endTime);
        }
    }
    /**
     * An empty list shows the empty state instead of an adapter; the loading indicator is hidden
     * either way.
     */
    @Override
    public void doSetAdapter(List<ICameraAlarm> list) {
        if (!ListUtil.isEmpty(list)) {
            msgFragmentView.onSetAdapter(list);
        }else{
            msgFragmentView.notifyEmpty();
        }
        msgFragmentView.onHideLoading();
    }

    @Override
    public void doShowNetError() {
        msgFragmentView.onHideLoading();
        msgFragmentView.onShowNetError();
    }

    @Override
    public void doShowNoMore() {
        msgFragmentView.onHideLoading();
        msgFragmentView.onShowNoMore();
    }

    @Override
    public void doLoadDataSuccess(List<ICameraAlarm> data) {
        Logger.d("MsgPresenter doLoadDataSuccess");
        // The camera currently chosen for messages supplies the uid and master id the filter
        // needs.
        Camera camera = BaseApplicationLike.getInstance().getMsgCamera();
        // dataList is replaced by what MsgAlarmDataUtil.filterMsgData builds from the new page,
        // the current list, the alarm type and that camera's ids, so the shown list is rebuilt
        // through this call on every page.
        dataList = (ArrayList<ICameraAlarm>) MsgAlarmDataUtil.filterMsgData(data,dataList,
                mAlarmType,camera.getUid(),camera.getMasterId());
        doSetAdapter(dataList);
        msgFragmentView.adapterStatusChange(0);
    }

    @Override
    public void doLoadDataException() {
        Logger.d("MsgPresenter doLoadDataException");
        // The failed page is given back, never going below 1, so a retry asks for the same page.
        if (PAGE > 1) {
            PAGE -= 1;
        }
        // Nothing changes while the view is hidden. The failure text appears only when no items
        // were loaded at all; otherwise the loaded items stay on screen.
        if (msgFragmentView.isViewVisible()) {
            if (ListUtil.isEmpty(dataList) ) {
                msgFragmentView.setEmptyText(R.string.get_failed);
                msgFragmentView.adapterStatusChange(4);
                msgFragmentView.onSetAdapter(dataList);
            }
            msgFragmentView.resetLoaMoreRefreshStatus();
            msgFragmentView.adapterStatusChange(7);
        }
    }

    /**
     * The loading indicator shows first. Every path then either opens the confirm dialog, whose
     * outcome returns through the onDelete callbacks that each dismiss the indicator, or dismisses
     * it here.
     */
    @Override
    public void deleteData(Context context) {
        msgFragmentView.loading();
        List<String> deleteMsgList = new ArrayList<>();
        // When all items are selected, every id in the list is collected.
        if(isDelAll()){
            for(ICameraAlarm cameraAlarm:dataList){
                deleteMsgList.add(cameraAlarm.getId());
            }
            iMsgInteract.showDeleteDialog(context,deleteMsgList,mAlarmType);
        }else{
            for(ICameraAlarm cameraAlarm:dataList){
                if(cameraAlarm.isSelected()){
                    deleteMsgList.add(cameraAlarm.getId());
                }
            }
            // With nothing selected, no dialog opens and the user is asked to pick at least one
            // item.
            if(!ListUtil.isEmpty(deleteMsgList)){
                iMsgInteract.showDeleteDialog(context,deleteMsgList,mAlarmType);
            }else{
                msgFragmentView.dismissLoading();
                msgFragmentView.showToast(R.string.choose_one_please);
            }
        }
    }

    @Override
    public void setAlarmType(int alarmType) {
        mAlarmType = alarmType;
    }

    @Override
    public int getAlarmType() {
        return mAlarmType;
    }


    @Override
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String getStartTime() {
        return startTime;
    }


    @Override
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * How a tap at pos is handled depends on Config.getPhotoMode(). In mode 1 an item with a video
     * path opens the short-video player and any other item opens clz on the whole list at pos; in
     * mode 2 the tap toggles the item's selection for deletion. Nothing happens when the list is
     * empty or the mode is neither value.
     */
    @Override
    public void startAty(Context context, Class<?> clz, int pos) {
        //获取当前展示的摄像机
        Camera camera =  BaseApplicationLike.getInstance().getMsgCamera();
        int mode = Config.getPhotoMode();
        if(!ListUtil.isEmpty(dataList)) {
            if (mode == 1) {
                String videoPath = null;
                // This guards only the video-path read; a pos beyond the list leaves the path null
                // and falls through to the picture branch.
                if(dataList.size() > pos)
                    videoPath = dataList.get(pos).getVideoPath();
                // Paths that are empty or contain the text "null" count as having no video.
                if (!TextUtils.isEmpty(videoPath)&&!videoPath.contains("null")) {
                    Intent intent_short_video = new Intent(context, LiteOSShortVideoPlayActivity.class);
                    intent_short_video.putExtra(LiteOSShortVideoPlayActivity.VIDEO_PATH, videoPath);
                    intent_short_video.putExtra("bucket_name", dataList.get(pos).getBucket_name());
                    intent_short_video.putExtra("end_point", dataList.get(pos).getEnd_point());
                    context.startActivity(intent_short_video);
                } else {
                    //仅在第一次点击查看大图统计
                    if(isFirstCheckBigPic) {
                        isFirstCheckBigPic = false;
                        //统计打开大图查看次数
                        MtaUtil.statisticsWithNameMidGid(camera, "MsgCheck");
                    }
                    Intent intent = new Intent(context,clz);
                    intent.setAction("OPEN_ALARM_PIC_LIST");
                    Bundle bundle = new Bundle();
                    // The whole list plus the position is sent, so the picture screen can page
                    // through neighbouring items.
                    bundle.putParcelableArrayList("msgAlarmList",dataList);
                    bundle.putString("curCamUid",camera.getUid());
                    bundle.putInt("position",pos);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            } else if (mode == 2) {
                dataList.get(pos).setSelected(!dataList.get(pos).isSelected());
                // Only the tapped row is redrawn to show its new selection state.
                msgFragmentView.notifyItem(pos);
            }
        }
    }

    /**
     * Resets paging and the statistics flag and drops all bus subscriptions; the interactor is
     * stopped separately through unSubscribe.
     */
    @Override
    public void destroy() {
        //重置页码
        PAGE = 1;
        isFirstCheckBigPic = true;
        if (mRxManager != null) {
            mRxManager.clear();
        }
    }
    @Override
    public void unSubscribe() {
        iMsgInteract.destroy();
    }


    /**
     * True only when the list is non-empty and every item is selected; e.g. 3 items with 2
     * selected gives false, and an empty list also gives false.
     */
    private boolean isDelAll(){
        if(!ListUtil.isEmpty(dataList)){
            for(ICameraAlarm cameraAlarm:dataList){
                if(!cameraAlarm.isSelected()){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Subscribes to app-wide bus events. Most camera-change events refresh the dropdown only while
     * the message list is not in edit mode.
     */
    private void registerRxBus(){
        mRxManager.on("event_camera_list_success", new Action1<List<Camera>>(){
            @Override
            public void call(List<Camera> cameras){
                // When the app already knows cameras, only the difference is applied, chosen by
                // comparing list sizes. A snapshot copy is compared so that the shared list can be
                // changed meanwhile.
                if(!ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras())){
                    List<Camera> list = new ArrayList<Camera>();
                    list.addAll(BaseApplicationLike.getInstance().getCameras());
                    int size_new = cameras.size();
                    int size_old = list.size();
                    // E.g. 3 known and 4 received: the camera missing from the snapshot is
                    // appended. With equal sizes the shared list is left as it is and only the
                    // dropdown is refreshed.
                    if(size_new>size_old){
                        //新增的摄像机
                        List<Camera> dif = CameraUtil.compareCameraListDiff(cameras,list);
                        BaseApplicationLike.getInstance().getCameras().addAll(dif);
                    }else if(size_new< size_old){
                        //删除的摄像机
                        List<Camera> dif = CameraUtil.compareCameraListDiff(list,cameras);
                        Iterator<Camera> iterator = dif.iterator();
                        while (iterator.hasNext()){
                            Camera camera = iterator.next();
                            //解绑后断开连接
                            BaseApplicationLike.getCameraPlayVideoTuTkClient().stopConnectCamera(camera);
                            BaseApplicationLike.getInstance().getCameras().remove(camera);
                        }
                    }
                }else{
                    // With no cameras known yet, the received list is taken whole.
                    BaseApplicationLike.getInstance().getCameras().clear();
                    BaseApplicationLike.getInstance().getCameras().addAll(cameras);
                }
                msgFragmentView.flushDropdownCameraList(null);
            }
        });
        mRxManager.on("event_camera_list_empty", new Action1<Integer>(){
            @Override
            public void call(Integer integer){
                msgFragmentView.handleRxBus("event_camera_list_empty");
            }
        });
        mRxManager.on("event_netword_disconnet", new Action1<Integer>(){
            @Override
            public void call(Integer integer){
                msgFragmentView.handleRxBus("event_netword_disconnet");
            }
        });

        mRxManager.on("event_netword_connet", new Action1<Integer>(){
            @Override
            public void call(Integer integer){
                msgFragmentView.handleRxBus("event_netword_connet");
            }
        });
        mRxManager.on("event_camera_list_clear", new Action1<Integer>(){
            @Override
            public void call(Integer integer){
                msgFragmentView.handleRxBus("event_camera_list_clear");
            }
        });

        mRxManager.on("event_camera_share_success", new Action1<String>(){
            @Override
            public void call(String username){
                Logger.d("MsgPresenter----EVENT_CAMERA_SHARE_SUCCESS----");
                // While editing, nothing is re-requested; otherwise the camera list is asked for
                // again over the socket.
                if(!Config.isEditMsg()) {
                    socketCameraListGet();
                }
            }
        });
        mRxManager.on("event_unbind_camera_success", new Action1<String>(){
            @Override
            public void call(String uid){
                Logger.d("MsgPresenter----EVENT_UNBIND_CAMERA_SUCCESS----");
                if(!Config.isEditMsg()){
                    msgFragmentView.flushDropdownCameraList(uid);
                }
            }
        });
        mRxManager.on("event_camera_manual_reset", new Action1<String>(){
            @Override
            public void call(String uid){
                Logger.d("MsgPresenter----EVENT_CAMERA_MANUAL_RESET----");
                if(!Config.isEditMsg()){
                    msgFragmentView.flushDropdownCameraList(uid);
                }
            }
        });
        mRxManager.on("event_camera_cancel_share_success", new Action1<String>(){
            @Override
            public void call(String uid){
                Logger.d("MsgPresenter----EVENT_CAMERA_CANCEL_SHARE_SUCCESS----");
                if(!Config.isEditMsg()){
                    msgFragmentView.flushDropdownCameraList(uid);
                }
            }
        });
        mRxManager.on("event_camera_rename", new Action1<Integer>(){
            @Override
            public void call(Integer integer){
                Logger.d("MsgPresenter----EVENT_CAMERA_RENAME----");
                if(!Config.isEditMsg()){
                    msgFragmentView.flushDropdownCameraList(null);
                }
            }
        });
    }

    //通过长连接获取用户摄像机列表
    private  void socketCameraListGet(){
        // Builds the get-cameras request from the stored user name, login token and saved userId,
        // and sends it through the socket client.
        Logger.d("MsgPresenter----socketCameraListGet----");
        int userId = PreferencesUtils.getInt(BaseApplicationLike.context(), "userId");
        ApiSocketClient.sendData(JsonParser.packageGetCameras(AppConfig.getUserName(),AppConfig.getLoginToken(),userId));
    }
}
