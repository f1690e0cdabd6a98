/*
 * Lets the user pick three different security questions from a string-array resource, type an
 * answer for each, and send them to the server. Tapping a question row opens a picker dialog. A
 * chosen entry is stored as a "row_question" key in question1Key to question3Key, and
 * selectedQuestionKeys is rebuilt from those three fields. The picker uses that list to refuse a
 * question already taken by any row. The submit button checks the network, the answers and the
 * keys, builds a JSON payload of hashed answers, and asks for confirmation before posting it. On
 * success it publishes an RxBus event and leaves through onBackPressed.
 */
package com.callatro.module.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.http.RetrofitClient;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.callatro.module.user.adapter.MultiLanguageAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Registered with ARouter under this path, so callers open the screen by this route string rather
 * than by class.
 */
@Route(path = "/user/SecurityQuestionActivity")
public class SecurityQuestionActivity extends BaseActivity {

    // region UI
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.ll_question_1)
    LinearLayout llQuestion1;
    @BindView(R.id.tv_question_1)
    TextView tvQuestion1;
    @BindView(R.id.iv_more_question_1)
    ImageView ivMoreQuestion1;
    @BindView(R.id.et_answer_1)
    EditText etAnswer1;

    @BindView(R.id.ll_question_2)
    LinearLayout llQuestion2;
    @BindView(R.id.tv_question_2)
    TextView tvQuestion2;
    @BindView(R.id.iv_more_question_2)
    ImageView ivMoreQuestion2;
    @BindView(R.id.et_answer_2)
    EditText etAnswer2;

    @BindView(R.id.ll_question_3)
    LinearLayout llQuestion3;
    @BindView(R.id.tv_question_3)
    TextView tvQuestion3;
    @BindView(R.id.iv_more_question_3)
    ImageView ivMoreQuestion3;
    @BindView(R.id.et_answer_3)
    EditText etAnswer3;

    @BindView(R.id.bt_bind_security_question)
    TextView btBindSecurityQuestion;

    // endregion

    // region data
    private MaterialDialog questionDialog;
    /**
     * Replaced by a freshly built dialog on every submit that passes validation.
     */
    private MaterialDialog confirmDialog;
    /**
     * Filled once in initData. A question's position in this list is the row number used in the
     * picker and in every stored key.
     */
    private List<String> questions;
    /**
     * Null until the user picks a question for the first row, then "0_<position>". Keys 2 and 3
     * follow the same rule with prefixes 1 and 2, and all three must be non-empty before submit is
     * allowed.
     */
    private String question1Key;
    private String question2Key;
    private String question3Key;

    //元素为：问题key_问题index 如：1_1
    private List<String> selectedQuestionKeys = new ArrayList<>();

    // endregion

    //region class method

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_security_question;
    }


    @Override
    protected void initData() {
        // The order of the string-array fixes each question's index, so reordering the resource
        // changes which key is sent for the same text. Arrays.asList returns a fixed-size list, so
        // it cannot be added to or removed from.
        questions = Arrays.asList(getResources().getStringArray(R.array.user_security_question_array));
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(R.string.common_lock_set_safe_question);
        etAnswer1.addTextChangedListener(answer1Watcher);
        etAnswer2.addTextChangedListener(answer2Watcher);
        etAnswer3.addTextChangedListener(answer3Watcher);
        // Click streams are attached here, after the views are bound, because every RxView.clicks
        // call needs a non-null view.
        bindClickListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is removed from AppManager only in onBackPressed. A successful submit
        // also goes through onBackPressed.
        AppManager.getAppManager().addActivity(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed(), so the activity is dropped from AppManager even though
        // it is already finishing.
        AppManager.getAppManager().removeActivity(this);
    }

    private void showQuestionPicker(final int index) {
        String title = "";
        // Shows the open arrow on the tapped row and closed arrows on the other two while its
        // picker is up.
        updateDropdownIcons(index);
        // Any index outside 0 to 2 leaves the title empty.
        if (index == 0) {
            title = getString(R.string.common_lock_question_hint_1);
        } else if (index == 1) {
            title = getString(R.string.common_lock_question_hint_2);
        } else if (index == 2) {
            title = getString(R.string.common_lock_question_hint_3);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(title)
                .customView(R.layout.user_dialog_text_list, true)
                .canceledOnTouchOutside(false);
        // A new dialog is built on every tap. The field always holds the latest one, which the
        // click listeners below dismiss.
        questionDialog = builder.build();
        TextView cancel = (TextView) questionDialog.getCustomView().findViewById(R.id.user_security_question_cancel);
        RecyclerView recyclerView = (RecyclerView) questionDialog.getCustomView().findViewById(R.id.security_question_list);
        // Every question starts unchecked, so the picker never marks the row's current choice.
        SparseBooleanArray checkedStates = new SparseBooleanArray(questions.size());
        for (int i = 0; i < questions.size(); i++) {
            checkedStates.put(i, false);
        }
        MultiLanguageAdapter adapter = new MultiLanguageAdapter(questions, checkedStates);
        adapter.setHasStableIds(true);
        final int finalIndex = index;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A rejected pick shows a toast and changes nothing, but the dialog still closes.
                // A valid pick closes all arrows (4 matches no row) and stores the choice.
                if (isQuestionUnused(position)) {
                    updateDropdownIcons(4);
                    selectQuestion(finalIndex, position);
                }
                questionDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionDialog.dismiss();
            }
        });

        // Prevents showing a dialog on an activity that is already finishing.
        if (!this.isFinishing()) {
            questionDialog.show();
        }
    }

    /**
     * Returns false, and shows a "do not repeat" toast, when any stored key ends with
     * "_<startId>". For example, with keys ["0_2", "1_5"], startId 5 is refused and 3 is allowed.
     * The row being edited is included in the check, so picking its current question again is also
     * refused.
     */
    private boolean isQuestionUnused(int startId) {
        if (!selectedQuestionKeys.isEmpty()) {
            // The leading underscore makes the match cover the whole question part. For example,
            // "0_11" does not end with "_1".
            String key = "_".concat(String.valueOf(startId));
            for (int i = 0; i < selectedQuestionKeys.size(); i++) {
                if (selectedQuestionKeys.get(i).trim().endsWith(key)) {
                    showToastWithImg(R.string.common_not_repeat_set, R.drawable.common_ic_toast_failed);
                    return false;
                }
            }
        }
        return true;
    }

    private TextWatcher answer1Watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher answer2Watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher answer3Watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The checks run in order (network, answer 1, answer 2, answer 3, question keys), and only the
     * first failure is reported. Answers count as empty after trimming, so a field holding only
     * spaces fails.
     */
    private boolean checkAnswersValid() {
        if (!NetUtils.isNetworkConnected()) {
            showShortErrorToast(785);
            return false;
        }
        if (!etAnswer1.getText().toString().trim().isEmpty()) {
            if (!etAnswer2.getText().toString().trim().isEmpty()) {
                if (!etAnswer3.getText().toString().trim().isEmpty()) {
                    if (!StringUtils.isEmpty(question1Key) && !StringUtils.isEmpty(question2Key) && !StringUtils.isEmpty(question3Key)) {
                        return true;
                    }
                    showToastWithImg(R.string.common_lock_please_question, R.drawable.common_ic_toast_failed);
                    return false;
                }
                showToastWithImg(R.string.common_lock_please_enter_answer_1, R.drawable.common_ic_toast_failed);
                return false;
            }
            showToastWithImg(R.string.common_lock_please_enter_answer_1, R.drawable.common_ic_toast_failed);
            return false;
        }
        showToastWithImg(R.string.common_lock_please_enter_answer_1, R.drawable.common_ic_toast_failed);
        return false;
    }

    /**
     * event is the full JSON payload built by the submit click. Nothing is sent unless the
     * positive button is pressed.
     */
    private void showConfirmDialog(final String event) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(getString(R.string.common_warm_reminder))
                .content(getString(R.string.common_lock_question_confirm_again))
                .canceledOnTouchOutside(false)
                .positiveText(R.string.common_confirm)
                .negativeText(R.string.common_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The loading indicator shown here is hidden in both the success and the
                        // error callback of the request.
                        showLoading();
                        submitSecurityQuestion(event);
                    }
                });
        confirmDialog = builder.build();

        if (!isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void submitSecurityQuestion(String event) {
        // Sends the session token, account and user id along with the payload. The Observable is
        // subscribed once per confirmed submit.
        RetrofitClient.getDefault(ApiHttp.HOST_TYPE).setSecurityQuestion(UserSession.getToken(), (UserSession.getAccount()), String.valueOf(AppConfig.getUserId()), event)
                .compose(RxSchedulers.io_main())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String response) {
                        hideLoading();
                        // Only a parsed type of 0 counts as success. Any other value keeps the
                        // user on the screen with a failure toast.
                        if (JsonParser.getType(response) == 0) {
                            RxBus.getInstance().post("event_set_security_question", 0);
                            // Leaving through onBackPressed also removes the activity from
                            // AppManager.
                            onBackPressed();
                        } else {
                            showToastWithImg(R.string.common_change_failed, R.drawable.common_ic_toast_failed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Logger.e("SecurityQuestionActivity--call-throwable->" + throwable);
                        // The toast appends the throwable's text to the failure message, so the
                        // raw error is shown to the user.
                        showToastWithImg(getString(R.string.common_change_failed).concat("-->").concat(throwable.toString()), R.drawable.common_ic_toast_failed);
                    }
                });
    }

    /**
     * throttleFirst passes the first click and drops further clicks on the same view for 2
     * seconds, which stops double taps from opening two pickers or two confirm dialogs.
     */
    private void bindClickListeners() {
        RxView.clicks(toolbarBack)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(click -> onBackPressed());
        RxView.clicks(llQuestion1)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void click) {
                        //问题1的按钮
                        showQuestionPicker(0);
                    }
                });
        RxView.clicks(llQuestion2)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void click) {
                        //问题2的按钮
                        showQuestionPicker(1);
                    }
                });
        RxView.clicks(llQuestion3)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void click) {
                        //问题3的按钮
                        showQuestionPicker(2);
                    }
                });
        RxView.clicks(btBindSecurityQuestion)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void click) {
                        if (checkAnswersValid()) {
                            // Resulting shape, e.g. keys "0_2", "1_0", "2_5":
                            // {"ask_answer":"[{\"0_2\":h1},{\"1_0\":h2},{\"2_5\":h3}]"}, where
                            // each h is StringUtils.md5Password of the trimmed answer.
                            String sendEventName = "ask_answer";
                            List<String> questionIds = new ArrayList<>();
                            List<Map<String, String>> questionAnswers = new ArrayList<>();//对每个问题的回答
                            Map<String, String> item1 = new HashMap<>();
                            // Each answer is trimmed before hashing, so "  blue " and "blue" give
                            // the same value. Each map holds a single entry, keyed by that row's
                            // question key.
                            item1.put(question1Key, StringUtils.md5Password(etAnswer1.getText().toString().trim()));
                            Map<String, String> item2 = new HashMap<>();
                            item2.put(question2Key, StringUtils.md5Password(etAnswer2.getText().toString().trim()));
                            Map<String, String> item3 = new HashMap<>();
                            item3.put(question3Key, StringUtils.md5Password(etAnswer3.getText().toString().trim()));
                            questionAnswers.add(item1);
                            questionAnswers.add(item2);
                            questionAnswers.add(item3);

                            // the answer list is stored as a JSON string inside the outer object
                            Map<String, String> params = new HashMap<>();
                            params.put(sendEventName, JSON.toJSONString(questionAnswers));
                            showConfirmDialog(JSON.toJSONString(params));
                        }
                    }
                });
    }

    /**
     * 0, 1 and 2 open the matching row's arrow and close the other two. Any other value closes all
     * three.
     */
    private void updateDropdownIcons(int index) {
        if (index == 0) {
            ivMoreQuestion1.setImageResource(R.drawable.common_ic_dropdown_open);
            ivMoreQuestion2.setImageResource(R.drawable.common_ic_dropdown_close);
            ivMoreQuestion3.setImageResource(R.drawable.common_ic_dropdown_close);
        } else if (index == 1) {
            ivMoreQuestion1.setImageResource(R.drawable.common_ic_dropdown_close);
            ivMoreQuestion2.setImageResource(R.drawable.common_ic_dropdown_open);
            ivMoreQuestion3.setImageResource(R.drawable.common_ic_dropdown_close);
        } else if (index == 2) {
            ivMoreQuestion1.setImageResource(R.drawable.common_ic_dropdown_close);
            ivMoreQuestion2.setImageResource(R.drawable.common_ic_dropdown_close);
            ivMoreQuestion3.setImageResource(R.drawable.common_ic_dropdown_open);
        } else {
            ivMoreQuestion1.setImageResource(R.drawable.common_ic_dropdown_close);
            ivMoreQuestion2.setImageResource(R.drawable.common_ic_dropdown_close);
            ivMoreQuestion3.setImageResource(R.drawable.common_ic_dropdown_close);
        }
    }

    /**
     * column is the answer row (0 to 2), and row is the question's position in questions. For
     * example, column 1 and row 3 give key "1_3", and tvQuestion2 shows questions.get(3).
     */
    private void selectQuestion(int column, int row) {
        String key = String.valueOf(column).concat("_").concat(String.valueOf(row));
        String question = questions.get(row);
        if (column == 0) {
            tvQuestion1.setText(question);
            question1Key = key;
        } else if (column == 1) {
            tvQuestion2.setText(question);
            question2Key = key;
        } else if (column == 2) {
            tvQuestion3.setText(question);
            question3Key = key;
        }
        // The list is rebuilt from the three fields rather than appended to, so a row that changes
        // its question releases its old one. A column outside 0 to 2 changes no field, but the
        // list is still rebuilt.
        selectedQuestionKeys.clear();
        if (!StringUtils.isEmpty(question1Key)) {
            selectedQuestionKeys.add(question1Key);
        }
        if (!StringUtils.isEmpty(question2Key)) {
            selectedQuestionKeys.add(question2Key);
        }
        if (!StringUtils.isEmpty(question3Key)) {
            selectedQuestionKeys.add(question3Key);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //endregion

}
