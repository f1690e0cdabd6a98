/*
 * Customizes the IM SDK's chat page for this app through overrides that the SDK calls. It covers
 * the title bar, plugin icons, avatars, image save path, reply bar and the message bubbles. Most
 * overrides return fixed values or delegate to the superclass. Three do real work:
 * getCustomTitleView inflates a title with a back button, the two processBitmapOf…ImageMsg methods
 * clip a picture into a nine-patch bubble, and getMsgBackgroundResId picks the other side's bubble
 * by message subtype. onStart stores an intent flag in mIsMyComputerConv, which isMyComputerConv
 * later reads.
 */
package com.cn.dq.ipc.ywcs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.presenter.ChattingDetailPresenter;
import com.alibaba.mobileim.utility.YWIMImageUtils;
import com.cn.dq.ipc.R;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 聊天页面UI定制
 */
public class ChattingUICustom extends IMChattingPageUI {

    public ChattingUICustom(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 调整输入栏插件：将id为3的插件图标替换为应用图标
     *
     * @param fragment
     * @param conversation 当前会话实例
     * @param pluginItems  默认插件列表
     * @return 插件列表
     * @see YWInputViewPlugin#getId()
     */
    @Override
    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, YWConversation conversation, List<YWInputViewPlugin> pluginItems) {
        // The empty check only skips the loop; an empty list is returned unchanged.
        if (pluginItems.size() > 0) {
            for (YWInputViewPlugin plugin : pluginItems) {
                // Only the plugin whose id is 3 is altered, and every other plugin passes through
                // as given.
                if (plugin.getId() == 3) {
                    if (plugin.getView() instanceof FrameLayout) {
                        FrameLayout frameLayout = (FrameLayout) plugin.getView();
                        int size = frameLayout.getChildCount();
                        Logger.d("ChattingUICustom adjustCustomInputViewPlugins " + size);
                        for (int i = 0; i < size; i++) {
                            if (frameLayout.getChildAt(i) instanceof TextView) {
                                TextView tv = (TextView) frameLayout.getChildAt(i);
                            }
                        }
                        //设置icon
                        ImageView icon = (ImageView) frameLayout.getChildAt(1);
                        // This assumes the FrameLayout's second child is the ImageView. Any other
                        // child type at index 1 causes a ClassCastException, and fewer than two
                        // children leave icon null.
                        icon.setImageResource(R.drawable.ipc_logo);
                        // The background is cleared so the SDK's default button background does
                        // not show behind the app logo.
                        icon.setBackground(null);
                    }
                }
            }
        }
        return pluginItems;
    }


    /**
     * 获取自定义部分文字颜色，
     * 定制文字内容颜色，常规文字、超链接以及数字识别颜色
     *
     * @param conversation 当前会话实例
     * @param self         标识是哪一方的消息，self为true时则是自己发的消息，为false时是对方发的消息
     * @param type         1 普通文字，2 超链接，3 数字
     */
    @Override
    public int getCustomTextColor(YWConversation conversation, boolean self, int type) {
        if (type == 1) {
            Logger.d("ChattingUICustom getCustomTextColor  普通文字颜色");
        } else if (type == 2) {
            Logger.d("ChattingUICustom getCustomTextColor  超链接颜色");
        } else if (type == 3) {
            Logger.d("ChattingUICustom getCustomTextColor  数字颜色");
        }

        // The type only picks a log line; the color always comes from the superclass, so all three
        // text kinds keep the SDK defaults.
        return super.getCustomTextColor(conversation, self, type);
    }

    /**
     * 判断是否显示名字
     *
     * @param conversation 当前会话实例
     * @param self         标识是哪一方的消息，self为true时则是自己发的消息，为false时是对方发的消息
     */
    @Override
    public boolean needShowName(YWConversation conversation, boolean self) {
        // 仅对方在店铺会话或群会话中的消息显示昵称
        if (self == false) {
            // Only the other side's messages reach here; of those, only SHOP and Tribe
            // conversations show the sender name.
            YWConversationType type = conversation.getConversationType();
            return (type == YWConversationType.SHOP || type == YWConversationType.Tribe);
        }
        return false;
    }

    /**
     * 是否隐藏标题栏
     */
    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        //返回false,则显示定制自定义titleview
        return false;
    }

    /**
     * 当 <tt>needHideTitleView</tt> 方法返回false，可以定制标题布局
     *
     * @param fragment     当前fragment
     * @param context      当前context
     * @param inflater     用于加载布局资源
     * @param conversation
     */
    @Override
    public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        // The throwaway RelativeLayout only gives the inflater a parent for resolving layout
        // params; with attachToRoot false the view stays detached and the SDK adds it itself.
        View view = inflater.inflate(R.layout.yw_custom_chatting_title, new RelativeLayout(context), false);
        TextView mTitle = (TextView) view.findViewById(R.id.title);
        String titleText = null;
        if (conversation.getConversationType() == YWConversationType.SHOP) {
            //店铺会话以会话ID的短ID作为标题
            titleText = AccountUtils.getShortUserID(conversation.getConversationId());
        }
        // For non-SHOP conversations titleText stays null, so the title text from the layout is
        // kept.
        if (!TextUtils.isEmpty(titleText)) {
            mTitle.setText(titleText);
        }

        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // getActivity() is null once the fragment is detached, so a late click does
                // nothing instead of throwing.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
            }
        });
        return view;
    }


    /**
     * 聊天界面放大控件标题栏右边按钮的点击监听
     */
    @Override
    public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage msg) {
        //默认采取平台的逻辑。
        return false;
    }

    /**
     * 定制图片存储路径
     */
    @Override
    public String getImageSavePath(Fragment fragment, YWMessage msg) {
        Logger.d("ChattingUICustom getImageSavePath = " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/eSmartCam");
        // The path is the external storage root plus "/eSmartCam", with no trailing separator, for
        // example "/storage/emulated/0/eSmartCam".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/eSmartCam";
    }

    /**
     * 设置默认头像图片
     */
    @Override
    public int getDefaultHeadImageResId() {
        return R.drawable.ipc_logo;
    }

    /**
     * 是否设置圆角头像
     */
    @Override
    public boolean isNeedRoundRectHead() {
        return true;
    }

    /**
     * 圆角半径
     */
    @Override
    public int getRoundRectRadius() {
        // Applies together with isNeedRoundRectHead returning true; when it is false no rounding
        // happens.
        return 10;
    }

    /**
     * 设置是否启用自定义插件，仅对群会话启用
     */
    @Override
    public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent) {
        Logger.d("ChattingUICustom isUseChattingCustomViewAdvice ************");
        if (intent != null) {
            // Both extras must be present; the defaults 0 and -1 below then fail the checks, so a
            // missing value never enables the custom view.
            if (intent.hasExtra("extraTribeId")
                    && intent.hasExtra("conversationType")) {
                long tribeId = intent.getLongExtra("extraTribeId", 0);
                int conversationType = intent.getIntExtra("conversationType", -1);
                Logger.d("ChattingUICustom isUseChattingCustomViewAdvice *** tribeId = " + tribeId);
                Logger.d("ChattingUICustom isUseChattingCustomViewAdvice *** conversationType = " + conversationType);
                // For example, tribeId 5 with conversationType equal to Tribe.getValue() returns
                // true, while tribeId 0 or any other type returns false.
                if (tribeId > 0 && conversationType == YWConversationType.Tribe.getValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 启用了自定义聊天插件，返回定制的插件view
     */
    @Override
    public View getChattingFragmentCustomViewAdvice(Fragment fragment, Intent intent) {
        Logger.d("ChattingUICustom getChattingFragmentCustomViewAdvice ************");
        // Even when isUseChattingCustomViewAdvice returns true, no custom view is supplied.
        return null;
    }

    /**
     * Set on each onStart from the intent; it stays false until onStart runs or when the extra is
     * absent.
     */
    private boolean mIsMyComputerConv = false;

    @Override
    public void onStart(Fragment fragment, Intent intent, ChattingDetailPresenter chattingDetailPresenter) {
        super.onStart(fragment, intent, chattingDetailPresenter);
        // The intent is read without a null check, so onStart needs a non-null intent.
        mIsMyComputerConv = intent.getBooleanExtra("extraMyComputer", false);
    }

    boolean isMyComputerConv() {
        return mIsMyComputerConv;
    }

    /**
     * 设置是否隐藏聊天输入栏
     *
     * @param conversation 当前会话实例
     */
    @Override
    public boolean needHideChattingReplyBar(YWConversation conversation) {
        //返回false，表示页面展示有聊天输入栏
        return false;
    }

    /**
     * 设置是否隐藏语音按钮
     */
    @Override
    public boolean needHideVoiceView() {
        // Returning true hides the voice button in the reply bar.
        return true;
    }

    /**
     * @return 聊天底部栏的高度，单位为dp
     */
    @Override
    public int getCustomChattingReplyBarHeight() {
        return 0;
    }

    /**
     * @return 输入框的高度，单位为dp
     */
    @Override
    public int getCustomChattingInputEditTextHeight() {
        return 0;
    }

    @Override
    public int getChattingBackgroundResId() {
        // Like the other resource getters below, this returns 0 rather than a drawable id.
        return 0;
    }

    /**
     * 表情按钮背景资源id
     */
    @Override
    public int getFaceViewBgResId() {
        return 0;
    }


    /**
     * 插件按钮选中背景资源
     */
    @Override
    public int getExpandViewCheckedBgResId() {
        return 0;
    }

    /**
     * 插件按钮未选中背景资源
     */
    @Override
    public int getExpandViewUnCheckedBgResId() {
        return 0;
    }

    /**
     * 设置发送按钮背景id
     */
    @Override
    public int getSendButtonBgId() {
        return 0;
    }

    /**
     * 设置语音按钮背景
     */
    @Override
    public int getVoiceViewBgResId() {
        return 0;
    }

    /**
     * 设置键盘背景
     */
    @Override
    public int getKeyboardViewBgResId() {
        return 0;

    }

    @Override
    public void onItemClick(IYWContact contact, YWMessage ywMessage, Bitmap bitmap, String uri) {
        Logger.d("ChattingUICustom onItemClick " + uri);
    }

    /**
     * 若返回true，仅仅支持语音
     */
    @Override
    public boolean onlySupportAudio() {

        return false;
    }

    /**
     * 只有在onlySupportAudio返回true时，起作用
     */
    @Override
    public void onSetAudioContentImage(ImageView imageButton, int speechMode, int viewId) {

    }

    /**
     * 左侧图片气泡
     *
     * @param bm 未处理的图片
     * @return 处理后的图片
     */
    @Override
    public Bitmap processBitmapOfLeftImageMsg(Bitmap bm) {
        // The output has the same size as the input and is fully transparent at first, so pixels
        // outside the bubble stay transparent.
        Bitmap output = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap distBitmap = YWIMImageUtils.getFromCacheOrDecodeResource(R.drawable.left_bubble);
        // The nine-patch chunk lets the bubble stretch to any image size without distorting its
        // corners and tail.
        NinePatch np = new NinePatch(distBitmap, distBitmap.getNinePatchChunk(), null);
        //first just draw the background.


        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        //The src area covers the whole image
        Rect rectSrc = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        //The bubble fills the same area
        RectF rectDst = new RectF(0, 0, bm.getWidth(), bm.getHeight());
        //Draw the bubble.
        np.draw(canvas, rectDst);
        canvas.drawARGB(0, 0, 0, 0);
        //Draw the image only where the bubble is
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        // With SRC_ATOP each image pixel is drawn only where the bubble pixel below it is opaque,
        // and the bubble's alpha is kept. A corner pixel outside the rounded bubble shape (alpha
        // 0) therefore stays transparent, and the image takes the bubble's outline.
        canvas.drawBitmap(bm, rectSrc, rectSrc, paint);
        return output;
    }


    /**
     * 右侧图片气泡
     */
    @Override
    public Bitmap processBitmapOfRightImageMsg(Bitmap bm) {
        Bitmap output = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);

        // Same steps as processBitmapOfLeftImageMsg; only the right_bubble drawable differs.
        Bitmap distBitmap = YWIMImageUtils.getFromCacheOrDecodeResource(R.drawable.right_bubble);
        NinePatch np = new NinePatch(distBitmap, distBitmap.getNinePatchChunk(), null);
        //first just draw the background.


        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        //The src area covers the whole image
        Rect rectSrc = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        //The bubble fills the same area
        RectF rectDst = new RectF(0, 0, bm.getWidth(), bm.getHeight());
        //Draw the bubble.
        np.draw(canvas, rectDst);
        canvas.drawARGB(0, 0, 0, 0);
        //Draw the image only where the bubble is
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bm, rectSrc, rectSrc, paint);
        return output;
    }


    /**
     * 设置气泡图片ID
     *
     * @param conversation 当前会话实例
     * @param msg          消息实例
     * @param self         标识是哪一方的消息，self为true时则是自己发的消息，为false时是对方发的消息
     * @return 返回自定义气泡图资源ID
     */
    @Override
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage msg, boolean self) {
        int bgId = R.drawable.yw_talk_pic_pop_r_bg;
        Logger.d("ChattingUICustom getMsgBackgroundResId self = " + self);
        if (self) {
            //自己的气泡图不定制，还采用SDK默认
            bgId = super.getMsgBackgroundResId(conversation, msg, true);
        } else {
            //按消息子类型选择对方消息的气泡
            int subType = msg.getSubType();
            Logger.d("ChattingUICustom getMsgBackgroundResId msgType = " + subType);
            switch (subType) {
                case 0:
                case 2:
                    // This branch runs only when self is false, so the ternary always yields
                    // yw_talk_pop_l_bg for subtypes 0 and 2.
                    bgId = self ? R.drawable.yw_talk_pop_r_bg : R.drawable.yw_talk_pop_l_bg;
                    break;
                case 1:
                    if (!self) {
                        // Subtypes 1 and 3 share the left picture bubble.
                        bgId = R.drawable.yw_talk_pic_pop_l_bg;

                    }
                    break;
                case 3:
                    if (!self) {
                        bgId = R.drawable.yw_talk_pic_pop_l_bg;
                    }
                    break;
                case 8:
                    // Within this branch self is false, so subtype 8 always gets
                    // aliwx_comment_l_bg.
                    if (self) {
                        bgId = R.drawable.aliwx_comment_r_bg;
                    } else {
                        bgId = R.drawable.aliwx_comment_l_bg;
                    }
                    break;
                case 66:
                case 17:
                    // Subtypes 66 and 17 return -1 instead of a drawable id.
                    bgId = -1;
                    break;
                default:
                    // Any other subtype falls back to the SDK's bubble for the other side.
                    bgId = super.getMsgBackgroundResId(conversation, msg, self);
                    break;
            }
        }
        return bgId;
    }

    /**
     * 聊天图片是否做圆角处理
     */
    @Override
    public boolean needRoundChattingImage() {
        return true;
    }

    /**
     * 聊天图片圆角半径，单位为dp
     */
    @Override
    public float getRoundRadiusDps() {
        // Applies only because needRoundChattingImage returns true.
        return 12.6f;
    }

    /**
     * 输入栏是否对齐
     */
    @Override
    public boolean needAlignReplyBar() {
        return true;
    }
}
