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

import androidx.annotation.NonNull;

import app.core.common.lib.callback.CameraInfoCallback;
import app.camera.wakeup.SnackBarHelper;
import app.camera.wakeup.PathUtils;
import app.core.lock.module.R;
import app.core.lock.module.R2;
import app.cloudstorage.IpcJsonCodec;
import b.k.a.b.a_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.YL19LockUserItem;
import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;
import com.callatro.module.ipc.ui.activity.BaseIpcActivity;

import app.socket.SocketClientRouter;
import g.n.b_2;
import b.n.a.f_2;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Screen for editing one lock user. Edits go to editItem, a copy of the item passed in, so
 * originItem stays as the baseline that decides whether anything changed.
 */
public class YL19SmartLockUserSetActivity extends BaseIpcActivity implements CameraInfoCallback {
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.user_type_btn)
    RelativeLayout userTypeBtn;
    @BindView(R2.id.user_type_tv)
    TextView userTypeTv;
    @BindView(R2.id.user_name_tv)
    TextView userNameTv;
    @BindView(R2.id.user_pwd_tv)
    TextView userPwdTv;
    @BindView(R2.id.user_pwd_confirm_tv)
    TextView userPwdConfirmTv;
    @BindView(R2.id.user_set_ok_btn)
    TextView userOkBtn;
    @BindView(R2.id.user_pwd_type_btn)
    RelativeLayout userPwdTypeBtn;
    @BindView(R2.id.user_pwd_type_tv)
    TextView userPwdTypeTv;
    @BindView(R2.id.user_fingerprint_manage_rl)
    RelativeLayout user_fingerprint_manage;


    private Camera camera;

    private YL19LockUserItem editItem;
    private YL19LockUserItem originItem;

    private String firstPassword = "";
    private String confirmPassword = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.camera_lock_activity_smart_lock_user_setting;
    }

    @Override
    protected void initViews() {
        camera = BaseApplication.getInstance().getCurrentCamera();
        String[] userTypeStrings = getResources().getStringArray(R.array.liblock_ble_lock_userType);
        String[] pwdTypeStrings = getResources().getStringArray(R.array.liblock_ble_lock_pwdType);
        // This must be present under "event_user_set_user_info", or the origin getters below
        // throw.
        YL19LockUserItem origin = (YL19LockUserItem) getIntent().getSerializableExtra("event_user_set_user_info");
        originItem = origin;
        editItem = new YL19LockUserItem(origin.getUser_id(), origin.getUserType(), origin.getPwdLen(), origin.getLockUserName());

        a_2.d(userTypeBtn).call(false);
        // getUserType() indexes the type string array directly, so it must fall within that array.
        userTypeTv.setText(userTypeStrings[editItem.getUserType()]);
        userNameTv.setText(editItem.getLockUserName());
        if (editItem.getUserType() == 0) {
            a_2.d(userPwdTypeBtn).call(false);
            userPwdTypeTv.setText(pwdTypeStrings[0]);
        } else {
            a_2.d(userPwdTypeBtn).call(true);
            // Only a length of 6 picks the first entry; any other length shows the second.
            String pwdTypeStr = editItem.getPwdLen() == 6 ? pwdTypeStrings[0] : pwdTypeStrings[1];
            userPwdTypeTv.setText(pwdTypeStr);
        }
    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.common_ble_lock_modify_user));
        userOkBtn.setText(getString(R.string.common_ble_lock_modify_user));
    }

    @Override
    public void onRequestError(int msgId) {
        dismissProgress();
        SnackBarHelper snackBar = SnackBarHelper.make(toolbarBack, getString(R.string.request_timeout));
        snackBar.showError();
        snackBar.show();
    }

    private void showUserTypeDialog() {
        int checkedIndex;
        // A user type of -1 preselects the first entry.
        if (editItem.getUserType() != -1) {
            checkedIndex = editItem.getUserType();
        } else {
            checkedIndex = 0;
        }

        MaterialDialog.d_2 userTypeDialog = new MaterialDialog.d_2(this);
        userTypeDialog.Z(R.string.common_ble_lock_user_type);
        userTypeDialog.z(R.array.liblock_ble_lock_userType);
        userTypeDialog.T(R.string.confirm);
        userTypeDialog.E(checkedIndex, new MaterialDialog.j() {
            @Override
            public boolean a(MaterialDialog dialog, View view, int which, CharSequence text) {
                f_2.b("--showUserTypeDialog--which:" + which + ", text:" + text);
                userTypeTv.setText(text);

                // Choosing a type resets the length to 6, so a 4-digit choice made earlier does
                // not carry over.
                editItem.setUserType((byte) which);
                editItem.setPwdLen(6);
                userPwdTypeTv.setText(getString(R.string.common_ble_lock_pwd_type_normal));

                // A choice other than 0 or 1 leaves the password-type button as it was.
                if (which == 0) {
                    a_2.d(userPwdTypeBtn).call(false);
                } else if (which == 1) {
                    a_2.d(userPwdTypeBtn).call(true);
                }
                refreshOkButton();
                return false;
            }
        });
        userTypeDialog.d().show();
    }

    private void showUserNameDialog() {
        MaterialDialog.d_2 userNameDialog = new MaterialDialog.d_2(this);
        userNameDialog.Z(R.string.common_ble_lock_user_name);

        userNameDialog.y(8289);
        userNameDialog.T(R.string.confirm);
        userNameDialog.v(this.getString(R.string.empty), editItem.getLockUserName(), false, new MaterialDialog.g_2() {
            @Override
            public void a(@NonNull MaterialDialog dialog, CharSequence name) {
                // A rejected or unchanged name leaves editItem as it was.
                if (checkUserName(name.toString())) {
                    userNameTv.setText(name.toString());
                    editItem.setLockUserName(name.toString());
                } else {
                    f_2.f("--to long long--name:" + name.toString());
                }

                refreshOkButton();
            }
        });
        userNameDialog.d().show();
    }

    private void showPwdTypeDialog() {
        int checkedIndex;
        // Index 0 means 6 digits and index 1 means 4. Any other length also preselects index 0.
        if (editItem.getPwdLen() == 6) {
            checkedIndex = 0;
        } else if (editItem.getPwdLen() == 4) {
            checkedIndex = 1;
        } else {
            checkedIndex = 0;
        }

        MaterialDialog.d_2 pwdTypeDialog = new MaterialDialog.d_2(this);
        pwdTypeDialog.Z(R.string.common_ble_lock_pwd_type);
        pwdTypeDialog.z(R.array.liblock_ble_lock_pwdType);
        pwdTypeDialog.T(R.string.confirm);
        pwdTypeDialog.E(checkedIndex, new MaterialDialog.j() {
            @Override
            public boolean a(MaterialDialog dialog, View view, int which, CharSequence text) {
                f_2.b("--showPwdTypeDialog--which:" + which + ", text:" + text);

                userPwdTypeTv.setText(text);
                // Any index other than 0 is treated as 4 digits.
                editItem.setPwdLen(which == 0 ? 6 : 4);

                refreshOkButton();
                return false;
            }
        });
        pwdTypeDialog.d().show();
    }

    private void refreshOkButton() {
        // This relies on YL19LockUserItem.equals to detect an edit against the original.
        a_2.d(userOkBtn).call(!editItem.equals(originItem));
    }

    private void showPwdInputDialog(final boolean isConfirm) {
        int resourceID;

        // For a length other than 6 or 4, this shows the simple-password message and opens no
        // dialog.
        if (editItem.getPwdLen() == 6) {
            resourceID = R.layout.camera_lock_pwd_pop_6;
        } else if (editItem.getPwdLen() == 4) {
            resourceID = R.layout.camera_lock_pwd_pop_4;
        } else {
            SnackBarHelper snackBar = SnackBarHelper.make(toolbarBack, getString(R.string.common_ble_lock_pwd_simple));
            snackBar.showError();
            snackBar.show();
            return;
        }


        final String title;
        if (!isConfirm) {
            title = getString(R.string.common_ble_lock_user_pwd);
        } else {
            title = getString(R.string.common_ble_lock_user_pwd_confirm);
        }

        MaterialDialog.d_2 dialog2 = new MaterialDialog.d_2(this);
        dialog2.n(resourceID, true);
        dialog2.a0(title);
        dialog2.y(InputType.TYPE_CLASS_NUMBER);
        final MaterialDialog inputPwdDialog = dialog2.d();

        // The custom view is read before show(); requireNonNull throws if the layout has no view.
        View view = inputPwdDialog.r();
        final GridPasswordView passwordView = Objects.requireNonNull(view).findViewById(R.id.ble_password_view);
        TextView pwdHintTv = Objects.requireNonNull(inputPwdDialog.r()).findViewById(R.id.pwd_reminder);
        TextView pwdOkBtn = Objects.requireNonNull(inputPwdDialog.r()).findViewById(R.id.ble_password_ok);

        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String pwd) {
                // The OK button is enabled only once the entry reaches the chosen length.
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
                    // A rejected 4-digit entry returns before dismiss, so the dialog stays open
                    // with an empty grid.
                    if (pwd.contains("0") || pwd.contains("7") || pwd.contains("8") || pwd.contains("9")) {
                        passwordView.clearPassword();
                        BaseActivity.showMessageRes(R.string.common_ble_lock_pwd_hint_4);
                        return;
                    }
                }

                // The dialog closes before the simple-password check, so a rejected entry keeps
                // the value stored before.
                inputPwdDialog.dismiss();

                // These entries are never stored; the field and its masked text are left
                // unchanged.
                if (pwd.equals("123456") || pwd.equals("1234")) {
                    SnackBarHelper snackBar = SnackBarHelper.make(toolbarBack, getString(R.string.common_ble_lock_pwd_simple));
                    snackBar.showError();
                    snackBar.show();
                } else {
                    if (!isConfirm) {
                        userPwdTv.setText("******");
                        firstPassword = pwd;
                    } else {
                        userPwdConfirmTv.setText("******");
                        confirmPassword = pwd;

                        a_2.d(userOkBtn).call(true);
                    }
                }
            }
        });

// show the key board automatically
        inputPwdDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The 200 ms delay lets the keyboard request run after the dialog window has been
                // shown.
                passwordView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordView.showKeyboard();
                    }
                }, 200);
            }
        });

        inputPwdDialog.show();

        // This runs after show(), so OK starts disabled until the listener sees a full-length
        // entry.
        pwdOkBtn.setEnabled(false);
    }

    /**
     * Returns true only for a new, non-empty name of 1 to 20 UTF-8 bytes with no illegal
     * characters.
     */
    private boolean checkUserName(String name) {
        // empty
        if (TextUtils.isEmpty(name)) {
            showIconToast(R.string.please_input, R.drawable.common_ic_toast_failed);
            return false;
        }

        // same
        if (editItem != null && name.equals(editItem.getLockUserName())) {
            return false;
        }

        // length
        int length = name.getBytes(StandardCharsets.UTF_8).length;
        if (length < 1 || length > 20) {
            // Names containing Chinese get their own range message.
            if (PathUtils.containsChinese(name)) {
                showIconToast(R.string.common_ble_lock_range_error_chinese, R.drawable.common_ic_toast_failed);
            }else{
                showIconToast(R.string.common_ble_lock_edit_user_name_desc, R.drawable.common_ic_toast_failed);
            }
            return false;
        }

        // illegal
        if (PathUtils.hasIllegalChars(name)) {
            showIconToast(R.string.account_error, R.drawable.common_ic_toast_failed);
            return false;
        }

        return true;
    }

    private void saveUserModify() {
        // With a password missing and no other edit, there is nothing to send.
        if (TextUtils.isEmpty(firstPassword) || TextUtils.isEmpty(confirmPassword)) {
            if (editItem.equals(originItem)) {
                SnackBarHelper snackBar = SnackBarHelper.make(toolbarBack, getString(R.string.new_password));
                snackBar.showError();
                snackBar.show();
                return;
            }
        }

        // If only one password was entered, this check stops the save. If both are empty and other
        // fields changed, the request carries an empty password.
        if (!firstPassword.equals(confirmPassword)) {
            SnackBarHelper snackBar = SnackBarHelper.make(toolbarBack, getString(R.string.common_ble_lock_pwd_not_match));
            snackBar.showError();
            snackBar.show();
            return;
        }

        showProgress();
        // The countdown is cancelled in the "edit_lock_user" handler when a result arrives.
        startTimeoutCountdown(20, 14, this);

        f_2.f("--smartLockModifyUser" + " data:" + editItem.toString());

        // confirmPassword is sent; it equals firstPassword at this point.
        SocketClientRouter.sendData(camera.isNeedNewSocketServer(),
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
        // Subscribing here means a result is delivered only while this activity exists.
        AppManager.getInstance().pushActivity(this);
        subscribeEditResult();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity is removed from the AppManager stack after the normal back handling.
        AppManager.getInstance().finishActivity(this);
    }

    private void subscribeEditResult() {
        // Status 0 means success, 1 means failure, and 2 means the password is already in use.
        // Other values only dismiss progress. A null status throws on unboxing in the switch.
        eventBus.subscribe("edit_lock_user", new b_2<Integer>() {
            @Override
            public void call(Integer status) {
                // Results that arrive while the activity is finishing are ignored.
                if (YL19SmartLockUserSetActivity.this.isFinishing()) {
                    return;
                }

                YL19SmartLockUserSetActivity.this.dismissProgress();
                YL19SmartLockUserSetActivity.this.cancelTimeout();

                switch (status) {
                    case 0: {
                        SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(R.string.common_ble_lock_modify_user_success));
                        snackBar.showSuccess();
                        snackBar.show();
                        // On success the screen closes and returns to the caller.
                        onBackPressed();
                        break;
                    }
                    case 1: {
                        SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(R.string.common_ble_lock_modify_user_failed));
                        snackBar.showError();
                        snackBar.show();
                        break;
                    }
                    case 2: {
                        SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle, getString(R.string.common_ble_lock_user_pwd_repeat));
                        snackBar.showError();
                        snackBar.show();
                        break;
                    }
                }
            }
        });
    }


    @OnClick({R2.id.toolbar_back, R2.id.user_type_btn, R2.id.user_name_btn, R2.id.user_pwd_type_btn, R2.id.user_pwd_btn, R2.id.user_pwd_confirm_btn, R2.id.user_set_ok_btn, R2.id.user_fingerprint_manage_rl})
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
            // The fingerprint list receives originItem, not the unsaved edits.
            Intent intent = new Intent();
            intent.setClass(this, YL19SmartLockFingerprintListActivity.class);
            intent.putExtra("event_user_set_user_info", originItem);
            startActivity(intent);
        }
    }
}
