/*
 * Help screen for camera use instructions that sets its toolbar title, registers with
 * ActivityStack on create, and handles three taps. The description row opens a list dialog, and
 * the chosen item becomes a "help_image_type" extra of 4 to 7 for HelpPhotoViewPagerActivity. The
 * video row opens a video page through an ACTION_VIEW intent, with the address picked by the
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

public class HelpUseDescriptionActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_use_description;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(R.string.user_help_use_video_and_instructions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);

    }

    /**
     * These ids must match those wired in HelpUseDescriptionActivity_ViewBinding, and any other id
     * falls through the switch with no effect.
     */
    @OnClick({R.id.toolbar_back, R.id.help_and_use_description, R.id.help_and_use_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_and_use_description:
                showConnectMode1();
                break;
            case R.id.help_and_use_video:
                startActivity();
                break;
            case R.id.toolbar_back:
                ActivityStack.getInstance().removeActivity(this);
                break;
        }
    }

    private void showConnectMode1() {
        // Skipped while the activity is finishing, so no dialog is shown on a window that is going
        // away.
        if (!this.isFinishing()) {
            new MaterialDialog.Builder(this)
                    .a(R.string.user_help_use_Instructions).h(R.array.help_use_description_mode)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                            Intent intent = new Intent(HelpUseDescriptionActivity.this, HelpPhotoViewPagerActivity.class);
                            // The item index maps to type = index + 4, so the first row (which 0)
                            // sends 4 and the fourth (which 3) sends 7. These values select the
                            // viewer's use-help captions and title. Any other index sends no
                            // extra.
                            switch (which) {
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
     * and hands it to the platform startActivity(Intent).
     */
    private void startActivity() {
        String url = "https://www.youtube.com/watch?v=gLSRwWA7iow&feature=youtu.be";
        boolean isChinese = LocaleUtils.isChineseLocale(this);
        // The default address is swapped only when LocaleUtils reports a Chinese locale.
        if (isChinese) {
            url = "http://v.youku.com/v_show/id_XMjk5OTUxODc3Ng==.html?spm=a2h3j.8428770.3416059.1";
        }
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
