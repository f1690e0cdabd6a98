/*
 * Shows one help question and its answer, chosen by an int read from the launching intent under
 * the "question and answer" key. initData reads that int into type, and description maps it to a
 * title and content string resource. Values 0 to 11 keep the FAQ toolbar title set in initView,
 * values 12 to 17 replace it with the exclusion instructions title, and any other value leaves
 * both text views as the layout sets them. The back arrow and the system back both remove the
 * screen from AppManager before closing it.
 */
package com.cn.dq.ipc.ui.activity.help;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;

public class HelpDetailedDescription extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_detailed_description_title)
    TextView tvDetailedDescriptionTitle;
    @BindView(R.id.tv_detailed_description_content)
    TextView tvDetailedDescriptionContent;
    /**
     * Index of the shown entry; set only in initData and read only by description.
     */
    private int type;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_detailed_description;
    }

    @Override
    protected void initView() {
        // Default title for entries 0 to 11; description overwrites it for 12 to 17, so that
        // override holds only if initView runs before initData.
        toolbarTitle.setText(getText(R.string.frequently_asked_questions));

    }

    @Override
    protected void initData() {

        // A missing extra yields 0, so a launch without it shows the WiFi information entry.
        type = getIntent().getIntExtra("question and answer", 0);
        // Must follow the read above, because description switches on type.
        description();
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from AppManager, then lets the default handling finish it.
        AppManager.getAppManager().finishActivity(this);//把页面移除出回退栈
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        // Routes the toolbar arrow through onBackPressed, so both ways out share the same cleanup.
        onBackPressed();
    }

    private void description(){

        // For example, type 13 sets the toolbar to the exclusion instructions string, the title to
        // the blue lamp status string and the content to question_and_answer_14.
        switch (type) {
            case 0://wifi信息获取
                tvDetailedDescriptionTitle.setText(getText(R.string.wifi_information_capture));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_1));
                break;
            case 1://云台转动异常
                tvDetailedDescriptionTitle.setText(getText(R.string.ptz_rotation_abnormal));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_2));
                break;
            case 2://IPC连接不上
                tvDetailedDescriptionTitle.setText(getText(R.string.ipc_can_not_connect));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_3));
                break;
            case 3://APP登录不了什么原因
                tvDetailedDescriptionTitle.setText(getText(R.string.app_can_not_log_in));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_4));
                break;
            case 4://图像发红怎么处理
                tvDetailedDescriptionTitle.setText(getText(R.string.image_is_reddish));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_5));
                break;
            case 5://固件升级失败如何处理
                tvDetailedDescriptionTitle.setText(getText(R.string.firmware_prompt_failed));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_6));
                break;
            case 6://死锁时重新启动
                tvDetailedDescriptionTitle.setText(getText(R.string.deadlock_restart));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_7));
                break;
            case 7://夜视效果不理想如何处理
                tvDetailedDescriptionTitle.setText(getText(R.string.night_vision_problem));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_8));
                break;
            case 8://对讲效果问题
                tvDetailedDescriptionTitle.setText(getText(R.string.intercom_effect_problem));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_9));
                break;
            case 9://转动不停摇头
                tvDetailedDescriptionTitle.setText(getText(R.string.keep_shaking_head));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_10));
                break;
            case 10://无法回看录像
                tvDetailedDescriptionTitle.setText(getText(R.string.unable_to_watch_playback));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_11));
                break;
            case 11://扫码无效
                tvDetailedDescriptionTitle.setText(getText(R.string.scan_qr_code_failed));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_12));
                break;
            case 12://红灯状态说明
                // From this case on, entries belong to the troubleshooting group and set the
                // toolbar title themselves.
                toolbarTitle.setText(getText(R.string.exclusion_instructions));
                tvDetailedDescriptionTitle.setText(getText(R.string.red_lamp_status_description));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_13));
                break;
            case 13://蓝灯状态说明
                toolbarTitle.setText(getText(R.string.exclusion_instructions));
                tvDetailedDescriptionTitle.setText(getText(R.string.blue_lamp_status_description));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_14));
                break;
            case 14://wifi失败
                toolbarTitle.setText(getText(R.string.exclusion_instructions));
                tvDetailedDescriptionTitle.setText(getText(R.string.wifi_fail));
                // Cases 14, 15 and 17 share question_and_answer_15 as content and differ only in
                // title.
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_15));
                break;
            case 15://网络登录失败
                toolbarTitle.setText(getText(R.string.exclusion_instructions));
                tvDetailedDescriptionTitle.setText(getText(R.string.login_fail_net));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_15));
                break;
            case 16://登录失败, 使用UUID登录失败
                toolbarTitle.setText(getText(R.string.exclusion_instructions));
                tvDetailedDescriptionTitle.setText(getText(R.string.login_fail_uuid));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_16));
                break;
            case 17://注册失败
                toolbarTitle.setText(getText(R.string.exclusion_instructions));
                tvDetailedDescriptionTitle.setText(getText(R.string.register_fail));
                tvDetailedDescriptionContent.setText(getText(R.string.question_and_answer_15));
                break;
            // Out-of-range values, negatives included, change no text.
            default:
                break;
        }
    }
}
