/*
 * Binds recorded-clip entries for a camera into a draggable list, each row showing start and end
 * time, clip length, and delete and download buttons. The owning screen sets the camera, the flags
 * and the selected start time through the setters. convert reads them on every bind, so a change
 * only shows on rows bound afterwards.
 */
package com.cn.dq.ipc.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.SMsgAVIoctrlPlayback;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.Locale;

public class RecordFileAdapter extends BaseItemDraggableAdapter<SMsgAVIoctrlPlayback, BaseViewHolder> {

    /**
     * Text compared with each entry's getStartTime().toString() in convert. The row that matches
     * is tinted as the current selection.
     */
    private String selectPositionStartTime = "";
    /**
     * When true, the delete button is visible on every row.
     */
    private boolean isMaster = false;

    /**
     * When true, and CameraUtil.isAnykaModel does not match mCamera, convert leaves the download
     * button's visibility and click listener untouched.
     */
    private boolean isLiteOs = false;

    /**
     * Controls whether the download button is visible, but only when CameraUtil.isAnykaModel does
     * not match and isLiteOs is false.
     */
    private boolean isLoadFinish = false;

    private Camera mCamera;

    private List<SMsgAVIoctrlPlayback> datas;

    public RecordFileAdapter(int layoutResId, List<SMsgAVIoctrlPlayback> data) {
        super(layoutResId, data);
        datas = data;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public Camera getmCamera() {
        return mCamera;
    }

    public void setmCamera(Camera mCamera) {
        this.mCamera = mCamera;
    }

    public void setLiteOs(boolean liteOs) {
        isLiteOs = liteOs;
    }

    public void setLoadFinish(boolean loadFinish) {
        isLoadFinish = loadFinish;
    }

    public void setSelectItemStartTime(String selectItemStartTime) {
        this.selectPositionStartTime = selectItemStartTime;
    }

    @Override
    protected void convert(BaseViewHolder holder, SMsgAVIoctrlPlayback item) {
        // The entry is read from datas at the holder's layout position rather than taken from
        // item, so datas must stay the list the base adapter shows.
        int position = holder.getLayoutPosition();
        int ds;
        SMsgAVIoctrlPlayback sMsgAVIoctrlPlayback = datas.get(position);
        // Both ends are zero-padded and joined by <-->. Locale.US keeps the digits ASCII whatever
        // the device locale.
        String time =
                String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d<-->%04d-%02d-%02d %02d:%02d:%02d",
                        sMsgAVIoctrlPlayback.getStartTime().getYear(),
                        sMsgAVIoctrlPlayback.getStartTime().getMonth(),
                        sMsgAVIoctrlPlayback.getStartTime().getDay(),
                        sMsgAVIoctrlPlayback.getStartTime().getHour(),
                        sMsgAVIoctrlPlayback.getStartTime().getMinute(),
                        sMsgAVIoctrlPlayback.getStartTime().getSecond(),
                        sMsgAVIoctrlPlayback.getEndTime().getYear(),
                        sMsgAVIoctrlPlayback.getEndTime().getMonth(),
                        sMsgAVIoctrlPlayback.getEndTime().getDay(),
                        sMsgAVIoctrlPlayback.getEndTime().getHour(),
                        sMsgAVIoctrlPlayback.getEndTime().getMinute(),
                        sMsgAVIoctrlPlayback.getEndTime().getSecond());
        // Duration in seconds; a recording that ends on the next day wraps past midnight
        if (sMsgAVIoctrlPlayback.getStartTime().getDay() == sMsgAVIoctrlPlayback.getEndTime().getDay()) {
            // Same day: end minus start in seconds of the day. For example, 10:15:30 to 10:20:00
            // gives 36000+1200 - (36000+900+30) = 270.
            ds = 60 * 60 * sMsgAVIoctrlPlayback.getEndTime().getHour()
                    + 60 * sMsgAVIoctrlPlayback.getEndTime().getMinute()
                    + sMsgAVIoctrlPlayback.getEndTime().getSecond()
                    - (60 * 60 * sMsgAVIoctrlPlayback.getStartTime().getHour()
                    + 60 * sMsgAVIoctrlPlayback.getStartTime().getMinute()
                    + sMsgAVIoctrlPlayback.getStartTime().getSecond());
        } else {
            // Any differing day is treated as the next day: the seconds left until midnight plus
            // the end's seconds. For example, 23:59:00 to 00:01:30 gives 86400 - 86340 + 90 = 150.
            ds = 60 * 60 * 24 - (60 * 60 * sMsgAVIoctrlPlayback.getStartTime().getHour()
                    + 60 * sMsgAVIoctrlPlayback.getStartTime().getMinute()
                    + sMsgAVIoctrlPlayback.getStartTime().getSecond())
                    + (60 * 60 * sMsgAVIoctrlPlayback.getEndTime().getHour()
                    + 60 * sMsgAVIoctrlPlayback.getEndTime().getMinute()
                    + sMsgAVIoctrlPlayback.getEndTime().getSecond());

        }

        RxView.visibility(holder.getView(R.id.delete_reocde)).call(isMaster);
        if (CameraUtil.isAnykaModel(mCamera)) {
            RxView.visibility(holder.getView(R.id.download_reocde)).call(false);
        } else if (!isLiteOs) {
            RxView.visibility(holder.getView(R.id.download_reocde)).call(isLoadFinish);
            holder.addOnClickListener(R.id.download_reocde);
        }
        holder.addOnClickListener(R.id.delete_reocde);
        holder.setText(R.id.record_file_time, time);
        holder.setText(R.id.record_file_duration, BaseApplicationLike.context()
                .getString(R.string.duration) + ":" + DateUtil.formatTime(ds));
        // The background is cleared on every other row so that a recycled view that was
        // highlighted loses its tint.
        if (selectPositionStartTime.equals(sMsgAVIoctrlPlayback.getStartTime().toString())) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray));
        } else {
            holder.itemView.setBackground(null);
        }
    }
}
