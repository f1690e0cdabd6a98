/*
 * Serves two screens from one layout, chosen by the "question and answer" intent extra. When the
 * extra is missing or equals Config.INSTRUCTIONS_FOR_USE, the screen shows usage instructions and
 * videos. Any other value turns it into a troubleshooting screen: three rows are relabeled with
 * new text and icons, and three hidden rows are shown. Each tap then goes to one of three places,
 * depending on that mode. It can open a usage-topic picker that launches
 * HelpPhotoViewPagerActivity, a region-specific video page, or HelpDetailedDescription with a
 * fixed id from 12 to 17.
 */
package com.cn.dq.ipc.ui.activity.help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.util.DeviceUtil;

/**
 * 使用说明界面
 */

public class HelpUseDescriptionActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    // 标题
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.help_and_use_description)
    LinearLayout helpAndUseDescription;
    @BindView(R.id.tv_help_and_use_description)
    TextView tvHelpAndUseDescription;//文本描述
    @BindView(R.id.help_and_use_video)
    LinearLayout helpAndUseVideo;
    @BindView(R.id.iv_help_and_use_video)
    ImageView ivHelpAndUseVideo;
    @BindView(R.id.tv_help_and_use_video)
    TextView tvHelpAndUseVideo;
    @BindView(R.id.help_and_use_more_video)
    LinearLayout helpAndUseMoreVideo;
    @BindView(R.id.iv_help_and_use_more_video)
    ImageView ivHelpAndUseMoreVideo;
    @BindView(R.id.tv_help_and_use_more_video)
    TextView tvHelpAndUseMoreVideo;

    @BindView(R.id.help_login_fail_net)
    LinearLayout helpLoginFailNet;
    @BindView(R.id.help_login_fail_uuid)
    LinearLayout helpLoginFailUuid;
    @BindView(R.id.help_register_fail)
    LinearLayout helpRegisterFail;


    /**
     * Stores the value of the launching extra. Its only later use is through
     * isInstructionsForUseType.
     */
    private int type;

    /**
     * Decides, in initView and in every row click, whether this is the usage-instructions screen
     * or the troubleshooting screen.
     */
    private boolean isInstructionsForUseType = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_use_description;
    }

    /**
     * 跳转界面区分
     */
    @Override
    protected void initView() {
        // 获取Intent中定义的标识，判断是哪个界面启动
        type = getIntent().getIntExtra("question and answer", Config.INSTRUCTIONS_FOR_USE);
        // 是否是使用说明视频和说明的跳转
        isInstructionsForUseType = (type == Config.INSTRUCTIONS_FOR_USE);
        // 判断来源
        if (isInstructionsForUseType) {
            // 使用说明与视频
            toolbarTitle.setText(R.string.user_help_use_video_and_instructions);
        } else {
            // 常见问题
            toolbarTitle.setText(getText(R.string.exclusion_instructions));
            // In troubleshooting mode the same three rows are reused for red lamp, blue lamp and
            // Wi‑Fi failure topics, so their click targets change in onClick as well.
            tvHelpAndUseDescription.setText(getText(R.string.red_lamp_status_description));
            tvHelpAndUseVideo.setText(getText(R.string.blue_lamp_status_description));
            tvHelpAndUseMoreVideo.setText(getText(R.string.wifi_fail));
            // 重置其它控件
            helpLoginFailNet.setVisibility(View.VISIBLE);
            // These three login and registration rows appear only in troubleshooting mode. Their
            // clicks go to detail ids 15–17 in either mode.
            helpLoginFailUuid.setVisibility(View.VISIBLE);
            helpRegisterFail.setVisibility(View.VISIBLE);
            // 替换图标
            ivHelpAndUseVideo.setImageResource(R.drawable.ic_installation_instructions);
            // 替换图标
            ivHelpAndUseMoreVideo.setImageResource(R.drawable.ic_installation_instructions);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * The first three rows branch on isInstructionsForUseType. The last three always open a fixed
     * detail id.
     */
    @OnClick({R.id.toolbar_back,
            R.id.help_and_use_description,
            R.id.help_and_use_video,
            R.id.help_and_use_more_video,
            R.id.help_login_fail_net,
            R.id.help_login_fail_uuid,
            R.id.help_register_fail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            // 文本描述
            case R.id.help_and_use_description:
                // In troubleshooting mode the row opens detail id 12. The other two mode-dependent
                // rows use 13 and 14, continuing after ids 0–11 from HelpQuestionAndAnswer.
                if (isInstructionsForUseType) {
                    // 使用说明与视频文本描述
                    showConnectMode1();
                } else {
                    // 常见问题 红色指示灯状态
                    designationStartActivity(12);
                }
                break;
            // 视频指引
            case R.id.help_and_use_video:
                // Calls the private startActivity(int) overload, which picks video 1. This is a
                // different method from the framework's startActivity(Intent).
                if (isInstructionsForUseType) {
                    // 使用说明与视频 视频描述1
                    startActivity(1);
                } else {
                    // 常见问题 蓝色指示灯状态
                    designationStartActivity(13);
                }
                break;
            // 更多视频
            case R.id.help_and_use_more_video:
                if (isInstructionsForUseType) {
                    // 使用说明与视频 视频指引2
                    startActivity(2);
                } else {
                    // 常见问题 wifi
                    designationStartActivity(14);
                }
                break;
            // 用户登录失败,APP网络配置正常
            case R.id.help_login_fail_net:
                // 详细描述界面
                designationStartActivity(15);
                break;
            // 用户登录失败,用户名和UUID的问题
            case R.id.help_login_fail_uuid:
                // 详细描述界面
                designationStartActivity(16);
                break;
            // 注册失败
            case R.id.help_register_fail:
                // 详细描述界面
                designationStartActivity(17);
                break;
        }
    }

    /**
     * 展示连接方式1的指南
     */
    private void showConnectMode1() {
        // Does not show the dialog once the activity is finishing, because its window is going
        // away.
        if (!HelpUseDescriptionActivity.this.isFinishing()) {
            // 使用说明Dialog
            MaterialDialog mDialog = new MaterialDialog.Builder(HelpUseDescriptionActivity.this)
                    .title(R.string.user_help_use_Instructions)
                    .items(R.array.help_use_description_mode)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                            // 图片跳转
                            Intent intent = new Intent(HelpUseDescriptionActivity.this, HelpPhotoViewPagerActivity.class);
                            // 0 摄像头列表 1主界面 2 消息 3 我
                            switch (position) {
                                // Rows 0–3 map to help_image_type codes 4–7, the usage topics that
                                // HelpPhotoViewPagerActivity.setPhotoIndex handles. Codes 1–3 are
                                // used by the installation help screen.
                                case 0:// 摄像头列表
                                    intent.putExtra("help_image_type", 4);
                                    break;
                                case 1:// 主界面
                                    intent.putExtra("help_image_type", 5);
                                    break;
                                case 2:// 消息
                                    intent.putExtra("help_image_type", 6);
                                    break;
                                case 3:// 我
                                    intent.putExtra("help_image_type", 7);
                                    break;
                            }
                            startActivity(intent);
                        }
                    })
                    .positiveText(android.R.string.cancel)
                    .build();
            mDialog.show();
        }
    }


    /**
     * 启动Activity
     */
    private void startActivity(int type) {
        // Chooses a video page by number, 1 or 2, and a region-specific address for each.
        // videoPath stays null for any other number.
        String videoPath = null;
        if (type == 1) {
            if (DeviceUtil.isChina()) {
                videoPath = "https://v.qq.com/x/page/z0621zgvj6g.html";
            } else {
                videoPath = "https://youtu.be/k5H9CkIYHSc";
            }
        } else if (type == 2) {
            if (DeviceUtil.isChina()) {
                videoPath = "http://m.v.qq.com/play/play.html?vid=h0694647n6h&ptag=4_6.1.1.21692_copy";
            } else {
                videoPath = "https://youtu.be/0CG7tl1Guow";
            }
        }
        // The general Exception branch only logs the error. It catches any failure other than a
        // missing handler app, such as a problem parsing the address.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(videoPath);
            intent.setData(content_url);
            // This call has an Intent argument, so it resolves to the framework's
            // Activity.startActivity(Intent) and does not call the enclosing int overload again.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showToastWithImg(R.string.user_help_not_browser, R.drawable.ic_toast_notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 看更多常见的问题指引
     */
    private void designationStartActivity(int position) {
        // Uses the same extra key as HelpQuestionAndAnswer, so both screens share one numbering
        // for detail pages.
        Intent intent = new Intent(HelpUseDescriptionActivity.this, HelpDetailedDescription.class);
        intent.putExtra("question and answer", position);
        startActivity(intent);
    }
}
