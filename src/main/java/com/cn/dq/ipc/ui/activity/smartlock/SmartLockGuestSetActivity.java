/*
 * Lets the user add a guest to the current smart lock or edit an existing one, then sends the
 * guest record to the lock through the current camera. The intent's guest index picks the mode. A
 * value of -1 means add: free ids are offered in a popup. Any other value means modify: onStart
 * requests that guest's details and updateUi fills the form from the reply. Date and time ranges
 * come from a two-step picker, weekdays from a multi-choice popup packed into a seven-bit mask,
 * and the password from a six-cell dialog. Requests go out as IOCtrl 33309; replies, and locally
 * posted timeouts, arrive on the RxBus event event_camera_smart_lock_data_v2 and are handled by
 * type.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.TimePickerView;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ISmartLockResult;
import com.cn.dq.ipc.bean.MultipleChooseItem;
import com.cn.dq.ipc.bean.SmartLockAllGuest;
import com.cn.dq.ipc.bean.SmartLockGuest;
import com.cn.dq.ipc.db.SmartLock;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;
import com.cn.dq.ipc.widget.popupWindow.ExclusiveChoosePopupWindow;
import com.cn.dq.ipc.widget.popupWindow.MultipleChoosePopupWindow;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * Describe: set smart lock guest activity
 */
public class SmartLockGuestSetActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.guest_set_id_btn)
    RelativeLayout guestUidBtn;
    @BindView(R.id.guest_set_id_tv)
    TextView guestUidTv;
    @BindView(R.id.guest_set_date_tv)
    TextView dateTv;
    @BindView(R.id.guest_set_time1_tv)
    TextView time1Tv;
    @BindView(R.id.guest_set_time2_tv)
    TextView time2Tv;
    @BindView(R.id.guest_set_time3_tv)
    TextView time3Tv;
    @BindView(R.id.guest_set_week_tv)
    TextView weekTv;
    @BindView(R.id.guest_set_pwd_tv)
    TextView pwdTv;
    @BindView(R.id.guest_set_ok_btn)
    TextView okBtn;
    /**
     * Rebuilt on every showTimePicker call; the cancel handler dismisses whichever instance is
     * current at that moment.
     */
    private TimePickerView pvTime;
    /**
     * Pattern used both to format picked values and to parse them back in isReqTimeStandard.
     * UIClick sets it to "yyyyMMdd" for the date row and "HH:mm" for the three time rows.
     */
    private String timeFormat = "HH:mm";
    /**
     * Hold the first and second picks of a range; endTime is only written once isSelectEndTime is
     * true.
     */
    private String startTime;
    private String endTime;
    /**
     * Guest id being edited, or -1 in add mode. It is read from the intent extra
     * "event_guest_index" and checked throughout to choose between add and modify behaviour.
     */
    private int curUid = -1;

    private SmartLock mSmartLock;
    private Camera mCamera;
    /**
     * Guest table passed in the intent; it gives the id range (start, total) and the ids already
     * used, which add mode must avoid.
     */
    private SmartLockAllGuest smartLockAllGuest;
    private ExclusiveChoosePopupWindow guestUidPopView;
    /**
     * Free guest ids as strings, ascending from start; only built in add mode.
     */
    private List<String> guestUidList;
    /**
     * Index into guestUidList of the last chosen id, -1 until the user picks one.
     */
    private int guestUidSelectPos = -1;
    private MultipleChoosePopupWindow multipleChoosePopupWindow;
    /**
     * One item per entry of R.array.week_full; position i maps to bit i of weekRepeat.
     */
    List<MultipleChooseItem> multipleChooseItemList;
    /**
     * For example, selecting items 0 and 2 gives 1 + 4 = 5, and 0b01111111 (127) means all seven
     * days.
     */
    private int weekRepeat = 0;   //使用7位二进制表示一周七天
    /**
     * Short labels indexed like multipleChooseItemList, joined to show the chosen days.
     */
    private String[] weekSimple;
    private TextView curView; //点击哪个控件 需要返回给该控件赋值
    /**
     * False while the picker asks for a start value and true while it asks for the end value;
     * drives the picker button labels and what onTimeSelect stores.
     */
    private boolean isSelectEndTime = false;
    /**
     * Digits from the password dialog; empty until confirmed, and handleGuestSetBtn refuses to
     * send without it.
     */
    private String curPwd;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_guest_setting;
    }

    @Override
    protected void initView() {
        // Registration routes this camera's IOCtrl send results to sendIoCtrlSuccess and
        // sendIoCtrlFailed; onDestroy removes it.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
    }

    @Override
    protected void initData() {
        curUid = getIntent().getIntExtra("event_guest_index", -1);
        smartLockAllGuest = (SmartLockAllGuest) getIntent().getSerializableExtra("event_guest_date");
        Logger.d("---------SmartLockGuestSetActivity------uid:" + curUid + ", smartLockAllGuest:" + smartLockAllGuest);
        multipleChooseItemList = new ArrayList<>();
        // The weekday popup is built in both modes because updateUi also writes the selection into
        // multipleChooseItemList.
        initWeekRepeatPop();
        if (curUid == -1) { //add guest
            // Only add mode needs the free-id popup; in modify mode the id is fixed and its button
            // is disabled.
            initGuestUidPop();
            RxView.enabled(guestUidBtn).call(true);
            toolbarTitle.setText(R.string.smart_lock_add_guest);
            okBtn.setText(R.string.smart_lock_add_guest);
        } else { //modify guest
            RxView.enabled(guestUidBtn).call(false);
            guestUidTv.setText(String.valueOf(curUid));
            toolbarTitle.setText(R.string.smart_lock_modify_guest);
            okBtn.setText(R.string.smart_lock_modify_guest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager so finishActivity can close it after a successful set.
        AppManager.getAppManager().addActivity(this);
        mSmartLock = BaseApplicationLike.getInstance().getCurSmartLock();
        // Subscribed once per activity; responses are dispatched inside registerRxBus.
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen re-fetches the guest and overwrites the
        // form with the lock's data.
        if (curUid != -1) { //modify guest
            showLoading();
            setSmartLockV2(JsonParser.packageSmartLockGetGuestDetail(mSmartLock, curUid)); //get guest detail
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Removes the activity from AppManager's tracking before the default back handling
        // finishes it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            // Pairs with the registration in initView.
            mCamera.unregisterIOTCListener(this);
        }
    }

    @OnClick({R.id.toolbar_back, R.id.guest_set_id_btn, R.id.guest_set_date_btn, R.id.guest_set_time1_btn,
            R.id.guest_set_time2_btn, R.id.guest_set_time3_btn, R.id.guest_set_week_btn,
            R.id.guest_set_pwd_btn, R.id.guest_set_ok_btn})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.guest_set_id_btn:
                // Re-marks the previously chosen id so the popup shows it as selected when
                // reopened.
                if (guestUidSelectPos != -1) {
                    guestUidPopView.notifyDataSetChanged(guestUidSelectPos);
                }
                guestUidPopView.showPop(guestUidTv);
                break;
            case R.id.guest_set_date_btn:
                // Each row sets which TextView receives the result and which format is used for
                // both formatting and validation. It also resets the picker to start-value mode.
                curView = dateTv;
                isSelectEndTime = false;
                timeFormat = "yyyyMMdd";
                showTimePicker(getString(R.string.hint_select_start_time));
                break;
            case R.id.guest_set_time1_btn:
                curView = time1Tv;
                isSelectEndTime = false;
                timeFormat = "HH:mm";
                showTimePicker(getString(R.string.hint_select_start_time));
                break;
            case R.id.guest_set_time2_btn:
                curView = time2Tv;
                isSelectEndTime = false;
                timeFormat = "HH:mm";
                showTimePicker(getString(R.string.hint_select_start_time));
                break;
            case R.id.guest_set_time3_btn:
                curView = time3Tv;
                isSelectEndTime = false;
                timeFormat = "HH:mm";
                showTimePicker(getString(R.string.hint_select_start_time));
                break;
            case R.id.guest_set_week_btn:
                // The popup reports its confirm through the listener set in initWeekRepeatPop,
                // which rebuilds weekRepeat.
                multipleChoosePopupWindow.showPop(weekTv);
                break;
            case R.id.guest_set_pwd_btn:
                showPwdDialog();
                break;
            case R.id.guest_set_ok_btn:
                handleGuestSetBtn();
                break;
            default:
                break;
        }
    }

    /**
     * handle add/modify guest btn click event
     */
    private void handleGuestSetBtn() {
        // Times lose their colons, so a row showing "08:00-09:30" is sent as "0800-0930"; the date
        // row is sent as shown.
        String guestUid = guestUidTv.getText().toString().trim();
        String date = dateTv.getText().toString().trim();
        String time1 = time1Tv.getText().toString().replace(":", "").trim();
        String time2 = time2Tv.getText().toString().replace(":", "").trim();
        String time3 = time3Tv.getText().toString().replace(":", "").trim();
        // The duplicate-id check only applies when adding; in modify mode the id came from the
        // lock.
        if (curUid == -1) { //add
            if (TextUtils.isEmpty(guestUid)) {
                SnackbarUtils.Short(guestUidTv, getString(R.string.smart_lock_guest_id_no_empty)).danger().show();
                return;
            }
            List<SmartLockGuest> tempGuestList = smartLockAllGuest.getSmartLockGuestList();
            for (SmartLockGuest smartLockGuest : tempGuestList) {
                // Ids are compared as integers, so a text of "03" would match guest 3; null list
                // entries are skipped.
                if (smartLockGuest != null && smartLockGuest.getUid() == Integer.parseInt(guestUid)) {
                    SnackbarUtils.Short(guestUidTv, getString(R.string.smart_lock_guest_id_exist)).danger().show();
                    return;
                }
            }
        }
        // Checks run in this order and stop at the first failure, each with its own snackbar:
        // date, at least one time row, at least one weekday, then password.
        if (TextUtils.isEmpty(date)) {
            SnackbarUtils.Short(dateTv, getString(R.string.smart_lock_guest_date_no_empty)).danger().show();
            return;
        }
        if (TextUtils.isEmpty(time1) && TextUtils.isEmpty(time2) && TextUtils.isEmpty(time3)) {
            SnackbarUtils.Short(time1Tv, getString(R.string.smart_lock_guest_time_no_empty)).danger().show();
            return;
        }
        if (weekRepeat == 0) {
            SnackbarUtils.Short(time1Tv, getString(R.string.smart_lock_guest_id_no_week)).danger().show();
            return;
        }
        if (TextUtils.isEmpty(curPwd)) {
            SnackbarUtils.Short(time1Tv, getString(R.string.smart_lock_guest_id_no_pwd)).danger().show();
            return;
        }
        // Loading stays up until a reply, a send failure or the timeout arrives.
        showLoading();
        SmartLockGuest smartLockGuest = new SmartLockGuest();
        smartLockGuest.setUid(Integer.parseInt(guestUid));
        // The record is tied to the current lock through its uid.
        smartLockGuest.setLid(mSmartLock.getUid());
        smartLockGuest.setDate(date);
        // Empty rows are sent as "0000-0000", the same nine-character shape as a filled row.
        smartLockGuest.setTime1(TextUtils.isEmpty(time1) ? "0000-0000" : time1);
        smartLockGuest.setTime2(TextUtils.isEmpty(time2) ? "0000-0000" : time2);
        smartLockGuest.setTime3(TextUtils.isEmpty(time3) ? "0000-0000" : time3);
        smartLockGuest.setWeek(weekRepeat);
        smartLockGuest.setPwd(curPwd);
        String dateSetJson = JsonParser.packageSmartLockSetGuest(smartLockGuest);
        Logger.d("----SmartLockGuestSetActivity---dateSetJson packaged for guest uid = " + guestUid);
        setSmartLockV2(dateSetJson); //send guest
    }

    /**
     * register RxBus
     */
    private void registerRxBus() {
        mRxManager.on("event_camera_smart_lock_data_v2", new rx.functions.Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                // Events arriving after finish are dropped so a closing screen is not touched.
                if (isFinishing()) return;
                Logger.d("----SmartLockGuestSetActivity---result type = " + result.getType());
                Logger.d("----SmartLockGuestSetActivity---json Data = " + result.getJsonData());
                //judge timeout
                if (isCallbackTypeTimeout(result.getStateType())) return;
                // The state is parsed once from the payload and then interpreted per response
                // type.
                int state = JsonParser.parseSmartLockState(result.getJsonData());
                switch (result.getType()) {
                    case "set_guest_resp":
                        if (state == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                            SnackbarUtils.Short(dateTv, getString(R.string.set_success)).confirm().show();
                            // Only success closes the screen; a password rejection or any other
                            // failure keeps the form for another try.
                            AppManager.getAppManager().finishActivity(SmartLockGuestSetActivity.this);
                        } else if (state == AppConfig.SMART_LOCK_STATE_PWD_INVALID) {
                            SnackbarUtils.Short(dateTv, getString(R.string.smart_lock_pwd_invalid)).danger().show();
                        } else {
                            SnackbarUtils.Short(dateTv, getString(R.string.set_failed)).danger().show();
                        }
                        break;
                    case "get_guest_resp":
                        Logger.d("----SmartLockGuestSetActivity---SMART_LOCK_GET_GUEST_RESP");
                        if (state == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                            // In modify mode this fills the form from the lock's stored record.
                            SmartLockGuest smartLockGuest = JsonParser.parseSmartLockGuestDetail(result.getJsonData());
                            updateUi(smartLockGuest);
                        } else {
                            SnackbarUtils.Short(dateTv, getString(R.string.get_failed)).danger().show();
                        }
                        break;
                }
            }
        }, this);
    }

    /**
     * set smart lock v2
     *
     * @param smartLockJson smartLockJson string
     */
    private void setSmartLockV2(String smartLockJson) {
        Logger.d("----SmartLockGuestSetActivity---setSmartLock");
        if (mCamera != null) {
            // 33309 is the IOCtrl type that sendIoCtrlSuccess and sendIoCtrlFailed match on, and
            // the JSON is wrapped by AVIOCTRLDEFs before sending. When there is no camera nothing
            // is sent and no callback follows.
            mCamera.sendIOCtrl(33309,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(smartLockJson));
        }
    }

    /**
     * update ui
     *
     * @param smartLockGuest smartLock data
     */
    @SuppressLint("SetTextI18n")
    private void updateUi(SmartLockGuest smartLockGuest) {
        if (smartLockGuest != null) {
            dateTv.setText(smartLockGuest.getDate());
            // Rebuilds the display form from the nine-character stored value. For example,
            // "0800-0930" splits into "08", "00-09" and "30", giving "08:00-09:30", and
            // "0000-0000" shows as "00:00-00:00".
            String time1 = smartLockGuest.getTime1().substring(0, 2) + ":" + smartLockGuest.getTime1().substring(2, 7) + ":" +
                    smartLockGuest.getTime1().substring(7, 9);
            String time2 = smartLockGuest.getTime2().substring(0, 2) + ":" + smartLockGuest.getTime2().substring(2, 7) + ":" +
                    smartLockGuest.getTime2().substring(7, 9);
            String time3 = smartLockGuest.getTime3().substring(0, 2) + ":" + smartLockGuest.getTime3().substring(2, 7) + ":" +
                    smartLockGuest.getTime3().substring(7, 9);
            time1Tv.setText(time1);
            time2Tv.setText(time2);
            time3Tv.setText(time3);
            StringBuilder weekText = new StringBuilder();
            // Keeping the received mask here means an unchanged weekday selection is sent back as
            // is.
            weekRepeat = smartLockGuest.getWeek();
            for (int i = 0; i < multipleChooseItemList.size(); i++) {
                // Bit i decides item i, so a mask of 5 selects items 0 and 2 and shows their short
                // labels joined.
                multipleChooseItemList.get(i).setSelect(((weekRepeat & (1 << i)) >> i) == 1); //init checked date
                if (multipleChooseItemList.get(i).isSelect()) weekText.append(weekSimple[i]);
            }
            // 0b01111111 has all seven bits set and is shown as a single everyday label instead of
            // seven short labels.
            if (weekRepeat == 0b01111111) weekTv.setText(getString(R.string.week_everyday));
            else weekTv.setText(weekText.toString());
        }
    }

    /**
     * init guest uid
     */
    private void initGuestUidPop() {
        // Without a guest table no popup is built.
        if (smartLockAllGuest != null) {
            guestUidList = new ArrayList<>();
            // Candidates run from start to start + total - 1, minus ids already taken. For start
            // 1, total 5 and used ids 2 and 4, the list is "1", "3", "5".
            for (int i = 0; i < smartLockAllGuest.getTotal(); i++) {
                boolean isAdd = true;
                for (SmartLockGuest smartLockGuest : smartLockAllGuest.getSmartLockGuestList()) {
                    if (smartLockGuest != null && smartLockGuest.getUid() == smartLockAllGuest.getStart() + i) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    guestUidList.add(String.valueOf(smartLockAllGuest.getStart() + i));
                }
            }
            guestUidPopView = new ExclusiveChoosePopupWindow(this, guestUidList, guestUidList.size());
            guestUidPopView.setTagTxt(getString(R.string.smart_lock_guest_id));
            guestUidPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
                @Override
                public void onItemClick(int position) {
                    guestUidPopView.dismiss();
                    // Out-of-range positions are ignored, and choosing the same id again leaves
                    // the text untouched.
                    if (position >= 0 && position < guestUidList.size()) {
                        if (guestUidSelectPos != position) {
                            guestUidSelectPos = position;
                            guestUidTv.setText(guestUidList.get(position));
                        }
                    }
                }
            });
        }
    }

    /**
     * @param titleStr show time picker tag
     */
    private void showTimePicker(String titleStr) {
        // Does nothing while Config.isEditMsg() returns true.
        if (Config.isEditMsg()) return;
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The allowed range runs from midnight today to twenty years from now. The picker also
        // opens at that midnight, so the hour-minute picker starts at 00:00.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE), 0, 0);
        endDate.add(Calendar.YEAR, 20);
        TimePickerView.Type timeType;
        if (curView == dateTv)
            timeType = TimePickerView.Type.YEAR_MONTH_DAY;
        else
            timeType = TimePickerView.Type.HOURS_MINS;
        pvTime = new TimePickerView.Builder(this, timeSelectListener)
                .setRangDate(startDate, endDate)
                .setLabel("", "", "", "", "", "")
                .setType(timeType)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setSubmitText(isSelectEndTime ? getString(R.string.confirm) : getString(R.string.next))
                .setCancelText(isSelectEndTime ? getString(R.string.crash_error_activity_restart_app) : getString(R.string.cancel))
                .setTitleText(titleStr)
                .build();
        pvTime.setDate(startDate);
        Button btnCancel = (Button) pvTime.findViewById(R.id.btnCancel);
        // Cancelling the end-value picker goes back to picking a start value; cancelling the
        // start-value picker just closes it.
        RxView.clicks(btnCancel)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        pvTime.dismiss();
                        if (isSelectEndTime) {
                            isSelectEndTime = false;
                            showTimePicker(getString(R.string.hint_select_start_time));
                        }
                    }
                });
        pvTime.show();
    }

    /**
     * picks the start time first, then the end time, and writes the range to the clicked view
     */
    private TimePickerView.OnTimeSelectListener timeSelectListener = new TimePickerView.OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date, View v) {
            if (isSelectEndTime) {
                // Second pick: it is checked against the stored start before the row is written,
                // so an invalid range leaves the row's old text.
                endTime = DateUtil.formatDate(date, timeFormat);
                isSelectEndTime = false;
                if (isReqTimeStandard()) {
                    curView.setText(startTime + "-" + endTime);
                }
            } else {
                // First pick: remembers the start and immediately opens a new picker for the end
                // value.
                isSelectEndTime = true;
                startTime = DateUtil.formatDate(date, timeFormat);
                showTimePicker(getString(R.string.hint_select_end_time));
            }
        }
    };

    /**
     * judge request time is standard
     *
     * @return if time is standard
     */
    private boolean isReqTimeStandard() {
        SimpleDateFormat format;
        try {
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                // An exact "0000" pair passes without parsing.
                if (startTime.equals("0000") && endTime.equals("0000")) {
                    return true;
                }
                // Both values are parsed with the pattern that formatted them and must be strictly
                // increasing. With "HH:mm", 08:00 to 09:30 passes, while 09:30 to 08:00 or two
                // equal values show the error hint.
                format = new SimpleDateFormat(timeFormat);
                if (format.parse(startTime).getTime() < format.parse(endTime).getTime()) {
                    return true;
                } else {
                    reqTimeError(getString(R.string.hint_select_req_time_error));
                    return false;
                }
            } else {
                // A missing value gives a different hint than a bad order.
                reqTimeError(getString(R.string.hint_select_req_time));
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            reqTimeError(getString(R.string.hint_select_req_time_error));
        }
        // Reached only after a parse failure.
        return false;
    }

    /**
     * @param errorStr show error hint
     */
    private void reqTimeError(String errorStr) {
        showShortToast(errorStr);
    }

    /**
     * init multiple choose pop
     */
    private void initWeekRepeatPop() {
        // week_full names the popup items and week_simple gives the short labels, matched by
        // index.
        String[] weekFull = getResources().getStringArray(R.array.week_full);
        weekSimple = getResources().getStringArray(R.array.week_simple);
        for (String aWeekFull : weekFull) {
            MultipleChooseItem multipleChooseItem = new MultipleChooseItem();
            multipleChooseItem.setItemName(aWeekFull);
            multipleChooseItemList.add(multipleChooseItem);
        }
        multipleChoosePopupWindow = new MultipleChoosePopupWindow(this, multipleChooseItemList);
        multipleChoosePopupWindow.setTagTxt(getString(R.string.smart_lock_guest_week_repeat));
        multipleChoosePopupWindow.setOnClickListener(new MultipleChoosePopupWindow.OnClickListener() {
            @Override
            public void onClick() {
                StringBuilder weekText = new StringBuilder();
                // The mask is rebuilt from zero on every confirm, so deselected days are cleared.
                weekRepeat = 0;
                for (int i = 0; i < multipleChooseItemList.size(); i++) {
                    weekRepeat |= (multipleChooseItemList.get(i).isSelect() ? 1 : 0) << i;
                    if (multipleChooseItemList.get(i).isSelect()) weekText.append(weekSimple[i]);
                }
                if (weekRepeat == 0b01111111) weekTv.setText(getString(R.string.week_everyday));
                else weekTv.setText(weekText.toString());
                Logger.d("----SmartLockGuestSetActivity---weekRepeat = " + weekRepeat);
            }
        });
    }

    /**
     * posts a timeout result for the set guest request
     */
    @Override
    public void timeOutHandler(int type) {
        // Type 1 is the id passed to openLoadingTimeoutHandler in sendIoCtrlSuccess. The result is
        // posted as set_guest_resp with a timeout state, so the RxBus handler returns at its
        // timeout check.
        switch (type) {
            case 1:
                ISmartLockResult iSmartLockResult = new ISmartLockResult();
                iSmartLockResult.setType("set_guest_resp");
                iSmartLockResult.setStateType(ErrorType.ERROR_TYPE_TIMEOUT);
                RxBus.getInstance().post("event_camera_smart_lock_data_v2", iSmartLockResult);
                break;
        }
    }

    /**
     * @see IOCtrlListener
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33309:
                // A successful send only starts the loading timeout, with 20 and callback type 1;
                // the actual reply comes through RxBus.
                openLoadingTimeoutHandler(20, 1, this);
                break;
        }
    }

    /**
     * @see IOCtrlListener
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33309:
                // A send failure ends loading at once, and no timeout is started.
                hideLoading();
                SnackbarUtils.Short(dateTv, getString(R.string.set_failed)).danger().show();
                break;
        }
    }

    /**
     * @see IOCtrlListener
     */
    @Override
    public void onCameraConnectFailed() {
        // Connect failures end loading whichever request was pending.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }

    /**
     * Shows a six-cell numeric password dialog. The OK button stays disabled until six digits are
     * entered, and confirming stores the digits in curPwd and shows a fixed mask in the password
     * row.
     */
    private void showPwdDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.ipc_pop_password, true)
                .title(R.string.smart_lock_guest_pwd)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .build();

        GridPasswordView gpwd = (GridPasswordView) dialog.getCustomView().findViewById(R.id.ipc_password_view);
        TextView pwd_reminder = (TextView) dialog.getCustomView().findViewById(R.id.pwd_reminder);
        final TextView ipc_password_ok = (TextView) dialog.getCustomView().findViewById(R.id.ipc_password_ok);
        gpwd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Enables OK only at exactly six characters, re-evaluated on every change.
                ipc_password_ok.setEnabled(psw.length() == 6);
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });

        // The hint text depends on the lock's product type.
        if ("YL_06Z".equals(mSmartLock.getProductType())) {
            pwd_reminder.setText(R.string.smart_lock_pwd_hint_6);
        } else {
            pwd_reminder.setText(R.string.smart_lock_pwd_hint_9);
        }

        ipc_password_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // YL_06Z only accepts digits 1-6
                if ("YL_06Z".equals(mSmartLock.getProductType()) && (gpwd.getPassWord().contains("7") || gpwd.getPassWord().contains("8") || gpwd.getPassWord().contains("9") || gpwd.getPassWord().contains("0"))) {
                    // Rejected input is cleared and the dialog stays open for another entry.
                    gpwd.clearPassword();
                    showShortToast(R.string.smart_lock_pwd_invalid);
                    return;
                }
                dialog.dismiss();
                // Stored for handleGuestSetBtn; the row only ever shows six asterisks.
                curPwd = gpwd.getPassWord();
                pwdTv.setText("******");
            }
        });

        dialog.show();
        // Disabled after show so OK starts off until the change listener sees six digits.
        ipc_password_ok.setEnabled(false);
    }
}
