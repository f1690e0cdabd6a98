/*
 * Lets the user edit one smart-lock user record passed in the launching Intent, then sends the
 * change through the socket client. initView copies the incoming record into editItem and keeps
 * originItem as the untouched baseline. The dialogs change editItem and the two password fields,
 * and refreshOkButton compares editItem with originItem to enable or disable the save button.
 * saveUserModify checks the passwords, starts a loading view with a timeout and sends the request.
 * The reply arrives through the "edit_lock_user" subscription made in onCreate, while
 * timeOutHandler handles the case where no reply comes.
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

import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.R;
import app.cloudstorage.IpcJsonCodec;
import com.jakewharton.rxbinding.view.RxView;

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
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;

import com.cn.dq.ipc.api.ApiSocketClient;
import rx.functions.Action1;
import com.orhanobut.logger.Logger;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class YL19SmartLockUserSetActivity extends BaseActivity implements TimeOutHandlerCallback {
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
    @BindView(R.id.user_fingerprint_manage_rl)
    RelativeLayout user_fingerprint_manage;


    private Camera camera;

    /**
     * Working copy changed by the dialogs; originItem stays as received and is what the
     * fingerprint screen is given.
     */
    private YL19LockUserItem editItem;
    private YL19LockUserItem originItem;

    /**
     * Digits from the first password dialog; stays empty until entered and is cleared whenever the
     * password length changes.
     */
    private String firstPassword = "";
    /**
     * Digits from the confirm dialog; saveUserModify requires it to equal firstPassword, and it is
     * the value sent.
     */
    private String confirmPassword = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.camera_lock_activity_smart_lock_user_setting;
    }

    @Override
    protected void initView() {
        camera = BaseApplicationLike.getInstance().getCurCamera();
        String[] userTypeStrings = getResources().getStringArray(R.array.liblock_ble_lock_userType);
        String[] pwdTypeStrings = getResources().getStringArray(R.array.liblock_ble_lock_pwdType);
        YL19LockUserItem origin = (YL19LockUserItem) getIntent().getSerializableExtra("event_user_set_user_info");
        originItem = origin;
        // A fresh item holds the four copied fields, so setters on editItem leave originItem
        // unchanged and the equals comparison in refreshOkButton stays meaningful.
        editItem = new YL19LockUserItem(origin.getUser_id(), origin.getUserType(), origin.getPwdLen(), origin.getLockUserName());

        RxView.enabled(userTypeBtn).call(false);
        // userType is used directly as an index, so it must lie within the bounds of
        // liblock_ble_lock_userType.
        userTypeTv.setText(userTypeStrings[editItem.getUserType()]);
        userNameTv.setText(editItem.getLockUserName());
        // Type 0 always shows the first password type (6 digits) and disables choosing another;
        // other types show the second entry for any length other than 6.
        if (editItem.getUserType() == 0) {
            RxView.enabled(userPwdTypeBtn).call(false);
            userPwdTypeTv.setText(pwdTypeStrings[0]);
        } else {
            RxView.enabled(userPwdTypeBtn).call(true);
            String pwdTypeStr = editItem.getPwdLen() == 6 ? pwdTypeStrings[0] : pwdTypeStrings[1];
            userPwdTypeTv.setText(pwdTypeStr);
        }
    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.common_ble_lock_modify_user));
        userOkBtn.setText(getString(R.string.common_ble_lock_modify_user));
    }

    /**
     * Passed to openLoadingTimeoutHandler in saveUserModify; runs when no edit_lock_user reply
     * came in time, so it only hides the loading view and shows a timeout warning.
     */
    @Override
    public void timeOutHandler(int msgId) {
        hideLoading();
        SnackbarUtils snackBar = SnackbarUtils.Long(toolbarBack, getString(R.string.request_timeout));
        snackBar.danger();
        snackBar.show();
    }

    private void showUserTypeDialog() {
        int checkedIndex;
        // An unset type of -1 falls back to preselecting the first entry.
        if (editItem.getUserType() != -1) {
            checkedIndex = editItem.getUserType();
        } else {
            checkedIndex = 0;
        }

        MaterialDialog.Builder userTypeDialog = new MaterialDialog.Builder(this);
        userTypeDialog.title(R.string.common_ble_lock_user_type);
        userTypeDialog.items(R.array.liblock_ble_lock_userType);
        userTypeDialog.positiveText(R.string.confirm);
        userTypeDialog.itemsCallbackSingleChoice(checkedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                Logger.d("--showUserTypeDialog--which:" + which + ", text:" + text);
                userTypeTv.setText(text);

                editItem.setUserType((byte) which);
                // Any type change resets the length to 6, so passwords survive only if they were
                // already 6 digits; for example, a 4-digit entry is cleared here.
                if (editItem.getPwdLen() != 6) {
                    firstPassword = "";
                    confirmPassword = "";
                    userPwdTv.setText("");
                    userPwdConfirmTv.setText("");
                }
                editItem.setPwdLen(6);
                userPwdTypeTv.setText(getString(R.string.common_ble_lock_pwd_type_normal));

                // Type 0 disables the password type choice and type 1 enables it again; any other
                // index leaves the button as it was.
                if (which == 0) {
                    RxView.enabled(userPwdTypeBtn).call(false);
                } else if (which == 1) {
                    RxView.enabled(userPwdTypeBtn).call(true);
                }
                refreshOkButton();
                return false;
            }
        });
        userTypeDialog.build().show();
    }

    private void showUserNameDialog() {
        MaterialDialog.Builder userNameDialog = new MaterialDialog.Builder(this);
        userNameDialog.title(R.string.common_ble_lock_user_name);

        userNameDialog.inputType(8289);
        userNameDialog.positiveText(R.string.confirm);
        // Prefills the current name, and the third argument disallows empty input; the callback
        // only adopts names that pass checkUserName.
        userNameDialog.input(this.getString(R.string.empty), editItem.getLockUserName(), false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence name) {
                // A rejected or unchanged name leaves editItem as it is, but the save button is
                // still re-evaluated.
                if (checkUserName(name.toString())) {
                    userNameTv.setText(name.toString());
                    editItem.setLockUserName(name.toString());
                } else {
                    Logger.i("--to long long--name:" + name.toString());
                }

                refreshOkButton();
            }
        });
        userNameDialog.build().show();
    }

    private void showPwdTypeDialog() {
        int checkedIndex;
        // Length 6 selects entry 0 and 4 selects entry 1; any other length falls back to entry 0.
        if (editItem.getPwdLen() == 6) {
            checkedIndex = 0;
        } else if (editItem.getPwdLen() == 4) {
            checkedIndex = 1;
        } else {
            checkedIndex = 0;
        }

        MaterialDialog.Builder pwdTypeDialog = new MaterialDialog.Builder(this);
        pwdTypeDialog.title(R.string.common_ble_lock_pwd_type);
        pwdTypeDialog.items(R.array.liblock_ble_lock_pwdType);
        pwdTypeDialog.positiveText(R.string.confirm);
        pwdTypeDialog.itemsCallbackSingleChoice(checkedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                Logger.d("--showPwdTypeDialog--which:" + which + ", text:" + text);

                userPwdTypeTv.setText(text);
                // Entry 0 means 6 digits and any other entry means 4.
                int newPwdLen = which == 0 ? 6 : 4;
                // A different length discards passwords entered for the previous length.
                if (newPwdLen != editItem.getPwdLen()) {
                    firstPassword = "";
                    confirmPassword = "";
                    userPwdTv.setText("");
                    userPwdConfirmTv.setText("");
                }
                editItem.setPwdLen(newPwdLen);

                refreshOkButton();
                return false;
            }
        });
        pwdTypeDialog.build().show();
    }

    /**
     * Enabled only while editItem differs from originItem by YL19LockUserItem.equals; password
     * entries are not part of that item, so the confirm step enables the button separately.
     */
    private void refreshOkButton() {
        RxView.enabled(userOkBtn).call(!editItem.equals(originItem));
    }

    private void showPwdInputDialog(final boolean isConfirm) {
        int resourceID;

        // The grid layout matches the required digit count; any other length shows the "too
        // simple" message and opens no dialog.
        if (editItem.getPwdLen() == 6) {
            resourceID = R.layout.camera_lock_pwd_pop_6;
        } else if (editItem.getPwdLen() == 4) {
            resourceID = R.layout.camera_lock_pwd_pop_4;
        } else {
            SnackbarUtils snackBar = SnackbarUtils.Long(toolbarBack, getString(R.string.common_ble_lock_pwd_simple));
            snackBar.danger();
            snackBar.show();
            return;
        }


        final String title;
        if (!isConfirm) {
            title = getString(R.string.common_ble_lock_user_pwd);
        } else {
            title = getString(R.string.common_ble_lock_user_pwd_confirm);
        }

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.customView(resourceID, true);
        dialogBuilder.title(title);
        dialogBuilder.inputType(InputType.TYPE_CLASS_NUMBER);
        // Built before it is shown so that the custom view's children can be looked up and wired.
        final MaterialDialog inputPwdDialog = dialogBuilder.build();

        View view = inputPwdDialog.getCustomView();
        final GridPasswordView passwordView = Objects.requireNonNull(view).findViewById(R.id.ble_password_view);
        TextView pwdHintTv = Objects.requireNonNull(inputPwdDialog.getCustomView()).findViewById(R.id.pwd_reminder);
        TextView pwdOkBtn = Objects.requireNonNull(inputPwdDialog.getCustomView()).findViewById(R.id.ble_password_ok);

        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String pwd) {
                // OK is enabled exactly when the number of entered digits equals the required
                // length.
                if (editItem.getPwdLen() == 6) {
                    pwdOkBtn.setEnabled(pwd.length() == 6);
                } else if (editItem.getPwdLen() == 4) {
                    pwdOkBtn.setEnabled(pwd.length() == 4);
                }
            }

            @Override
            public void onInputFinish(String text) {
            }
        });

        if (editItem.getPwdLen() == 6) {
            pwdHintTv.setText(R.string.common_ble_lock_pwd_hint_6);
        } else if (editItem.getPwdLen() == 4) {
            pwdHintTv.setText(R.string.common_ble_lock_pwd_hint_4);
        }

        pwdOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = passwordView.getPassWord();
                // 4-digit passwords may only use the digits 1 to 6
                if (editItem.getPwdLen() == 4) {
                    // For example, "1526" passes, while "1829" is cleared and the hint is shown
                    // again, leaving the dialog open.
                    if (pwd.contains("0") || pwd.contains("7") || pwd.contains("8") || pwd.contains("9")) {
                        passwordView.clearPassword();
                        showShortToast(R.string.common_ble_lock_pwd_hint_4);
                        return;
                    }
                }

                // Dismissed before the simplicity check, so a rejected simple password means
                // reopening the dialog.
                inputPwdDialog.dismiss();

                // Either trivial sequence is refused and the stored password fields keep their
                // previous value.
                if (pwd.equals("123456") || pwd.equals("1234")) {
                    SnackbarUtils snackBar = SnackbarUtils.Long(toolbarBack, getString(R.string.common_ble_lock_pwd_simple));
                    snackBar.danger();
                    snackBar.show();
                } else {
                    if (!isConfirm) {
                        // The mask is always six asterisks, whatever the real length.
                        userPwdTv.setText("******");
                        firstPassword = pwd;
                    } else {
                        userPwdConfirmTv.setText("******");
                        confirmPassword = pwd;

                        // Enables save after confirmation even if editItem is unchanged; whether
                        // the two entries match is checked only in saveUserModify.
                        RxView.enabled(userOkBtn).call(true);
                    }
                }
            }
        });

// show the key board automatically
        inputPwdDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The 200 ms delay lets the dialog finish showing before the keyboard request is
                // made.
                passwordView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordView.showKeyboard();
                    }
                }, 200);
            }
        });

        inputPwdDialog.show();

        // Starts disabled because no digits are entered yet; the change listener enables it.
        pwdOkBtn.setEnabled(false);
    }


    /**
     * Checks run in order: empty, unchanged, byte length, special characters. An unchanged name
     * returns false without any toast.
     */
    private boolean checkUserName(String name) {
        // empty
        if (TextUtils.isEmpty(name)) {
            showToastWithImg(R.string.please_input, R.drawable.common_ic_toast_failed);
            return false;
        }

        // same
        if (editItem != null && name.equals(editItem.getLockUserName())) {
            return false;
        }

        // length
        int length = name.getBytes(StandardCharsets.UTF_8).length;
        if (length < 1 || length > 20) {
            // The message depends on whether StringUtils.isConChinese finds Chinese in the name.
            if (StringUtils.isConChinese(name)) {
                showToastWithImg(R.string.common_ble_lock_range_error_chinese, R.drawable.common_ic_toast_failed);
            }else{
                showToastWithImg(R.string.common_ble_lock_edit_user_name_desc, R.drawable.common_ic_toast_failed);
            }
            return false;
        }

        // illegal
        if (StringUtils.isConSpeCharacters(name)) {
            showToastWithImg(R.string.account_error, R.drawable.common_ic_toast_failed);
            return false;
        }

        return true;
    }

    private void saveUserModify() {
        // Refuses to save only when a password is missing and nothing else changed; if the item
        // changed, empty passwords continue to the match check.
        if (TextUtils.isEmpty(firstPassword) || TextUtils.isEmpty(confirmPassword)) {
            if (editItem.equals(originItem)) {
                SnackbarUtils snackBar = SnackbarUtils.Long(toolbarBack, getString(R.string.new_password));
                snackBar.danger();
                snackBar.show();
                return;
            }
        }

        // For a name-only change, both passwords are "" and pass, so "" is sent as the password.
        // Entering one password and leaving the other empty fails here.
        if (!firstPassword.equals(confirmPassword)) {
            SnackbarUtils snackBar = SnackbarUtils.Long(toolbarBack, getString(R.string.common_ble_lock_pwd_not_match));
            snackBar.danger();
            snackBar.show();
            return;
        }

        // Loading and timeout start before sending, so that either the reply or timeOutHandler can
        // clear them.
        showLoading();
        openLoadingTimeoutHandler(20, 14, this);

        Logger.i("--smartLockModifyUser" + " data:" + editItem.toString());

        ApiSocketClient.sendData(
                IpcJsonCodec.buildModifyLockUserRequest(
                      camera.getUid(), AppConfig.getUserId(),
                      editItem.getLockUserName(), editItem.getUser_id(),
                      editItem.getPwdLen(), confirmPassword));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Subscribed during creation, so the result listener exists before any save can be sent.
        subscribeEditResult();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also removes the activity from AppManager after the normal back handling.
        AppManager.getAppManager().finishActivity(this);
    }

    private void subscribeEditResult() {
        mRxManager.on("edit_lock_user", new Action1<Integer>() {
            @Override
            public void call(Integer status) {
                // Replies that arrive while the activity is finishing are ignored.
                if (YL19SmartLockUserSetActivity.this.isFinishing()) {
                    return;
                }

                YL19SmartLockUserSetActivity.this.hideLoading();
                YL19SmartLockUserSetActivity.this.closeLoadingTimeoutHandler();

                // Status 0 reports success and leaves the screen, 1 reports failure and 2 shows
                // the repeated-password message; any other value only clears the loading state.
                switch (status) {
                    case 0: {
                        SnackbarUtils snackBar = SnackbarUtils.Long(toolbarTitle, getString(R.string.common_ble_lock_modify_user_success));
                        snackBar.confirm();
                        snackBar.show();
                        onBackPressed();
                        break;
                    }
                    case 1: {
                        SnackbarUtils snackBar = SnackbarUtils.Long(toolbarTitle, getString(R.string.common_ble_lock_modify_user_failed));
                        snackBar.danger();
                        snackBar.show();
                        break;
                    }
                    case 2: {
                        SnackbarUtils snackBar = SnackbarUtils.Long(toolbarTitle, getString(R.string.common_ble_lock_user_pwd_repeat));
                        snackBar.danger();
                        snackBar.show();
                        break;
                    }
                }
            }
        });
    }


    /**
     * Routes every bound click by view id to the matching dialog or action.
     */
    @OnClick({R.id.toolbar_back, R.id.user_type_btn, R.id.user_name_btn, R.id.user_pwd_type_btn, R.id.user_pwd_btn, R.id.user_pwd_confirm_btn, R.id.user_set_ok_btn, R.id.user_fingerprint_manage_rl})
    public void UIClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.user_type_btn) {
            showUserTypeDialog();
        } else if (id == R.id.user_name_btn) {
            showUserNameDialog();
        } else if (id == R.id.user_pwd_type_btn) {
            showPwdTypeDialog();
        } else if (id == R.id.user_pwd_btn) {
            showPwdInputDialog(false);
        } else if (id == R.id.user_pwd_confirm_btn) {
            showPwdInputDialog(true);
        } else if (id == R.id.user_set_ok_btn) {
            saveUserModify();
        }else if (id == R.id.user_fingerprint_manage_rl) {
            Intent intent = new Intent();
            intent.setClass(this, YL19SmartLockFingerprintListActivity.class);
            // Passes the record as originally received, not the edited copy.
            intent.putExtra("event_user_set_user_info", originItem);
            startActivity(intent);
        }
    }
}
