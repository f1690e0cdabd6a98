/*
 * Lets the user add a guest to the current smart lock or edit an existing one by choosing a guest
 * id, a date, up to three time ranges, repeat weekdays and a six-digit password. The screen is in
 * add mode when the intent's guest index is -1 and in edit mode otherwise. In edit mode onStart
 * first requests the stored guest, and fillGuestData loads the reply into the views. Pickers and
 * the password dialog write into shared fields (startTime, endTime, weekMask, password) and text
 * views, which saveGuest validates and packs into a JSON set request sent to the camera as an IO
 * control command. Replies arrive through an event subscription keyed by the same string that
 * onRequestTimeout posts to, and the send callbacks match the same command code to start a timeout
 * or report failure.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.c.a.i.e_2;
import b.c.a.k.b_2;
import app.core.lib.common.callback.CameraInfoCallback;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.SnackBarHelper;
import app.core.module.ipc.R;
import app.core.module.ipc.R2;
import app.cloudstorage.IpcJsonCodec;
import app.device.lock.CloudMessage;
import app.rx.RxBus;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.MultipleChooseItem;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.widget.gridpasswordview.GridPasswordView;
import com.callatro.lib.common.widget.popupWindow.ExclusiveChoosePopup;
import com.callatro.lib.common.widget.popupWindow.MultipleChoosePopup;
import com.callatro.module.ipc.bean.SmartLockAllGuest;
import com.callatro.module.ipc.bean.SmartLockGuest;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the camera's IO control listener: it registers with the current camera in initData and
 * unregisters in onDestroy.
 */
public class IpcLockGuestSetActivity extends BaseActivity
        implements CameraInfoCallback, IOCtrlListener {


    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;


    @BindView(R2.id.guest_set_id_text)
    TextView guestUidTv;
    @BindView(R2.id.guest_set_id_btn)
    RelativeLayout guestUidBtn;

    @BindView(R2.id.guest_set_pwd_text)
    TextView pwdTv;

    @BindView(R2.id.guest_set_date_text)
    TextView dateTv;
    @BindView(R2.id.guest_set_time1_text)
    TextView time1Tv;
    @BindView(R2.id.guest_set_time2_text)
    TextView time2Tv;
    @BindView(R2.id.guest_set_time3_text)
    TextView time3Tv;
    @BindView(R2.id.guest_set_week_text)
    TextView weekTv;

    @BindView(R2.id.guest_set_ok_btn)
    TextView okBtn;

    private b_2 timePicker;
    /**
     * Text view that the next completed range is written into; each date or time row sets it
     * before the picker opens.
     */
    private TextView currentTimeView;

    /**
     * Start and end of the range being picked, formatted with timeFormat; the first pick sets
     * startTime and the second sets endTime.
     */
    private String startTime, endTime;
    /**
     * Pattern shared by the picker callback and validateTimeRange. It is switched to a date
     * pattern for the date row and to an hour-minute pattern for the time rows.
     */
    private String timeFormat = "HH:mm";

    /**
     * Bit i is set when week item i is selected; a value of zero blocks saving.
     */
    private int weekMask = 0;
    private MultipleChoosePopup weekPopup;
    List<MultipleChooseItem> weekItems;
    /**
     * Indexed in step with weekItems, so bit i of weekMask maps to weekShortNames[i].
     */
    private String[] weekShortNames;

    /**
     * -1 selects add mode; any other value is the id of the guest being edited.
     */
    private int guestIndex = -1;
    private SmartLockAllGuest allGuests;
    private ExclusiveChoosePopup guestIdPopup;
    /**
     * Unused guest ids as strings in ascending order; selectedGuestIdIndex indexes into this list.
     */
    private List<String> guestIdList;
    private int selectedGuestIdIndex = -1;  //注意，这里的index是从0开始的

    /**
     * Set only when the password dialog is confirmed; saveGuest refuses to send while it is empty.
     */
    private String password;
    private Camera camera;
    private IpcLock ipcLock;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_guest_setting;
    }

    @Override
    protected void initViews() {

        // Both extras are read first because the add or edit branch below and the id picker depend
        // on them.
        guestIndex = getIntent().getIntExtra("bundle_key_camera_lock_guest_index", -1);
        allGuests = (SmartLockAllGuest) getIntent().getSerializableExtra("bundle_key_camera_lock_guest_data");
        f_2.b("---------IpcLockGuestSetActivity------uid:" + guestIndex + ", smartLockAllGuest:" + allGuests);

        weekItems = new ArrayList<>();
        // Built in both modes because fillGuestData later ticks these same items when an edited
        // guest arrives.
        initWeekPicker();

        if (guestIndex == -1) { //添加
            //构建操作列表
            showGuestIdPicker();
            b.k.a.b.a_2.d(guestUidBtn).call(true);

            toolbarTitle.setText(R.string.smart_lock_add_guest);
            okBtn.setText(R.string.smart_lock_add_guest);

        } else {                //修改
            //不可修改
            b.k.a.b.a_2.d(guestUidBtn).call(false);
            // In edit mode the id is fixed to the passed index, and saveGuest skips its id checks.
            guestUidTv.setText(String.valueOf(guestIndex));
            toolbarTitle.setText(R.string.smart_lock_modify_guest);
            okBtn.setText(R.string.smart_lock_modify_guest);
        }
    }

    @Override
    protected void initData() {
        // The listener registered here receives the send callbacks at the end of the class; it is
        // removed in onDestroy.
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
    }

    @OnClick({R2.id.toolbar_back,
            R2.id.guest_set_id_btn, R2.id.guest_set_date_btn,
            R2.id.guest_set_time1_btn, R2.id.guest_set_time2_btn, R2.id.guest_set_time3_btn,
            R2.id.guest_set_week_btn, R2.id.guest_set_pwd_btn, R2.id.guest_set_ok_btn})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();

        } else if (id == R.id.guest_set_id_btn) {
            // Reselects the previous choice so the popup opens on the id already shown.
            if (selectedGuestIdIndex != -1) {
                guestIdPopup.setSelectedIndex(selectedGuestIdIndex);
            }
            guestIdPopup.showAt(guestUidTv);
        } else if (id == R.id.guest_set_date_btn) {
            // Each date or time row sets the target view and format and resets to the start step,
            // so a half-finished range from another row is dropped.
            currentTimeView = dateTv;
            isSelectingEndTime = false;
            timeFormat = "yyyyMMdd";
            showTimePicker(getString(R.string.hint_select_start_time));

        } else if (id == R.id.guest_set_time1_btn) {
            currentTimeView = time1Tv;
            isSelectingEndTime = false;
            timeFormat = "HH:mm";
            showTimePicker(getString(R.string.hint_select_start_time));

        } else if (id == R.id.guest_set_time2_btn) {
            currentTimeView = time2Tv;
            isSelectingEndTime = false;
            timeFormat = "HH:mm";
            showTimePicker(getString(R.string.hint_select_start_time));

        } else if (id == R.id.guest_set_time3_btn) {
            currentTimeView = time3Tv;
            isSelectingEndTime = false;
            timeFormat = "HH:mm";
            showTimePicker(getString(R.string.hint_select_start_time));

        } else if (id == R.id.guest_set_week_btn) {
            weekPopup.showAt(weekTv);

        } else if (id == R.id.guest_set_pwd_btn) {
            showPasswordDialog();

        } else if (id == R.id.guest_set_ok_btn) {
            saveGuest();

        }
    }

    private void saveGuest() {
        String uid = guestUidTv.getText().toString().trim();
        String date = dateTv.getText().toString().trim();

        // Colons are stripped, so a shown range such as 08:30-17:00 is sent as 0830-1700.
        String time1 = time1Tv.getText().toString().replace(":", "").trim();
        String time2 = time2Tv.getText().toString().replace(":", "").trim();
        String time3 = time3Tv.getText().toString().replace(":", "").trim();

        // Checks run in the order id, date, times, weekdays, password. The first failure shows an
        // error snackbar and returns without sending.
        if (guestIndex == -1) { //添加
            if (TextUtils.isEmpty(uid)) {
                SnackBarHelper snackBar = SnackBarHelper.make(guestUidTv, getString(R.string.smart_lock_guest_id_no_empty));
                snackBar.setErrorStyle();
                snackBar.show();
                return;
            }

            // Rejects an id already held by an existing guest; null entries in the list are
            // skipped.
            for (SmartLockGuest tempGuest : allGuests.getSmartLockGuestList()) {
                if (tempGuest == null) {
                    continue;
                }
                if (tempGuest.getUid() == Integer.parseInt(uid)) {
                    SnackBarHelper snackBar = SnackBarHelper.make(guestUidTv, getString(R.string.smart_lock_guest_id_exist));
                    snackBar.setErrorStyle();
                    snackBar.show();
                    return;
                }
            }
        }


        if (TextUtils.isEmpty(date)) {
            SnackBarHelper snackBar = SnackBarHelper.make(dateTv, getString(R.string.smart_lock_guest_date_no_empty));
            snackBar.setErrorStyle();
            snackBar.show();
            return;
        }

        // At least one of the three time ranges must be set; unset ones are sent as 0000-0000
        // below.
        if (TextUtils.isEmpty(time1) && TextUtils.isEmpty(time2) && TextUtils.isEmpty(time3)) {
            SnackBarHelper snackBar = SnackBarHelper.make(time1Tv, getString(R.string.smart_lock_guest_time_no_empty));
            snackBar.setErrorStyle();
            snackBar.show();
            return;
        }

        if (weekMask == 0) {
            SnackBarHelper snackBar = SnackBarHelper.make(time1Tv, getString(R.string.smart_lock_guest_id_no_week));
            snackBar.setErrorStyle();
            snackBar.show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            SnackBarHelper snackBar = SnackBarHelper.make(time1Tv, getString(R.string.smart_lock_guest_id_no_pwd));
            snackBar.setErrorStyle();
            snackBar.show();
            return;
        }
        // The progress shown here is cleared by the send-failure or connect-failure callbacks.
        showProgress();

        SmartLockGuest guest = new SmartLockGuest();
        guest.setUid(Integer.parseInt(uid));
        // Links the guest to the lock taken in onCreate.
        guest.setLid(ipcLock.getUid());
        guest.setDate(date);
        guest.setTime1(TextUtils.isEmpty(time1) ? "0000-0000" : time1);
        guest.setTime2(TextUtils.isEmpty(time2) ? "0000-0000" : time2);
        guest.setTime3(TextUtils.isEmpty(time3) ? "0000-0000" : time3);

        guest.setWeek(weekMask);
        guest.setPwd(password);
        String dateSetJson = IpcJsonCodec.buildSetGuestRequest(guest);
        // the request carries the guest password, so its content is not logged
        f_2.b("----IpcLockGuestSetActivity---dateSetJson built");
        sendSmartLockCommand(dateSetJson);


    }

    private void showGuestIdPicker() {
        if (allGuests == null) {
            return;
        }
        guestIdList = new ArrayList<>();

        // Walks every id from start to start + total - 1 and keeps only those that no existing
        // guest uses. For example, start 1, total 5 and existing uids 1 and 3 give the list 2, 4,
        // 5.
        for (int i = 0; i < allGuests.getTotal(); i++) {
            boolean isSet = true;
            for (SmartLockGuest tempGuest : allGuests.getSmartLockGuestList()) {
                if (tempGuest != null && tempGuest.getUid() == allGuests.getStart() + i) {
                    isSet = false;
                    break;
                }
            }
            if (isSet) {    //只加入未被设置过的guest id
                guestIdList.add(String.valueOf(allGuests.getStart() + i));
            }
        }

        guestIdPopup = new ExclusiveChoosePopup(this, guestIdList, guestIdList.size());
        guestIdPopup.setTitle(getString(R.string.smart_lock_guest_id));
        guestIdPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {
            @Override
            public void onItemSelect(int selectIndex) {
                guestIdPopup.dismiss();
                // Out-of-range indexes are ignored, and reselecting the current id leaves the text
                // unchanged.
                if (selectIndex < 0 || selectIndex >= guestIdList.size()) {
                    return;
                }
                if (selectedGuestIdIndex != selectIndex) {
                    selectedGuestIdIndex = selectIndex;
                    guestUidTv.setText(guestIdList.get(selectIndex));
                }
            }
        });
    }

    private void initWeekPicker() {

        String[] weekFullNames = getResources().getStringArray(R.array.common_week_full);
        weekShortNames = getResources().getStringArray(R.array.common_week_simple);
        // Adds one item per full weekday name in the resource's order, which fixes the bit
        // position of each day in weekMask.
        for (String weekName : weekFullNames) {
            MultipleChooseItem item = new MultipleChooseItem();
            item.setItemName(weekName);
            weekItems.add(item);
        }

        weekPopup = new MultipleChoosePopup(this, weekItems);
        weekPopup.setTitle(getString(R.string.smart_lock_guest_week_repeat));
        weekPopup.setOnConfirmListener(new MultipleChoosePopup.OnConfirmListener() {
            @Override
            public void onConfirm() {
                StringBuilder weekNames = new StringBuilder();
                // Rebuilt from scratch on every confirm: item i adds bit i, so selecting items 0
                // and 2 gives 1 | 4 = 5.
                weekMask = 0;
                for (int i = 0; i < weekItems.size(); i++) {
                    weekMask = weekMask | ((weekItems.get(i).isSelect() ? 1 : 0) << i);
                    if (weekItems.get(i).isSelect()) {
                        weekNames.append(weekShortNames[i]);
                    }
                }
                // 127 has bits 0 to 6 set, meaning all of the first seven items are chosen. It is
                // shown as a single everyday label instead of the list of short names.
                if (weekMask == 127) {
                    weekTv.setText(getString(R.string.week_everyday));
                } else {
                    weekTv.setText(weekNames.toString());
                }
                f_2.b("----IpcLockGuestSetActivity---weekRepeat = " + weekMask);
            }
        });
    }


    /**
     * Handles both steps of a range. The first pick stores startTime and reopens the picker for
     * the end. The second stores endTime and writes start-end into the target view only if
     * validateTimeRange accepts it.
     */
    private e_2 timeSelectListener = new e_2() {
        @Override
        public void a(Date date, View v) {//选中事件回调

            if (isSelectingEndTime) {
                endTime = DateUtil.formatDate(date, timeFormat);
                // Reset before validating, so the next picker opening starts a new range even when
                // this one is rejected.
                isSelectingEndTime = false;
                if (validateTimeRange()) {
                    currentTimeView.setText(startTime + "-" + endTime);
                }

            } else {
                isSelectingEndTime = true;
                startTime = DateUtil.formatDate(date, timeFormat);
                showTimePicker(getString(R.string.hint_select_end_time));
            }
        }
    };

    /**
     * Returns false with a toast when either end is missing, fails to parse, or does not come
     * after the start. Both ends are parsed with the same pattern, so with HH:mm a start of 08:30
     * and an end of 07:00 gives a later start and is rejected, while 08:30 to 17:00 passes.
     */
    private boolean validateTimeRange() {
        try {
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                showToast(getString(R.string.hint_select_req_time));
                return false;
            }

            // A range of 0000 to 0000 is accepted without comparison.
            if (startTime.equals("0000") && endTime.equals("0000")) {
                return true;
            }

            SimpleDateFormat format = new SimpleDateFormat(timeFormat);
            long startTimeSecond = format.parse(startTime).getTime();
            long endTimeSecond = format.parse(endTime).getTime();

            if (startTimeSecond >= endTimeSecond) {
                showToast(getString(R.string.hint_select_req_time_error));
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            showToast(getString(R.string.hint_select_req_time_error));
            return false;
        }
        return true;
    }

    /**
     * True while the picker is collecting the end of a range; it drives the picker's button labels
     * and the callback's branch.
     */
    private boolean isSelectingEndTime = false;
    private void showTimePicker(String title) {
        // No picker is shown while RecordStorage reports encryption.
        if (RecordStorage.isEncrypted()) {
            return;
        }

        // The selectable span runs from midnight today to the same moment twenty years ahead, and
        // the picker opens at today's midnight.
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        startCal.set(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH), 0, 0);
        endCal.add(Calendar.YEAR, 20);//+20年

        // The date row shows only year, month and day; the time rows show only hour and minute.
        boolean[] type;     // 是否显示 年月日时分秒
        if (currentTimeView == dateTv) {
            type = new boolean[]{true, true, true, false, false, false};
        } else {
            type = new boolean[]{false, false, false, true, true, false};
        }
        b.c.a.k.c_2.t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        b.c.a.g.a_2 builder = new b.c.a.g.a_2(this, timeSelectListener);
        builder.j(startCal, endCal);
        builder.i("", "", "", "", "", "");// 默认设置为空
        builder.p(type);//显示类型
        builder.h(0xFF444444);
        builder.c(getResources().getColor(R.color.common_light_gray));
        builder.m(getResources().getColor(R.color.common_font_black));
        builder.f(20);
        // The confirm label reads next on the start step and confirm on the end step.
        builder.l(getString(isSelectingEndTime ? R.string.confirm : R.string.next));//确定按钮文字
        builder.e(isSelectingEndTime ? getString(R.string.crash_error_activity_restart_app) : getString(R.string.cancel));//取消按钮文字
        builder.o(title);
        timePicker = builder.a();
        timePicker.K(startCal);

        Button cancelButton = (Button) timePicker.s(R.id.btnCancel);
        b.k.a.b.a_2.c(cancelButton)
                .R(new g.n.b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        timePicker.p();
                        // Cancelling on the end step goes back to choosing a start time instead of
                        // ending the flow.
                        if (isSelectingEndTime) {
                            isSelectingEndTime = false;
                            showTimePicker(getString(R.string.hint_select_start_time));
                        }
                    }
                });

        timePicker.D();//弹出
    }

    private void showPasswordDialog() {
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.n(R.layout.ipc_pop_password, true);
        builder.Z(R.string.smart_lock_guest_pwd);
        builder.y(2);
        final MaterialDialog dialog = builder.d();

        final GridPasswordView ruePassWordView = (GridPasswordView) dialog.r().findViewById(R.id.ipc_password_view);
        TextView pwdReminder = (TextView) dialog.r().findViewById(R.id.pwd_reminder);
        final TextView okButton = (TextView) dialog.r().findViewById(R.id.ipc_password_ok);

        // The OK button is enabled only while exactly six digits are entered.
        ruePassWordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onPasswordChanged(String s) {
                //监听密码内容变化
                okButton.setEnabled(s.length() == 6);
            }

            @Override
            public void onInputComplete(String s) {
            }
        });

        //YL_06Z的锁输入密码时没有【7890】这几个数字
        if ("YL_06Z".equals(ipcLock.getProductType())) {
            // The hint differs by lock product type, matching the digit check applied on OK.
            pwdReminder.setText(R.string.smart_lock_pwd_hint_6);

        } else {
            pwdReminder.setText(R.string.smart_lock_pwd_hint_9);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For that product type a password containing 7, 8, 9 or 0 is cleared and refused,
                // and the dialog stays open.
                if ("YL_06Z".equals(ipcLock.getProductType()) &&
                        (ruePassWordView.getPassWord().contains("7")
                                || ruePassWordView.getPassWord().contains("8")
                                || ruePassWordView.getPassWord().contains("9")
                                || ruePassWordView.getPassWord().contains("0"))) {
                    ruePassWordView.clearPassword();
                    showToastById(R.string.smart_lock_pwd_invalid);
                    return;
                }
                dialog.dismiss();
                // The password is kept only in this field; the view shows a fixed mask instead.
                password = ruePassWordView.getPassWord();
                pwdTv.setText("******");
            }
        });

        dialog.show();
        // Disabled after showing, so the button stays off until six digits are typed.
        okButton.setEnabled(false);
    }

    private void sendSmartLockCommand(String command) {
        // the command may carry the guest password, so its content is not logged
        f_2.b("----IpcLockGuestSetActivity---setSmartLock");
        if (camera != null) {
            // The same command code is matched in sendIoCtrlSuccess and sendIoCtrlFailed to pick
            // out this screen's requests; nothing is sent when no camera is set.
            camera.sendIOCtrl(33309, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(command));
        }
    }

    private void showToast(String msg) {
        BaseActivity.showToastByText(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        // The lock taken here is used by saveGuest, onStart and the password dialog.
        this.ipcLock = BaseApplication.getInstance().getCurrentIpcLock();
        // Replies that arrive after the activity starts finishing are ignored by the subscriber.
        registerSmartLockResultListener();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so an edited guest is requested again
        // after returning to it.
        if (guestIndex != -1) { //修改，需要先获取
            //获取
            showProgress();
            String requestGetDate = IpcJsonCodec.buildGetGuestRequest(ipcLock, guestIndex);
            sendSmartLockCommand(requestGetDate);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {//回退键
        // Pops this activity from the AppManager stack it was pushed onto in onCreate.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    private void registerSmartLockResultListener() {
        EventBus.subscribe("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", new g.n.b_2<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult iSmartLockResult) {
                if (isFinishing()) {
                    return;
                }
                f_2.b("----IpcLockGuestSetActivity---result type = " + iSmartLockResult.getType());
                f_2.b("----IpcLockGuestSetActivity---json Data = " + iSmartLockResult.getJsonData());

                // Results for the sending and timeout states, including the one built by
                // onRequestTimeout, are handled there and stop here.
                if (handleRequestTimeout(iSmartLockResult.getStateType())) { //请求发送成功、请求超时
                    return;
                }

                // The state code is read from the reply JSON; 1 means success for both reply
                // types.
                int state = CloudMessage.getState(iSmartLockResult.getJsonData());

                switch (iSmartLockResult.getType()) {

                    case "set_guest_resp":
                        // State 2 reports the password as invalid. Any other state besides 1 is a
                        // general failure that keeps the screen open.
                        if (state == 1) {
                            SnackBarHelper snackBar = SnackBarHelper.make(dateTv, getString(R.string.set_success));
                            snackBar.setSuccessStyle();
                            snackBar.show();
                            AppManager.getInstance().finishActivity(IpcLockGuestSetActivity.this);

                        } else if (state == 2) {
                            SnackBarHelper snackBar = SnackBarHelper.make(dateTv, getString(R.string.smart_lock_pwd_invalid));
                            snackBar.setErrorStyle();
                            snackBar.show();

                        } else {
                            SnackBarHelper snackBar = SnackBarHelper.make(dateTv, getString(R.string.set_failed));
                            snackBar.setErrorStyle();
                            snackBar.show();

                        }
                        break;

                    case "get_guest_resp":
                        f_2.b("----IpcLockGuestSetActivity---SMART_LOCK_GET_GUEST_RESP");
                        if (state == 1) {
                            SmartLockGuest guest = IpcJsonCodec.parseSmartLockGuest(iSmartLockResult.getJsonData());
                            fillGuestData(guest);
                        } else {
                            SnackBarHelper snackBar = SnackBarHelper.make(dateTv, getString(R.string.get_failed));
                            snackBar.setErrorStyle();
                            snackBar.show();
                        }
                        break;
                }
            }
        }, this);
    }

    @SuppressLint("SetTextI18n")
    private void fillGuestData(SmartLockGuest guest) {
        if (guest == null) {
            return;
        }
        dateTv.setText(guest.getDate());
        // Splits each stored time at positions 2 and 7 and joins the parts with colons, so
        // 0830-1700 becomes 08, 30-17 and 00, shown as 08:30-17:00. Each time string must hold at
        // least nine characters.
        String time1 = guest.getTime1().substring(0, 2) + ":" +
                guest.getTime1().substring(2, 7) + ":" + guest.getTime1().substring(7, 9);

        String time2 = guest.getTime2().substring(0, 2) + ":" +
                guest.getTime2().substring(2, 7) + ":" + guest.getTime2().substring(7, 9);

        String time3 = guest.getTime3().substring(0, 2) + ":" +
                guest.getTime3().substring(2, 7) + ":" + guest.getTime3().substring(7, 9);
        time1Tv.setText(time1);
        time2Tv.setText(time2);
        time3Tv.setText(time3);

        StringBuilder weekNames = new StringBuilder();
        // weekMask and each item's selected flag are restored together, so the week popup opens
        // with the guest's days ticked; for example, a mask of 5 selects items 0 and 2.
        weekMask = guest.getWeek();
        for (int i = 0; i < weekItems.size(); i++) {
            weekItems.get(i).setSelect(((weekMask & (1 << i)) >> i) == 1);
            if (weekItems.get(i).isSelect()) {
                weekNames.append(weekShortNames[i]);
            }
        }
        if (weekMask == 127) {
            weekTv.setText(getString(R.string.week_everyday));
        } else {
            weekTv.setText(weekNames.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (camera != null) {
            // Pairs with the registration in initData.
            camera.unregisterIOTCListener(this);
        }
    }

    @Override
    public void onRequestTimeout(int requestCode) {
        // Request code 1 is the one sendIoCtrlSuccess passes when starting the countdown. Its
        // timeout becomes a set_guest_resp result with state -999, posted under the same event key
        // the screen subscribes to.
        if (requestCode == 1) {
            ISmartLockResult result = new ISmartLockResult();
            result.setType("set_guest_resp");
            result.setStateType(-999);
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", result);
        }
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Only failures for this screen's camera are reported.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showToastById(R.string.device_unconnect);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 33309) {
                // The reply countdown starts only after the command has actually gone out.
                startTimeoutCountdown(20, 1, this);
            }
        }
    }


    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 33309) {
                dismissProgress();
                SnackBarHelper snackBar = SnackBarHelper.make(dateTv, getString(R.string.set_failed));
                snackBar.setErrorStyle();
                snackBar.show();
            }
        }
    }
}
