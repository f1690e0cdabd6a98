/*
 * Help screen for camera installation that sets its toolbar title, registers itself with
 * ActivityStack on create, and reacts to three taps. The notes row opens a list dialog, and the
 * chosen item becomes a "help_image_type" extra (1, 2 or 3) for HelpPhotoViewPagerActivity. The
 * video row opens a video page through an ACTION_VIEW intent, with the address chosen by the
 * device locale. The back button hands the activity to ActivityStack.removeActivity.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.util.LocaleUtils;

public class HelpInstallationNotesActivity extends BaseActivity {


    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_installation_notes;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(R.string.help_desc_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
    }


    /**
     * These ids must match the ones wired in HelpInstallationNotesActivity_ViewBinding, and any
     * other id falls through the switch and does nothing.
     */
    @OnClick({R.id.toolbar_back, R.id.help_and_installation_notes, R.id.help_and_install_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_and_installation_notes:
                showConnectMode1();
                break;
            case R.id.help_and_install_video:
                startActivity();
                break;
            case R.id.toolbar_back:
                ActivityStack.getInstance().removeActivity(this);
                break;
        }
    }

    private void showConnectMode1() {
        // Skipped while the activity is finishing, so no dialog is attached to a window that is
        // going away.
        if (!this.isFinishing()) {
            new MaterialDialog.Builder(this)
                    .a(R.string.user_help_select_config_camera_mode).h(R.array.connect_mode1)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                            Intent intent = new Intent(HelpInstallationNotesActivity.this,HelpPhotoViewPagerActivity.class);
                            // The item index maps to type = index + 1, so picking the second row
                            // (which 1) sends help_image_type 2. The viewer uses that type to pick
                            // its title and captions. Any other index sends no extra.
                            switch (which) {
                                case 0:
                                    intent.putExtra("help_image_type",1);
                                    break;
                                case 1:
                                    intent.putExtra("help_image_type",2);
                                    break;
                                case 2:
                                    intent.putExtra("help_image_type",3);
                                    break;
                                default:
                                    break;
                            }
                            startActivity(intent);
                        }
                    }).j(android.R.string.cancel).c().show();
        }
    }

    /**
     * Despite the name, this takes no argument: it builds an ACTION_VIEW intent for a web address
     * and passes it to the platform startActivity(Intent).
     */
    private void startActivity() {
        String url = "https://www.youtube.com/watch?v=d_YWTkMIQiI&feature=youtu.be";
        boolean isChinese = LocaleUtils.isChineseLocale(this);
        // The default address is replaced only when LocaleUtils reports a Chinese locale.
        if (isChinese) {
            url = "http://v.youku.com/v_show/id_XMjk5OTUxODc1Mg==.html?spm=a2h3j.8428770.3416059.1";
        }
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

}
