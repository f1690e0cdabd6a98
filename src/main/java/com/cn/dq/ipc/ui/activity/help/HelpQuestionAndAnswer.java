/*
 * Lists frequently asked questions in a RecyclerView and opens HelpDetailedDescription for the
 * tapped one. initData fills the question texts, and the item click listener passes the tapped
 * position unchanged as the "question and answer" extra. Those ids are 0–11, which is the same
 * numbering HelpUseDescriptionActivity continues from 12 upward. The back arrow is wired through
 * an RxView click subscription.
 */
package com.cn.dq.ipc.ui.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.HelpQuestionAdapter;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 常见问题和解答
 */

public class HelpQuestionAndAnswer extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    // 帮助问题
    @BindView(R.id.help_question_rv)
    RecyclerView helpQuestionRv;
    // 标题
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    // 存储问题列表数据
    private List<String> questions = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_question_and_answer;
    }

    @Override
    protected void initView() {
        // getText keeps any styling in the string resource, unlike getString.
        toolbarTitle.setText(getText(R.string.frequently_asked_questions));
        // 设置数据
        HelpQuestionAdapter helpQuestionAdapter = new HelpQuestionAdapter(this, questions);
        // 设置适配器
        helpQuestionRv.setAdapter(helpQuestionAdapter);
        // recycler点击
        helpQuestionRv.addOnItemTouchListener(recyclerViewClick);
        // 返回
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            // Back is handled here through an RxView subscription instead of a ButterKnife click
            // binding.
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
    }

    /**
     * Twelve questions are added here, matching positions 0–11 in the click switch below.
     */
    @Override
    protected void initData() {
        // WiFi信息如何抓取
        questions.add("WiFi信息如何抓取");
        // IPC上电开机后云台转动异常
        questions.add("IPC上电开机后云台转动异常");
        // IPC绑定后突然无法连接
        questions.add("IPC绑定后突然无法连接");
        // 手机APP账号无法登陆
        questions.add("手机APP账号无法登陆");
        // 图像偏红
        questions.add("图像偏红");
        // APP升级固件提示失败
        questions.add("APP升级固件提示失败");
        // IPC死机重启
        questions.add("IPC死机重启");
        // IPC夜视效果问题
        questions.add("IPC夜视效果问题");
        // IPC对讲效果问题
        questions.add("IPC对讲效果问题");
        // 摇头机上电后不停摇头
        questions.add("摇头机上电后不停摇头");
        // 录像到TF卡后，无法在手机APP观看回放
        questions.add("录像到TF卡后，无法在手机APP观看回放");
        // 扫二维码失败
        questions.add("扫二维码失败");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    private OnItemClickListener recyclerViewClick = new OnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // 指定跳转到具体的某个界面
            switch (position) {
                // 收不到WIFI 信息如何抓取
                case 0:
                    designationStartActivity(0);
                    break;
                // IPC上点开机后云台转动异常
                case 1:
                    designationStartActivity(1);
                    break;
                // IPC绑定后可以登录，突然无法登录
                case 2:
                    designationStartActivity(2);
                    break;
                // 手机APP账号无法登录
                case 3:
                    designationStartActivity(3);
                    break;
                // 图像偏红
                case 4:
                    designationStartActivity(4);
                    break;
                // APP升级固件提示失败
                case 5:
                    designationStartActivity(5);
                    break;
                // IPC死机重启
                case 6:
                    designationStartActivity(6);
                    break;
                case 7:
                    designationStartActivity(7);
                    break;
                case 8:
                    designationStartActivity(8);
                    break;
                case 9:
                    designationStartActivity(9);
                    break;
                case 10:
                    designationStartActivity(10);
                    break;
                case 11:
                    designationStartActivity(11);
                    break;
            }
        }
    };


    /**
     * 指定跳转到具体的某个界面
     */
    private void designationStartActivity(int position) {
        // HelpDetailedDescription reads this id to choose its content. Ids 0–11 come from this
        // list and 12–17 from HelpUseDescriptionActivity.
        Intent intent = new Intent(HelpQuestionAndAnswer.this, HelpDetailedDescription.class);
        intent.putExtra("question and answer", position);
        startActivity(intent);
    }
}
