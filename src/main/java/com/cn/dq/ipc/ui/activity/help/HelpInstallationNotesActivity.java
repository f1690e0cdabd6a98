/*
 * Shows the installation-help screen, which offers a connection guide and up to three installation
 * videos depending on whether the device is a China build. Tapping the guide opens a list dialog
 * whose choice is turned into a help_image_type code and passed to HelpPhotoViewPagerActivity.
 * Tapping a video row maps the row to a type code, picks a hosted video page for that code and
 * region, and opens it with an ACTION_VIEW intent. If no app can handle the page, a toast is shown
 * instead. The activity registers itself with AppManager in onCreate and removes itself again when
 * back is pressed.
 */
package com.cn.dq.ipc.ui.activity.help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.util.DeviceUtil;
import com.jakewharton.rxbinding.view.RxView;

/**
 * 安装说明界面
 */

public class HelpInstallationNotesActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    // 标题
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    //视频指南
    @BindView(R.id.help_and_install_cube_video)
    LinearLayout helpAndInstallCubeVideo;
    @BindView(R.id.help_and_install_ptz_video)
    LinearLayout helpAndInstallPtzVideo;
    @BindView(R.id.help_and_install_liteos_video)
    LinearLayout helpAndInstallLiteOsVideo;

    /**
     * Holds the last chosen video address as a field, so startVideoActivity reads whatever earlier
     * calls left here when the current type sets nothing.
     */
    private String videoPath;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_installation_notes;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(R.string.help_desc_new);
        ViewGroup.LayoutParams param = toolbarTitle.getLayoutParams();
        // Sets the title width as a fixed raw pixel count on the layout params, which is not
        // scaled by screen density.
        param.width = 820;
        toolbarTitle.setLayoutParams(param);
        // The cube and PTZ rows are first made visible for every region, and the branch below then
        // changes only the cube and LiteOS rows.
        RxView.visibility(helpAndInstallCubeVideo).call(true);
        RxView.visibility(helpAndInstallPtzVideo).call(true);
        // 是否是国内产品
        if (!DeviceUtil.isChina()) {
            // 国外不显示视频帮助
            RxView.visibility(helpAndInstallCubeVideo).call(false);
            // Outside China only the PTZ row stays visible, because the cube and LiteOS rows are
            // both hidden here.
            RxView.visibility(helpAndInstallLiteOsVideo).call(false);
        }else {
            RxView.visibility(helpAndInstallLiteOsVideo).call(true);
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
     * Each video row passes its own type code to startVideoActivity: PTZ is 4, cube is 1 and
     * LiteOS is 5.
     */
    @OnClick({R.id.toolbar_back,
            R.id.help_and_installation_notes,
            R.id.help_and_install_ptz_video,
            R.id.help_and_install_cube_video,
            R.id.help_and_install_liteos_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.help_and_installation_notes:
                // 连接指南
                showConnectMode1();
                break;
            case R.id.help_and_install_ptz_video:
                startVideoActivity(4);
                break;
            case R.id.help_and_install_cube_video:
                startVideoActivity(1);
                break;
            case R.id.help_and_install_liteos_video:
                startVideoActivity(5);
                break;
        }
    }

    /**
     * 展示连接方式1的指南
     */
    private void showConnectMode1() {
        // Skips the dialog while the activity is finishing, because showing a dialog on a window
        // that is being torn down can fail.
        if (!HelpInstallationNotesActivity.this.isFinishing()) {
            // 连接指南Dialog
            MaterialDialog dialogMode = new MaterialDialog.Builder(HelpInstallationNotesActivity.this)
                    .title(R.string.user_help_select_config_camera_mode)
                    .items(R.array.connect_mode1)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                            Intent intent = new Intent(HelpInstallationNotesActivity.this, HelpPhotoViewPagerActivity.class);
                            // Maps the dialog row to the help_image_type codes that
                            // HelpPhotoViewPagerActivity.setPhotoIndex switches on: row 0 gives 2
                            // (QR code), row 1 gives 1 (sound wave) and row 2 gives 3 (wired).
                            switch (position) {
                                case 0:// 图形码配置
                                    intent.putExtra("help_image_type", 2);
                                    break;
                                case 1:// 声波配置
                                    intent.putExtra("help_image_type", 1);
                                    break;
                                case 2:// 有线配网
                                    intent.putExtra("help_image_type", 3);
                                    break;
                            }
                            startActivity(intent);
                        }
                    })
                    .positiveText(android.R.string.cancel)
                    .build();
            dialogMode.show();
        }
    }


    /**
     * 跳转安装说明视频
     */
    private void startVideoActivity(int type) {
        // Type 4 picks a region-specific page and type 1 always picks the same page. Type 5 sets a
        // page only for China builds.
        if (type == 4) {
            if (DeviceUtil.isChina()) {
                videoPath = "https://v.qq.com/x/page/t0621g44zbz.html";
            } else {
                videoPath = "https://youtu.be/iFQ5e1Wozdw";
            }
        } else if (type == 1) {
            videoPath = "https://v.qq.com/x/page/g0620jz3p9f.html";
        }else if(type == 5) {
            if (DeviceUtil.isChina()) {
                videoPath = "https://v.qq.com/x/page/c0779odaoh1.html";
            }
        }
        // Opens nothing when no page has been chosen; for example, that is the case for type 5
        // outside China on the first call.
        if (!TextUtils.isEmpty(videoPath)) {
            try {
                Intent intent = new Intent();
                // Uses a bare VIEW action with an http(s) URI, so the system resolves the page to
                // whichever browser or video app is installed.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(videoPath);
                intent.setData(content_url);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                showToastWithImg(R.string.user_help_not_browser, R.drawable.ic_toast_notice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
