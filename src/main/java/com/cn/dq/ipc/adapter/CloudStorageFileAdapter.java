/*
 * Lists cloud-stored recordings with their time, file name, thumbnail, selection marker and a
 * highlight for the one playing. Thumbnails whose picture path starts with "alarm" are first
 * resolved through ShowOssImage with the item's bucket and endpoint. Other thumbnails are loaded
 * from the API host followed by the path. Both routes end in showOSSUrlImage, which loads through
 * ImageLoaderManager tied to the fragment. Recycled rows have their pending image load cleared.
 */
package com.cn.dq.ipc.adapter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.bean.CloudStorageFileItem;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.ShowOssImage;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.util.StringUtils;

import java.util.List;

public class CloudStorageFileAdapter extends BaseQuickAdapter<CloudStorageFileItem,BaseViewHolder> {
    /**
     * Changing this does not redraw rows; the caller must notify the adapter.
     */
    private boolean isShowSelected;

    private Fragment mFragment;

    public CloudStorageFileAdapter(Fragment mFragment,List<CloudStorageFileItem> datas){
        super(R.layout.cloud_storage_file_item,datas);
        this.mFragment=mFragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CloudStorageFileItem file) {
        helper.setText(R.id.cloud_storage_file_time,file.getTime());
        // When lastSkip2 returns an empty name, the name view is cleared.
        String name= StringUtils.lastSkip2(file.getVideoPath(),"/");
        if(!TextUtils.isEmpty(name)){
            helper.setText(R.id.cloud_storage_file_name,name);
        }else{
            helper.setText(R.id.cloud_storage_file_name,"");
        }

        helper.getView(R.id.cloud_storage_file_select).setVisibility(isShowSelected?View.VISIBLE:View.GONE);
        // Selection is stored on each item, so it stays correct when rows move or are removed.
        helper.getView(R.id.cloud_storage_file_select).setSelected(file.isEditStatus());
        String picPath=file.getPicPath();
        final ImageView cloud_storage_file_item_image= helper.getView(R.id.cloud_storage_file_img);
        if(picPath.startsWith("alarm")){
            ShowOssImage image=new ShowOssImage() {
                @Override
                protected void showImage(boolean isExc, String imagePath) {
                    // A null resolved path loads nothing, leaving whatever image the view already
                    // shows.
                    if(imagePath!=null) {
                        showOSSUrlImage(true, imagePath, cloud_storage_file_item_image,file.getBucket_name());
                    }
                }
            };
            image.showOssImage(picPath,file.getBucket_name(),file.getEnd_point());
        }else{
            // The host comes from AppConfig for ApiHttp.HOST_TYPE, and the relative picture path
            // is appended directly.
            String imagePath= AppConfig.getHost(ApiHttp.HOST_TYPE)+ file.getPicPath();
            showOSSUrlImage(false, imagePath, cloud_storage_file_item_image,"");
        }

        RelativeLayout v = helper.getView(R.id.c_s_item);
        // The activated state marks the recording currently playing.
        v.setActivated(file.isPlayStatus());
    }
    /**
     * Loads with full disk caching and null_reminder as placeholder and error image. The bucket
     * name goes to setTarget and is empty for host images.
     */
    private void showOSSUrlImage(boolean isFromOSS, String picPath, ImageView cloud_storage_file_img,String backet) {
        ImageLoaderBuilder options = new ImageLoaderBuilder(cloud_storage_file_img).centerCrop().placeholder(R.drawable.null_reminder).error(R.drawable.null_reminder).diskCacheStrategy(CommonDiskCacheStrategy.All);
        ImageLoaderManager.setImageLoadBuidlerUrl(isFromOSS, picPath, options);
        ImageLoaderManager.setTarget(isFromOSS,mFragment,options,cloud_storage_file_img,backet);
        ImageLoaderManager.getInstance().showImage(mFragment, options.build());
    }
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing stops a pending load from filling a view that now belongs to another item.
        if (mFragment != null && holder.getView(R.id.cloud_storage_file_img) != null) {
            ImageLoaderManager.getInstance().clear(holder.getView(R.id.cloud_storage_file_img));
        }
    }
    public void setShowSelected(boolean isShowSelected){
        this.isShowSelected=isShowSelected;
    }
}
