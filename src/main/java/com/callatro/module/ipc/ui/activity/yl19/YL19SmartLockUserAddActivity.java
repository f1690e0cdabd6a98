/*
 * Collects a new smart-lock user's type, name, password length and password through dialogs, then
 * sends an add-user request over the socket client and waits for an event with the outcome.
 * initData uses the slot counts in the incoming YL19LockUserListInfo to decide which choices stay
 * open. Each dialog writes into the shared userItem or the two password strings. submitUser checks
 * those in a fixed order and, once all pass, starts a loading timeout before sending. The
 * add_lock_user events registered in onCreate end the wait by cancelling that timeout, and
 * timeOutHandler reports a timeout if no event comes.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import rx.functions.Action1;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.bean.Camera;
import com.callatro.lib.common.bean.cam.YL19LockUserItem;
import com.callatro.lib.common.bean.cam.YL19LockUserListInfo;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;
import com.cn.dq.ipc.R;
import app.cloudstorage.IpcJsonCodec;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Implements TimeOutHandlerCallback so it can pass itself to openLoadingTimeoutHandler and receive
 * timeOutHandler when no reply arrives in time.
 */
public class YL19SmartLockUserAddActivity extends BaseActivity implements TimeOutHandlerCallback {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.user_type_btn)
    RelativeLayout userTypeBtn;
    @BindView(R.id.user_type_tv)
    TextView userTypeTv;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.user_pwd_tv)
    TextView userPwdTv;
    @BindView(R.id.user_pwd_confirm_tv)
    TextView userPwdConfirmTv;
    @BindView(R.id.user_set_ok_btn)
    TextView userOkBtn;
    @BindView(R.id.user_pwd_type_btn)
    RelativeLayout userPwdTypeBtn;
    @BindView(R.id.user_pwd_type_tv)
    TextView userPwdTypeTv;

    /**
     * Current camera taken from the application; its uid addresses the add-user request.
     */
    private Camera camera;
    /**
     * The user being built; a userType or pwdLen of -1 means that choice has not been made yet,
     * which submitUser and showPasswordDialog both check.
     */
    private YL19LockUserItem userItem;

    /**
     * Passwords from the entry and confirm dialogs; an empty string means not entered yet, and
     * clearPasswords resets both whenever the length changes.
     */
    private String firstPassword = "";
    private String confirmPassword = "";

    /**
     * Validates a name from the name dialog, with a toast for each failure except one: a name
     * equal to the stored one returns false silently, so the stored name is simply kept. Length is
     * counted in UTF-8 bytes, 1 to 20, so a Chinese character costs three bytes: six such
     * characters (18 bytes) pass and seven (21) fail.
     */
    private boolean checkUserName(String userName){
        if (TextUtils.isEmpty(userName)){
            showToastWithImg(R.string.please_input, R.drawable.common_ic_toast_failed);
            return false;
        }
        if (userItem!=null && userName.equals(userItem.getLockUserName())){
            return false;
        }
        int length = userName.getBytes(StandardCharsets.UTF_8).length;
        if (length<1 || length>20){
            // Picks the out-of-range message by whether StringUtils.isConChinese reports Chinese
            // in the name.
            if (StringUtils.isConChinese(userName)){
                showToastWithImg(R.string.common_ble_lock_range_error_chinese,
                        R.drawable.common_ic_toast_failed);
            }else {
                showToastWithImg(R.string.common_ble_lock_edit_user_name_desc,
                        R.drawable.common_ic_toast_failed);
            }
            return false;
        }
        // Checked after the length, so an over-long name reports its length first.
        if (StringUtils.isConSpeCharacters(userName)){
            showToastWithImg(R.string.account_error, R.drawable.common_ic_toast_failed);
            return false;
        }
        return true;
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.camera_lock_activity_smart_lock_user_add;
    }

    /**
     * Reads the current camera and the slot counts passed in the intent, then presets userItem and
     * the pickers from them.
     */
    @Override
    protected void initData() {
        camera = BaseApplicationLike.getInstance().getCurCamera();
        YL19LockUserListInfo lockUserListInfo = (YL19LockUserListInfo) getIntent().getSerializableExtra("event_user_set_user_list_info");
        String[] userType = getResources().getStringArray(R.array.liblock_ble_lock_userType);
        String[] pwdType = getResources().getStringArray(R.array.liblock_ble_lock_pwdType);

        userItem = new YL19LockUserItem();
        // When both kinds have free slots, nothing is preset, both pickers stay enabled and type
        // and length stay -1. Example: admin 2 of 2 and normal 3 of 10 fails this test and the
        // next one, and lands in the normal-only branch.
        if (lockUserListInfo.getUserAdminCur() < lockUserListInfo.getUserAdminMax() &&
                lockUserListInfo.getUserNorCur() < lockUserListInfo.getUserNorMax()){
            RxView.enabled(userTypeBtn).call(true);
            RxView.enabled(userPwdTypeBtn).call(true);
            userItem.setUserType(-1);
            userItem.setPwdLen(-1);

        }else if (lockUserListInfo.getUserAdminCur() < lockUserListInfo.getUserAdminMax()){
            RxView.enabled(userTypeBtn).call(false);
            userItem.setUserType(0);
            userTypeTv.setText(userType[0]);
            RxView.enabled(userPwdTypeBtn).call(false);
            userItem.setPwdLen(6);
            userPwdTypeTv.setText(pwdType[0]);
        }else if (lockUserListInfo.getUserNorCur() < lockUserListInfo.getUserNorMax()){
            RxView.enabled(userTypeBtn).call(false);
            userItem.setUserType(1);
            userTypeTv.setText(userType[1]);
            RxView.enabled(userPwdTypeBtn).call(true);
            userItem.setPwdLen(6);
            userPwdTypeTv.setText(pwdType[0]);
        }
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.common_ble_lock_add_user));
    }

    /**
     * Dispatches every bound click by view id; the binding class routes all seven clickable views
     * here.
     */
    @OnClick({R.id.toolbar_back, R.id.user_type_btn, R.id.user_name_btn, R.id.user_pwd_type_btn,
            R.id.user_pwd_btn, R.id.user_pwd_confirm_btn, R.id.user_set_ok_btn})
    public void UIClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            onBackPressed();
        } else if (v.getId() == R.id.user_type_btn){
            showUserTypeDialog();
        } else if (v.getId() == R.id.user_name_btn){
            showUserNameDialog();
        } else if (v.getId() == R.id.user_pwd_type_btn){
            showPwdTypeDialog();
        } else if (v.getId() == R.id.user_pwd_btn){
            showPasswordDialog(false);
        } else if (v.getId() == R.id.user_pwd_confirm_btn){
            showPasswordDialog(true);
        } else if (v.getId() == R.id.user_set_ok_btn){
            submitUser();
        }
    }

    /**
     * Also hands the activity to AppManager.finishActivity, matching the addActivity call in
     * onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Subscribes to the two events that answer submitUser's request. Both ignore an event once the
     * activity is finishing, and otherwise hide the loading view and cancel the timeout so
     * timeOutHandler does not fire afterwards.
     */
    private void registerEventListeners() {
        mRxManager.on("add_lock_user", new Action1<Integer>() {
            @Override
            public void call(Integer lockId) {
                if (isFinishing()) return;
                hideLoading();
                closeLoadingTimeoutHandler();
                // A lockId of -1 carries no user id, so only the loader closes; otherwise the id
                // is stored and passed as lockUserId to the fingerprint screen.
                if (userItem != null && lockId != -1) {
                    userItem.setUser_id(lockId);

                    Intent intent = new Intent(YL19SmartLockUserAddActivity.this, YL19SmartLockFingerprintAddActivity.class);
                    intent.putExtra("lockUserId", lockId);
                    startActivity(intent);
                }
            }
        });

        mRxManager.on("add_lock_user_failed", new Action1<Integer>() {
            @Override
            public void call(Integer lockId) {
                if (isFinishing()) return;
                hideLoading();
                closeLoadingTimeoutHandler();
                // The failure event's payload is not read; the snackbar always shows the
                // repeated-password message.
                SnackbarUtils s = SnackbarUtils.Long(toolbarBack, getString(R.string.common_ble_lock_user_pwd_repeat));
                s.danger();
                s.show();
            }
        });
    }

    /**
     * Preselects the stored type, or index 0 while the type is still -1.
     */
    private void showUserTypeDialog(){
        int type = 0;
        if (userItem.getUserType() != -1){
            type = userItem.getUserType();
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.common_ble_lock_user_type)
                .items(R.array.liblock_ble_lock_userType)
                .positiveText(R.string.confirm)
                .itemsCallbackSingleChoice(type, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        Logger.d("--showUserTypeDialog--which:" + which + ", text:" + text);
                        userTypeTv.setText(text);
                        // Choosing any type forces a 6-digit length, and passwords are cleared
                        // only if the length was something else, for example 4 or the unset -1.
                        // Type 0 then disables the length picker and type 1 enables it.
                        userItem.setUserType((byte) which);
                        if (userItem.getPwdLen() != 6){
                            clearPasswords();
                        }
                        userItem.setPwdLen(6);
                        userPwdTypeTv.setText(getString(R.string.common_ble_lock_pwd_type_normal));
                        if (which == 0){
                            RxView.enabled(userPwdTypeBtn).call(false);
                        }else if(which == 1){
                            RxView.enabled(userPwdTypeBtn).call(true);
                        }
                        return false;
                    }
                });
        builder.build().show();
    }

    /**
     * Prefills the stored name; a name that fails checkUserName leaves both the label and userItem
     * unchanged.
     */
    private void showUserNameDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.common_ble_lock_user_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.confirm)
                .input(getString(R.string.empty), userItem.getLockUserName(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        if (checkUserName(input.toString())){
                            userNameTv.setText(input.toString());
                            userItem.setLockUserName(input.toString());
                        }else {
                            Logger.i("--to long long--name:"+input.toString());
                        }
                    }
                });
        builder.build().show();
    }

    /**
     * Shows the 6-cell or 4-cell keypad for the chosen length and stores the result in
     * firstPassword or confirmPassword, depending on isConfirm.
     */
    private void showPasswordDialog(boolean isConfirm) {
        int dialogLayout;
        if (userItem.getPwdLen() == 6) {
            dialogLayout= R.layout.camera_lock_pwd_pop_6;
        } else if (userItem.getPwdLen() == 4){
            dialogLayout = R.layout.camera_lock_pwd_pop_4;
        } else {
            SnackbarUtils s = SnackbarUtils.Long(toolbarBack, getString(R.string.common_ble_lock_pwd_simple));
            s.danger();
            s.show();
            return;
        }
        String title = isConfirm? getString(R.string.common_ble_lock_user_pwd_confirm):getString(R.string.common_ble_lock_user_pwd);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(dialogLayout, true);
        builder.title(title);

        builder.inputType(android.text.InputType.TYPE_CLASS_NUMBER);//数字
        MaterialDialog dialog = builder.build();

        GridPasswordView passwordView = (GridPasswordView) Objects.requireNonNull(dialog.getCustomView()).findViewById(R.id.ble_password_view);
        TextView pwdReminder = (TextView) Objects.requireNonNull(dialog.getCustomView()).findViewById(R.id.pwd_reminder);
        TextView okButton = (TextView)Objects.requireNonNull( dialog.getCustomView()).findViewById(R.id.ble_password_ok);

        // OK is enabled only when the entry reaches the chosen length; for example, 4 digits
        // against a 6-digit length keeps it disabled.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
                if (userItem.getPwdLen() == 6) {
                    okButton.setEnabled(psw.length() == 6);
                } else if (userItem.getPwdLen() == 4) {
                    okButton.setEnabled(psw.length() == 4);
                }
            }

            @Override
            public void onInputFinish(String psw) {
            }
        });

        if (userItem.getPwdLen() == 6) {
            pwdReminder.setText(R.string.common_ble_lock_pwd_hint_6);
        } else if (userItem.getPwdLen() == 4) {
            pwdReminder.setText(R.string.common_ble_lock_pwd_hint_4);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pw = passwordView.getPassWord();
                // 4-digit passwords may not contain 0, 7, 8 or 9
                if (userItem.getPwdLen() == 4 && (pw.contains("0") || pw.contains("7") || pw.contains("8") || pw.contains("9"))){
                    passwordView.clearPassword();
                    showShortToast(R.string.common_ble_lock_pwd_hint_4);
                }else {
                    dialog.dismiss();
                    if (pw.equals("123456") || pw.equals("1234")) {
                        SnackbarUtils s = SnackbarUtils.Long(toolbarBack,
                                getString(R.string.common_ble_lock_pwd_simple));
                        s.danger();
                        s.show();
                    } else {
                        if (!isConfirm) {
                            userPwdTv.setText("******");
                            firstPassword = pw;
                        } else {
                            userPwdConfirmTv.setText("******");
                            confirmPassword = pw;
                        }
                    }
                }
            }
        });


        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                passwordView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordView.showKeyboard();
                    }
                }, 200);
            }
        });
        dialog.show();
        // Disabled after show so OK starts off greyed out until onTextChanged sees a full-length
        // entry.
        okButton.setEnabled(false);
    }


    /**
     * Preselects index 1 for 4 digits, and index 0 for 6 digits or the unset -1.
     */
    private void showPwdTypeDialog(){
        int type = 0;
        if (userItem.getPwdLen() == 4){
            type = 1;
        }else if(userItem.getPwdLen() == 6){
            type = 0;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.common_ble_lock_pwd_type)
                .items(R.array.liblock_ble_lock_pwdType)
                .positiveText(R.string.confirm)
                .itemsCallbackSingleChoice(type, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        Logger.d("--showPwdTypeDialog--which:" + which + ", text:" + text);
                        userPwdTypeTv.setText(text);
                        // Index 0 maps to 6 digits and index 1 to 4. Moving from 6 to 4, for
                        // example, clears both passwords, since a 6-digit entry cannot serve a
                        // 4-digit user.
                        if (userItem.getPwdLen() != (which==0? 6:4)){
                            clearPasswords();
                        }
                        userItem.setPwdLen(which==0? 6:4);
                        return false;
                    }
                });
        builder.build().show();
    }

    // A different length discards passwords entered for the previous length.
    private void clearPasswords(){
        // With both strings empty, submitUser refuses until both passwords are entered again.
        firstPassword = "";
        confirmPassword = "";
        userPwdTv.setText("");
        userPwdConfirmTv.setText("");
    }

    //提交设备用户
    private void submitUser(){
        Logger.i("--smartLockAddUser data:" + userItem.toString());
        if (userItem.getUserType() == -1) {
            SnackbarUtils s = SnackbarUtils.Long(toolbarBack, getString(R.string.common_ble_lock_user_no_type));
            s.danger();
            s.show();
            return;
        }

        if (TextUtils.isEmpty(userItem.getLockUserName())) {
            SnackbarUtils s = SnackbarUtils.Long(toolbarBack, getString(R.string.common_ble_lock_user_no_name));
            s.danger();
            s.show();
            return;
        }

        if (TextUtils.isEmpty(firstPassword) || TextUtils.isEmpty(confirmPassword)) {
            SnackbarUtils s = SnackbarUtils.Long(toolbarBack, getString(R.string.new_password));
            s.danger();
            s.show();
            return;
        }

        if (!firstPassword.equals(confirmPassword)) {
            SnackbarUtils s = SnackbarUtils.Long(toolbarBack, getString(R.string.common_ble_lock_pwd_not_match));
            s.danger();
            s.show();
            return;
        }

        // The loading view stays until an add_lock_user event or timeOutHandler hides it.
        showLoading();
        // timeOutHandler below is the callback for this countdown. The add_lock_user events
        // cancel it.
        openLoadingTimeoutHandler(20, 13, this);
        // confirmPassword equals firstPassword at this point, because the match check above has
        // passed.
        ApiSocketClient.sendData(IpcJsonCodec.buildAddLockUserRequest(camera.getUid(), AppConfig.getUserId(), userItem.getLockUserName(),
                userItem.getUserType(), userItem.getPwdLen(), confirmPassword));
    }

    /**
     * Called when the countdown started in submitUser runs out; msg_id is not read, and the user
     * can submit again.
     */
    @Override
    public void timeOutHandler(int msg_id) {
        hideLoading();
        SnackbarUtils s = SnackbarUtils.Long(toolbarBack, getString(R.string.request_timeout));
        s.danger();
        s.show();
    }

    /**
     * Listeners are registered here, once per instance, so events answering this screen's request
     * reach it for as long as it lives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        registerEventListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
