/*
 * Binds song and story entries into rows with a style icon, the name and a source indicator that
 * spins while the entry needs downloading. A single ObjectAnimator is shared by the whole adapter.
 * Binding a row that needs downloading cancels any earlier spin and starts a new one, and the spin
 * stops only when a row with the last started name is rebound without that flag. The selected
 * position and style type are read on each bind, so callers must refresh the list after setting
 * them.
 */
package com.callatro.module.ipc.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.base.module.ipc.ColorRes;
import app.res.DrawableIds;
import app.base.module.ipc.IdRes;

import b.k.a.b.a_2;
import b.n.a.f_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.module.ipc.bean.ChildrenSSResp;

import java.util.List;

/**
 * The type Children song story adapter.
 */
public class ChildrenSongStoryAdapter extends BaseQuickAdapter<ChildrenSSResp, BaseViewHolder> {

    /**
     * -1 matches no layout position, so no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    private int styleType = 0;
    private ObjectAnimator rotationAnimator;
    private String playingName="";

    /**
     * Instantiates a new Children song story adapter.
     *
     * @param layoutResId the layout res id
     * @param data        the data
     */
    public ChildrenSongStoryAdapter(@LayoutRes int layoutResId, @Nullable List<ChildrenSSResp> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ChildrenSSResp item) {
        int styleRes = DrawableIds.children_song_common;
        // Style 1 and style 2 swap the icon; 0 and any other value keep the song icon.
        switch (styleType) {
            case 1:
                styleRes = DrawableIds.children_story_common;
                break;
            case 2:
                styleRes = DrawableIds.ic_pet_music_common;
                break;
            default:
                break;
        }

        ImageView ivStyle = helper.getView(IdRes.pop_iv_song_style);
        ivStyle.setImageResource(styleRes);
        TextView tvName = helper.getView(IdRes.pop_tv_song_name);
        tvName.setText(item.getName());
        ImageView ivMoreRoate = helper.getView(IdRes.pop_iv_song_source);
        a_2.h(ivMoreRoate).call(item.isNeedDownload());
        if (item.isNeedDownload()) {
            f_2.d("ChildrenMusicAndStory cam : "+item.getName()+"  start ");
            playingName=item.getName();
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }
            // Rotates from 0 to 359 degrees every 2000 ms and repeats until cancelled.
            rotationAnimator = ObjectAnimator.ofFloat(ivMoreRoate, "rotation", 0f, 359f);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setDuration(2000);
            rotationAnimator.start();
        } else if (rotationAnimator != null && playingName.equals(item.getName())){
            if (rotationAnimator.isStarted() || rotationAnimator.isRunning()) {
                f_2.d("ChildrenMusicAndStory cam : "+item.getName()+"  end");
                rotationAnimator.cancel();
                rotationAnimator=null;
            }
        }

        // The selected row gets a light gray background and every other row white, so a reused
        // view loses a stale highlight.
        if (selectedPosition == helper.getLayoutPosition()) {
            helper.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, ColorRes.common_light_gray));
        } else {
            helper.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, ColorRes.common_white));
        }
    }

    /**
     * Sets style type.
     *
     * @param styleType the style type
     */
    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    /**
     * Sets selected position.
     *
     * @param selectedPosition the selected position
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
