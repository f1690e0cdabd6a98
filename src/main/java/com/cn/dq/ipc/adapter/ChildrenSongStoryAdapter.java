/*
 * Lists children's songs, stories or pet music. Each row has an icon picked by the current style,
 * the item name, a spinning download indicator while the item still needs downloading, and a
 * highlight if it is the selected row. The style and selection are set through the setters and
 * only show on rows bound afterwards; the adapter does not refresh itself.
 */
package com.cn.dq.ipc.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.bean.ChildrenSSResp;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.List;

public class ChildrenSongStoryAdapter extends BaseQuickAdapter<ChildrenSSResp, BaseViewHolder> {
    /**
     * -1 means nothing is selected, because layout positions start at 0.
     */
    private int selectPosition = -1;

    private int curStyle = 0;  // 0  : 音乐 1 故事 2 宠物音乐

    /**
     * Holds only the animator of the most recently bound downloading row. One started earlier is
     * cancelled when it is replaced.
     */
    private ObjectAnimator rotation;

    /**
     * Name of the item whose download spin was started last; only a later bind of an item with
     * that name can stop it.
     */
    private String curMusic = "";

    public ChildrenSongStoryAdapter(@LayoutRes int layoutResId, @Nullable List<ChildrenSSResp> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildrenSSResp item) {

        int drawableId = R.drawable.children_song_common;

        // A style outside the three constants keeps the song icon set above.
        switch (curStyle) {
            case AppConfig.CHILDREN_SONG: // 音乐
                drawableId = R.drawable.children_song_common;
                break;
            case AppConfig.CHILDREN_STORY: // 故事
                drawableId = R.drawable.children_story_common;
                break;
            case AppConfig.CHILDREN_PET_SONG: // 宠物音乐
                drawableId = R.drawable.ic_pet_music_common;
                break;
        }

        // 类型图标
        ((ImageView) helper.getView(R.id.pop_iv_song_style)).setImageResource(drawableId);

        // 歌曲 名字
        ((TextView) helper.getView(R.id.pop_tv_song_name)).setText(item.getName());


        ImageView downloadImage = helper.getView(R.id.pop_iv_song_source);


        // true shows the indicator; false hides it, as GONE by RxBinding's default.
        RxView.visibility(downloadImage).call(item.isNeedDownload());

        if (item.isNeedDownload()) {
            Logger.e( "ChildrenMusicAndStory cam : "+item.getName()+"  start ");
            curMusic = item.getName();
            // Cancelling the old animator before replacing it stops the earlier row's spin, so no
            // animator is left running without a reference.
            if (rotation != null) {
                rotation.cancel();
            }
            // One turn from 0 to 359 degrees every 2000 ms, repeating until cancelled.
            rotation = ObjectAnimator.ofFloat(downloadImage, "rotation", 0f, 359f);
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.setDuration(2000);
            rotation.start();
        } else {

            // Stops the spin only when the finished item has the same name as the one last
            // started; a finished item with any other name leaves the current animator running.
            if (rotation != null && curMusic.equals(item.getName())){
                if(rotation.isStarted() || rotation.isRunning()){
                    Logger.e( "ChildrenMusicAndStory cam : "+item.getName()+"  end");
                    rotation.cancel();
                    rotation = null;
                }
            }


        }

        // The selected row is light gray and every other row is white. The else branch resets
        // recycled rows that were selected before.
        if (selectPosition == helper.getLayoutPosition()) { // 选中
            helper.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray));
        } else {
            helper.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

    /**
     * Only rows bound after this call show the new selection.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * Expects AppConfig.CHILDREN_SONG, CHILDREN_STORY or CHILDREN_PET_SONG; rows pick up the style
     * when they are next bound.
     */
    public void setCurStyle(int curStyle) {
        this.curStyle = curStyle;
    }

}
