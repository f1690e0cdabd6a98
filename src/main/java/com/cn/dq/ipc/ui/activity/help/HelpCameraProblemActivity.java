/*
 * Shows the camera help menu and starts the matching help screen for each tapped entry. The video
 * instructions and device troubleshooting entries go through designationStartActivity, which puts
 * an int under the "question and answer" key for HelpUseDescriptionActivity; the other entries
 * start their screen directly. The troubleshooting and FAQ entries are set visible only for a
 * Chinese locale. The activity registers itself with AppManager on creation, removes itself on
 * back, and clears the image loader cache each time it starts.
 */
package com.cn.dq.ipc.ui.activity.help;

import android.content.Intent;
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
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.util.DeviceUtil;

public class HelpCameraProblemActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.install_desc)
    TextView installDesc;
    @BindView(R.id.instruction_desc)
    TextView instructionDesc;
    @BindView(R.id.dev_troubleshooting_instructions)
    LinearLayout devTroubleshootingInstructions;
    @BindView(R.id.frequently_asked_questions)
    LinearLayout frequentlyAskedQuestions;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_camera_problem;
    }

    @Override
    protected void initView() {
        // Titles and descriptions come from string resources, so they follow the device language.
        toolbarTitle.setText(R.string.user_help_use_Instructions);
        installDesc.setText(getString(R.string.help_desc_new));
        instructionDesc.setText(getString(R.string.user_help_use_video_and_instructions));
        // Only ever sets VISIBLE; in other locales the two entries keep the visibility the layout
        // gives them.
        if (DeviceUtil.isChinese(this)) {
            devTroubleshootingInstructions.setVisibility(View.VISIBLE);
            frequentlyAskedQuestions.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);//添加页面到回退栈
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, not just the first start, so cached images are
        // dropped each time the screen becomes visible again.
        ImageLoaderManager.getInstance().clearAllCache(this);//在此处清除缓存
    }

    @Override
    public void onBackPressed() {
        // Removes the activity from AppManager before the default back handling finishes it.
        AppManager.getAppManager().finishActivity(this);//把页面移除出回退栈
        super.onBackPressed();
    }

    @OnClick({R.id.toolbar_back, R.id.help_install_video_and_feedback, R.id.help_use_video_and_feedback, R.id.dev_troubleshooting_instructions, R.id.frequently_asked_questions})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                // Reuses the back handling, so the toolbar arrow also removes the activity from
                // AppManager.
                onBackPressed();
                break;
            case R.id.help_install_video_and_feedback:
                startActivity(new Intent(this, HelpInstallationNotesActivity.class));
                break;
            case R.id.help_use_video_and_feedback:
                // This case and the troubleshooting case differ only in the Config value passed to
                // designationStartActivity.
                designationStartActivity(Config.INSTRUCTIONS_FOR_USE);
                break;
            case R.id.dev_troubleshooting_instructions:
                designationStartActivity(Config.DEV_TROUBLESHOOTING);
                break;
            case R.id.frequently_asked_questions:
                startActivity(new Intent(this, HelpQuestionAndAnswer.class));
                break;
        }
    }

    private void showConnectMode1() {
        // Skips the dialog when the activity is finishing, because showing a dialog on a closing
        // window can fail.
        if (!isFinishing()) {
            MaterialDialog dialogMode = new MaterialDialog.Builder(this)
                    .title(R.string.user_help_select_config_camera_mode)
                    .items(R.array.connect_mode1)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            Intent intent = new Intent(HelpCameraProblemActivity.this, HelpPhotoViewPagerActivity.class);
                            // Maps list position to help_image_type out of order: position 0 gives
                            // 2, position 1 gives 1 and position 2 gives 3. A position beyond 2
                            // starts the viewer with no extra.
                            switch (position) {
                                case 0:
                                    intent.putExtra("help_image_type", 2);
                                    break;
                                case 1:
                                    intent.putExtra("help_image_type", 1);
                                    break;
                                case 2:
                                    intent.putExtra("help_image_type", 3);
                                    break;
                            }
                            startActivity(intent);
                        }
                    }).positiveText(android.R.string.cancel)
                    .build();
            dialogMode.show();
        }
    }

    private void showConnectMode2() {
        if (!isFinishing()) {
            MaterialDialog mDialog = new MaterialDialog.Builder(this)
                    .title(R.string.user_help_use_Instructions)
                    .items(R.array.help_use_description_mode)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            Intent intent = new Intent(HelpCameraProblemActivity.this, HelpPhotoViewPagerActivity.class);
                            // Here positions 0 to 3 map to help_image_type 4 to 7 in order; for
                            // example, position 2 gives 6.
                            switch (position) {
                                case 0:
                                    intent.putExtra("help_image_type", 4);
                                    break;
                                case 1:
                                    intent.putExtra("help_image_type", 5);
                                    break;
                                case 2:
                                    intent.putExtra("help_image_type", 6);
                                    break;
                                case 3:
                                    intent.putExtra("help_image_type", 7);
                                    break;
                            }
                            startActivity(intent);
                        }
                    }).positiveText(android.R.string.cancel).build();
            mDialog.show();
        }
    }

    private void designationStartActivity(int uiType) {
        Intent intent = new Intent(this, HelpUseDescriptionActivity.class);
        // The key contains spaces and must match exactly wherever it is read;
        // HelpDetailedDescription reads the same key with a default of 0.
        intent.putExtra("question and answer", uiType);
        startActivity(intent);
    }
}
