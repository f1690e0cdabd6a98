/*
 * Lists downloaded cloud-storage files and pending downloads, using DownloadViewHolder rows.
 * Pending items hand the uid and record to the holder, which starts the download. Finished items
 * show full progress, the saved name and an optional selection marker read from a caller-owned
 * SparseBooleanArray keyed by layout position. When a uid is set, each row's thumbnail path,
 * bucket and endpoint are read from preferences keyed by the local file's absolute path. They are
 * then resolved through ShowOssImage before the image is loaded.
 */
package com.cn.dq.ipc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.DownloadRecordBean;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.ShowOssImage;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.util.PreferencesUtils;

import java.io.File;
import java.util.List;

public class CloudStorageDownloadFileAdapter extends BaseQuickAdapter<DownloadRecordBean,DownloadViewHolder> {

    /**
     * Shared with the caller and keyed by layout position; positions missing from it read as
     * unselected.
     */
    private SparseBooleanArray selectArray;
    /**
     * Setting this does not redraw rows; the caller must notify the adapter for markers to appear
     * or disappear.
     */
    private boolean isShowSelected;
    private Context context;
    /**
     * Null until setUid; while empty no thumbnails load, and pending rows receive a null uid.
     */
    private String uid=null;

    public CloudStorageDownloadFileAdapter(List<DownloadRecordBean> datas,SparseBooleanArray selectArray,Context context){
        super(R.layout.cloud_storage_download_item,datas);
        this.selectArray=selectArray;
        this.context=context;
    }

    public void setShowSelected(boolean isShowSelected){
        this.isShowSelected=isShowSelected;
    }

    @Override
    protected void convert(DownloadViewHolder helper, DownloadRecordBean item) {

        // Pending items show the percent label, which a finished row's view may have hidden, and
        // pass uid and record to the holder, which starts the download; selection and completed
        // state are set for finished items only.
        if(item.isNeedDownload()){
            helper.setVisible(R.id.download_percent,true);
            helper.setUid(uid);
            helper.receiveDownloadStatus(item);
            helper.startDownload();
        }else {
            helper.getView(R.id.download_file_select).setVisibility(isShowSelected?View.VISIBLE:View.GONE);
            if(selectArray!=null){
                helper.getView(R.id.download_file_select).setSelected(selectArray.get(helper.getLayoutPosition(),false));
            }

            helper.setProgress(R.id.download_progress,100,100);
            helper.setIndeterminate(R.id.download_progress,false);
            helper.setText(R.id.download_file_name,item.getDownloadRecord().getSaveName());
            helper.setVisible(R.id.download_percent,false);
            helper.setText(R.id.download_status,BaseApplicationLike.context().getResources().getString(R.string.cloud_storage_download_completed));
        }


        if(!TextUtils.isEmpty(uid)){
            final ImageView v = helper.getView(R.id.download_img);

            // The local copy lives in the per-uid directory under its saved name; its absolute
            // path is the preference key for the thumbnail data.
            File f = new File(Config.getCloudStorageMD5Dir(context,uid)+ File.separator + item.getDownloadRecord().getSaveName());
            // The image path defaults to empty. Bucket and endpoint use keys formed by appending
            // "bucket_name" or "end_point" to the path, and fall back to the item's own values.
            String imagePath=PreferencesUtils.getCloudStorageFileImagePath(context,f.getAbsolutePath(),"");
            String bucketName=PreferencesUtils.getCloudStorageFileImagePath(context,f.getAbsolutePath().concat("bucket_name"),item.getBucket_name());
            String endPoint=PreferencesUtils.getCloudStorageFileImagePath(context,f.getAbsolutePath().concat("end_point"),item.getEnd_point());

            // The image view is captured so the callback can set it while the view still shows
            // this item.
            final DownloadRecordBean boundItem = item;
            v.setTag(R.id.download_img, boundItem);
            new ShowOssImage() {
                @Override
                protected void showImage(boolean isExc, String imagePath) {
                    if (v.getTag(R.id.download_img) == boundItem) {
                        setImageView(imagePath,v);
                    }
                }
            }.showOssImage(imagePath,bucketName,endPoint);
        }
    }

    /**
     * Loads a center-cropped thumbnail with yaotouji_bg as placeholder and error image and no disk
     * cache, using the constructor's context rather than a fragment as the load owner.
     */
    private void setImageView(String imagePath,ImageView view){
        ImageLoaderBuilder options = new ImageLoaderBuilder(view).centerCrop().placeholder(R.drawable.yaotouji_bg).error(R.drawable.yaotouji_bg).diskCacheStrategy(CommonDiskCacheStrategy.NONE);
        ImageLoaderManager.setImageLoadBuidlerUrl(true, imagePath, options);
        ImageLoaderManager.getInstance().showImage(context, options.build());
    }

    /**
     * Does not redraw; call before rows bind, or notify afterwards, for thumbnails and pending
     * downloads to use the new uid.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
