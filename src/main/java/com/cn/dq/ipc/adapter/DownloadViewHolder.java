/*
 * Shows one download record in a list row and drives its download through RxDownload's service.
 * receiveDownloadStatus must run first, because it stores the record that every other method
 * reads. It also keeps one status subscription per holder and replaces the old one when the row is
 * rebound. Each status event goes first to setEvent, which sets the status text and posts success
 * or failure to RxBus with the row position, and then to updateProgressStatus, which redraws the
 * bar, name and percent. startDownload, pause and cancel all act on the record's URL, the same key
 * the status stream listens on.
 */
package com.cn.dq.ipc.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.DownloadRecordBean;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import zlc.season.rxdownload.RxDownload;
import zlc.season.rxdownload.entity.DownloadEvent;
import zlc.season.rxdownload.entity.DownloadStatus;

public class DownloadViewHolder extends BaseViewHolder {

    private static final String TAG = "DownloadViewHolder";
    /**
     * Bound by receiveDownloadStatus and null until then, so startDownload, pause, cancel and the
     * status callback all depend on that call coming first.
     */
    private DownloadRecordBean mData;

    private RxDownload mRxDownload;
    /**
     * At most one status subscription is kept live, so a reused holder stops hearing the previous
     * record's events.
     */
    private Subscription mSubscription;
    /**
     * Taken from the row view; receiveDownloadStatus casts it to RxAppCompatActivity and
     * startDownload to Activity, so the list must live in such an activity.
     */
    private Context mContext;
    private String uid;

    public DownloadViewHolder(final View view) {
        super(view);
        mContext = view.getContext();
        mRxDownload = RxDownload.getInstance().context(mContext);
    }

    public void receiveDownloadStatus(DownloadRecordBean data) {
        Logger.d("DownloadViewHolder setdata");
        mData = data;

        // Holders are reused for other records, so the earlier stream is cut before the new one
        // starts; without this, events for the old URL would keep rewriting this row.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        // The subscription is keyed by the record's URL, the same key that pause and cancel use,
        // and ends when the list's Activity is destroyed.
        mSubscription = mRxDownload.receiveDownloadStatus(mData.getDownloadRecord().getUrl())
                .compose(((RxAppCompatActivity) mContext).<DownloadEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<DownloadEvent>() {
                    @Override
                    public void call(DownloadEvent event) {
                        // 9996: download failed
                        if (event.getFlag() == 9996) {
                            Throwable throwable = event.getError();
                            Logger.e(throwable.toString());
                        }
                        setEvent(event);
                        updateProgressStatus(event.getDownloadStatus());
                    }
                });
    }


    /**
     * Maps the event flag to a status text: 9994 and 9999 both show the canceled text, 9990 clears
     * it, and a flag not listed leaves the text as it was. Only failure and completion hide the
     * percent and announce the row's layout position on RxBus, each under its own event name.
     */
    private void setEvent(DownloadEvent event) {
        switch (event.getFlag()) {
            case 9990:
                setText(R.id.download_status, "");
                break;
            case 9991:
                setText(R.id.download_status,BaseApplicationLike.context().getResources().getString(R.string.cloud_storage_wait_download));
                break;
            case 9992:
                setText(R.id.download_status, BaseApplicationLike.context().getResources().getString(R.string.cloud_storage_downloading));
                break;
            case 9994:
                setText(R.id.download_status, BaseApplicationLike.context().getResources().getString(R.string.cloud_storage_download_canceled));
                break;
            case 9993:
                setText(R.id.download_status, BaseApplicationLike.context().getResources().getString(R.string.cloud_storage_download_suspended));
                break;
            case 9996:
                setText(R.id.download_status, BaseApplicationLike.context().getResources().getString(R.string.cloud_storage_download_failed));
                setVisible(R.id.download_percent, false);
                RxBus.getInstance().post("event_file_download_failed", getLayoutPosition());
                break;
            case 9995:
                setText(R.id.download_status, BaseApplicationLike.context().getResources().getString(R.string.cloud_storage_download_completed));
                setVisible(R.id.download_percent, false);
                RxBus.getInstance().post("event_file_download_success", getLayoutPosition());
                break;
            case 9999:
                setText(R.id.download_status, BaseApplicationLike.context().getResources().getString(R.string.cloud_storage_download_canceled));
                break;
        }
    }

    /**
     * Scales the bar in bytes, with max as the total size and progress as the downloaded size, so
     * 250 of 1000 bytes fills a quarter. Both longs are narrowed to int for the ProgressBar, a
     * chunked transfer makes the bar indeterminate, and the name comes from the stored record
     * rather than the event.
     */
    private void updateProgressStatus(DownloadStatus status) {
        setMax(R.id.download_progress, (int) status.getTotalSize());
        setProgress(R.id.download_progress, (int) status.getDownloadSize());
        setIndeterminate(R.id.download_progress,status.isChunked);
        setText(R.id.download_file_name,mData.getDownloadRecord().getSaveName());
        setText(R.id.download_percent,status.getPercent());
    }

    /**
     * Asks for storage write permission first, then hands the result to transformService, which
     * starts the download in the service. A denial is reported with a toast and starts nothing.
     */
    public void startDownload() {
        String url = mData.getDownloadRecord().getUrl();
        String saveName = mData.getDownloadRecord().getSaveName();
        String savePath = mData.getDownloadRecord().getSavePath();

        RxPermissions rxPermission = new RxPermissions((Activity) mContext);

        rxPermission
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // Runs on every permission result before the filter, so a denial still
                        // shows the toast even though the filter then drops it.
                        if (!granted) {
                            Toast.makeText(mContext,
                                    BaseApplicationLike.context().getResources().getString(R.string.cloud_storage_no_write_perm),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean granted) {
                        // Only a granted result reaches transformService; a denial stops here and
                        // nothing is queued.
                        return granted;
                    }
                })
                .compose(mRxDownload.<Boolean>transformService(url, saveName,savePath))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object status) {
                        Logger.d("DownloadViewHolder 下载开始");

                    }
                }, new Action1<Throwable>() {
                    // Errors from the permission request or the service start are only logged; the
                    // row's text is left as it was.
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable.toString());
                    }
                });
    }

    private void pause() {

        // Keyed by the record's URL; the empty subscribe() is what makes the pause request run,
        // and its result is ignored.
        mRxDownload.pauseServiceDownload(mData.getDownloadRecord().getUrl()).subscribe();
    }

    private void cancel() {
        mRxDownload.cancelServiceDownload(mData.getDownloadRecord().getUrl()).subscribe();
    }

    /**
     * The id must name a ProgressBar or the cast from getView fails; returning the holder lets
     * calls chain like the base setters.
     */
    public BaseViewHolder setIndeterminate(int viewId, boolean indeterminate) {
        ProgressBar view = getView(viewId);
        view.setIndeterminate(indeterminate);
        return this;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }

}
