/*
 * Callbacks for list loads and delete results; MsgPresenter implements it and passes itself to
 * MsgInteractImpl.
 */
package com.cn.dq.ipc.msg;

import com.cn.dq.ipc.bean.ICameraAlarm;

import java.util.List;

public interface RequestPictureListener {

    /**
     * 成功
     */
    void onSuccess(List<ICameraAlarm> data);

    /**
     * 完成
     */
    void onFinish(String msg);

    /**
     * 失败
     */
    void onException(String msg);

    /**
     * 摄像机为空
     */
    void onCameraNull();

    /**
     * Outcomes of the delete confirm dialog opened through showDeleteDialog.
     */
    void onDeleteSuccess();
    void onDeleteFailed();
    void onDeleteCancel();
    void onDeleteException();



}
