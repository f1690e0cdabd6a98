/*
 * Binds recorded-file downloads to rows that have a progress bar, status text, selection mark and
 * thumbnail. Rows still downloading show the stored percent and no mark. Finished rows show a full
 * bar and an optional mark from the supplied SparseBooleanArray. Once setUid has supplied a user
 * id, they also show a thumbnail loaded from the file saved under that user's download folder. The
 * placeholder for that thumbnail depends on the current camera's model.
 */
package com.cn.dq.ipc.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.DownloadRecFilesBean;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.util.io.FileUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

public class RecFilesDownloadFileAdapter extends BaseQuickAdapter<DownloadRecFilesBean,BaseViewHolder> {
    private String uid = null;
    private SparseBooleanArray selectArray;
    private Context context;
    private boolean isShowSelected;

    public RecFilesDownloadFileAdapter(List<DownloadRecFilesBean> datas, SparseBooleanArray selectArray, Context context) {
        super(R.layout.cloud_storage_download_item, datas);
        this.selectArray = selectArray;
        this.context = context;
    }

    public void setShowSelected(boolean showSelected) {
        isShowSelected = showSelected;
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadRecFilesBean item) {
        ((ImageView) helper.getView(R.id.download_img)).setImageDrawable(null);
        // The thumbnail was just cleared because rows are recycled; it is reloaded only for a
        // finished file found on disk, so every other row stays blank.
        if (item.isNeedDownload()) {
            helper.setMax(R.id.download_progress, 100);
            helper.setProgress(R.id.download_progress, item.getDownloadPercent());
            // The percent feeds the bar directly against a max of 100: 60 fills 60 of 100 and the
            // label reads 60%.
            helper.setText(R.id.download_percent,item.getDownloadPercent()+"%");
            helper.setVisible(R.id.download_percent,true);
            helper.getView(R.id.download_file_select).setVisibility(View.GONE);
            helper.setText(R.id.download_status, BaseApplicationLike.context().getResources().getString(R.string.cloud_storage_downloading));
            helper.setText(R.id.download_file_name,item.getSaveName());
        } else {
            helper.getView(R.id.download_file_select).setVisibility(isShowSelected?View.VISIBLE:View.GONE);
            if (selectArray != null) {
                // Unset positions read as false, so unmarked rows show as unselected.
                helper.getView(R.id.download_file_select).setSelected(selectArray.get(helper.getLayoutPosition(),false));
            }
            helper.setMax(R.id.download_progress, 100);
            helper.setProgress(R.id.download_progress, 100);
            helper.setText(R.id.download_file_name,item.getSaveName());
            helper.setVisible(R.id.download_percent,false);
            helper.setText(R.id.download_status, BaseApplicationLike.context().getResources().getString(R.string.cloud_storage_download_completed));
            // Without a uid the download folder cannot be built, so no thumbnail is tried.
            if(!TextUtils.isEmpty(uid)){
                ImageView v = helper.getView(R.id.download_img);
                // The path is the user's download folder plus the save name, for example folder +
                // "/" + "clip1.jpg"; a file not yet on disk gets no image load.
                File f = new File(FileUtils.getDownloadRecFiles(context,uid) + File.separator + item.getSaveName());
                Logger.t("RecordDownloadActivity").d("f-->" + f);
                if(f.exists()){
                    showImage(f, v);
                }
            }
        }
    }

    /**
     * Needs a current camera from the application; the chosen drawable is used both while loading
     * and on error.
     */
    private void showImage(File item, ImageView view) {
        int placeholderId;
        // model 4 uses its own placeholder, all others the card camera one
        if (BaseApplicationLike.getInstance().getCurCamera().getModelId()==AppConfig.MODEL_YAO_TOU_JI){
            placeholderId= R.drawable.yaotouji_bg;
        }else {
            placeholderId= R.drawable.kapianji_bg;
        }

        ImageLoaderBuilder options = new ImageLoaderBuilder(view)
                .centerCrop()
                .placeholder(placeholderId)
                .error(placeholderId)
                .model(Uri.fromFile(item));
        ImageLoaderManager.getInstance().showImage(context, options.build());
    }

    /**
     * Thumbnails appear only on binds made after this is set, so callers must refresh the list
     * afterwards.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
