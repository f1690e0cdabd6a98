/*
 * Shows a bottom popup where the user picks a start and an end time within the last range days,
 * using three wheels: day offset (0 is today), hour and minute. The wheels edit whichever side is
 * selected, and tapping the start or end row switches sides and reloads the wheels from that
 * side's stored offset, hour and minute. Each wheel change rebuilds a Calendar from the current
 * instant minus a day offset and writes formatted text into the start or end label. On confirm
 * those labels are parsed back with the same pattern, and a start not before the end is rejected.
 * In single-day mode a day choice fills both sides with that whole day.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.lib.common.core.R;
import app.lib.common.core.StyleRes;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.DeviceUtil;

import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.widget.CustomNumberPicker;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CloudStorageTimerPopup extends PopupWindow {
    /**
     * Called from the confirm click once the range passes validation, so set it through
     * setConfirmListener before the popup can be confirmed.
     */
    private OnTimeSelectListener confirmListener;

    /**
     * 选中的是开始时间
     */
    private boolean isStartSelected = true;

    private TextView titleView;
    private TextView startTimeText, endTimeText;
    private LinearLayout startTimeLayout, endTimeLayout;
    private CustomNumberPicker dayPicker, hourPicker, minutePicker;
    /**
     * 顶部日期偏移量
     */
    private int startDayOffset, endDayOffset;
    /**
     * Together with the day offsets above, these hold each side's last wheel values;
     * switchSelection reloads the wheels from them, and every wheel change rebuilds a label from
     * them.
     */
    private int startHour, endHour;
    private int startMinute, endMinute;
    /**
     * Used both to write the labels and to parse them back on confirm; initView switches it to a
     * month-first pattern when the device language is not Chinese, before any label is filled.
     */
    private String dateFormat = "yyyy/MM/dd HH:mm";
    private Activity activity;
    //单天模式
    private boolean singleDateMode;

    /**
     * range becomes the day wheel's maximum, so offsets 0..range are offered, i.e. range+1 days.
     * The fields are assigned before initView because it reads activity and singleDateMode.
     */
    public CloudStorageTimerPopup(Activity activity, int range, boolean mode) {
        this.activity = activity;
        singleDateMode = mode;
        initView(range);
    }


    public interface OnTimeSelectListener {
        void onConfirm(String startTime, String endTime, String dateFormat);
    }


    /**
     * Mutates the given calendar in place and returns its Date; milliseconds are not touched, so
     * they keep what the calendar held, such as the current instant's millis.
     */
    private Date setCalendarTime(Calendar start, int hourOfDay, int minute, int second) {
        start.set(Calendar.HOUR_OF_DAY, hourOfDay);
        start.set(Calendar.MINUTE, minute);
        start.set(Calendar.SECOND, second);
        return start.getTime();

    }


    /**
     * The minimum stays at NumberPicker's default of 0, so the wheel runs 0..maxValue and starts
     * at 0. Blocking descendant focus keeps the picker's inner text field from taking focus and
     * opening the keyboard.
     */
    private void setupPicker(CustomNumberPicker picker, int maxValue, NumberPicker.Formatter formatter) {
        picker.setMaxValue(maxValue);
        picker.setValue(0);
        picker.setFormatter(formatter);
        picker.setDescendantFocusability(CustomNumberPicker.FOCUS_BLOCK_DESCENDANTS);
        tintDivider(picker);
        picker.setOnValueChangedListener(valueChangeListener);
    }

    /**
     * Turns a day offset into a label: 0 is today, 1 is yesterday, and larger values fill the
     * days_ago string with the number, e.g. 5 for five days back.
     */
    private NumberPicker.Formatter dayFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int num) {
            switch (num) {
                case 0:
                    return activity.getString(R.string.today);
                case 1:
                    return activity.getString(R.string.yesterday);
                default:
                    return String.format(activity.getString(R.string.days_ago), num);
            }
        }
    };

    /**
     * Zero-pads hours and minutes, e.g. 7 shows as 07.
     */
    private NumberPicker.Formatter twoDigitFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int num) {
            return String.format("%02d", num);
        }
    };

    /**
     * Every change starts from the current instant and steps back by a day offset, so results are
     * relative to today at the moment of the change. The day wheel uses its new value; the hour
     * and minute wheels reuse the stored offset of the side being edited. Example: start offset 2,
     * hour wheel moved to 8, gives now minus 2 days at 08:startMinute:00 in the start label.
     */
    private NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            Calendar calendar = Calendar.getInstance();
            int id = picker.getId();
            if (id == R.id.day_number_picker) {
                calendar.add(Calendar.DAY_OF_MONTH, -newVal);
                // One day choice sets both sides to cover that whole day, 00:00:00 to 23:59:59;
                // reusing the same calendar works because setEndTime overwrites hour, minute and
                // second after setStartTime changed them.
                if (singleDateMode) {
                    startDayOffset = newVal;
                    startHour = 0;
                    startMinute = 0;
                    setStartTime(calendar);
                    endDayOffset = newVal;
                    endHour = 23;
                    endMinute = 59;
                    setEndTime(calendar);

                } else {
                    if (isStartSelected) {
                        startDayOffset = newVal;
                        setStartTime(calendar);
                    } else {
                        endDayOffset = newVal;
                        setEndTime(calendar);
                    }
                }
            } else if (id == R.id.hour_number_picker) {
                if (isStartSelected) {
                    calendar.add(Calendar.DAY_OF_MONTH, -startDayOffset);
                    startHour = newVal;
                    setStartTime(calendar);
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, -endDayOffset);
                    endHour = newVal;
                    setEndTime(calendar);
                }
            } else if (id == R.id.minute_number_picker) {
                if (isStartSelected) {
                    calendar.add(Calendar.DAY_OF_MONTH, -startDayOffset);
                    startMinute = newVal;
                    setStartTime(calendar);
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, -endDayOffset);
                    endMinute = newVal;
                    setEndTime(calendar);
                }
            }
        }

        // The start is written at second 0 from the stored start hour and minute.
        private void setStartTime(Calendar calendar) {
            Date startDate = setCalendarTime(calendar, startHour, startMinute, 0);
            startTimeText.setText(DateUtil.formatDate(startDate, dateFormat));
        }

        // The end uses second 59 so it covers the whole chosen minute, though the label only shows
        // hours and minutes.
        private void setEndTime(Calendar calendar) {
            Date endDate = setCalendarTime(calendar, endHour, endMinute, 59);
            endTimeText.setText(DateUtil.formatDate(endDate, dateFormat));
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_cloud_storage_timer_select_cancel) {
                dismiss();
            } else if (v.getId() == R.id.tv_cloud_storage_timer_select_confirm) {
                // On confirm the label texts are what gets checked and returned, not the stored
                // fields; parsing with the pattern that wrote them drops any seconds.
                String startTime = startTimeText.getText().toString().trim();
                String endTime = endTimeText.getText().toString().trim();

                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
                    Date startDate = simpleDateFormat.parse(startTime);
                    Date endDate = simpleDateFormat.parse(endTime);

                    // Equal times fail too, e.g. start and end both showing 10:00 on the same day;
                    // the popup then stays open with a message, as it does when parsing fails.
                    if (startDate.getTime() >= endDate.getTime()) {
                        BaseActivity.showMessageText(activity.getString(R.string.hint_select_req_time_error));
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    BaseActivity.showMessageText(activity.getString(R.string.hint_select_req_time_error));
                    return;
                }

                // Dismissing first means the window alpha is back to 1 when the listener runs; it
                // receives the two label strings plus the pattern needed to parse them.
                dismiss();
                confirmListener.onConfirm(startTime, endTime, dateFormat);
            } else if (v.getId() == R.id.start_time_layout) {
                switchSelection(true);
            } else if (v.getId() == R.id.end_time_layout) {
                switchSelection(false);
            }
        }
    };

    /**
     * Dims the host window to alpha 0.7 while the popup sits at the bottom centre of parent's
     * window; calling again while it is shown closes it instead.
     */
    public void toggle(View parent) {
        if (!isShowing()) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }


    @Override
    public void dismiss() {
        // Alpha is restored only when the popup was actually showing, so repeated dismiss calls
        // leave the window alone.
        if (isShowing()) {
            super.dismiss();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }


    public void initView(int range) {
        LayoutInflater inflater = (LayoutInflater) BaseApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.common_cloud_storage_timer_filter_pop_view, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(StyleRes.pop_anim_style);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.common_black)));

        // This must come before the labels below are filled, since they are written with
        // dateFormat.
        if (!DeviceUtil.isChineseLanguage()) {
            dateFormat = "MM/dd/yyyy HH:mm";
        }

        // 初始化界面所有的组件
        titleView = (TextView) contentView.findViewById(R.id.tv_cloud_storage_timer_select_title);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cloud_storage_timer_select_cancel);
        TextView confirm = (TextView) contentView.findViewById(R.id.tv_cloud_storage_timer_select_confirm);
        startTimeLayout = (LinearLayout) contentView.findViewById(R.id.start_time_layout);
        endTimeLayout = (LinearLayout) contentView.findViewById(R.id.end_time_layout);
        startTimeText = (TextView) contentView.findViewById(R.id.tv_start_time);
        endTimeText = (TextView) contentView.findViewById(R.id.tv_end_time);

        startTimeLayout.setSelected(true);

        // 配置时间起始日期
        Calendar calendar = Calendar.getInstance();
        // The current hour and minute are read first because the next call clears the calendar to
        // midnight for the start label.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Date startDate = setCalendarTime(calendar, 0, 0, 0);
        startTimeText.setText(DateUtil.formatDate(startDate, dateFormat));
        // The calendar's second was already set to 0 by the previous call, so the end label shows
        // today at the current hour and minute with second 0.
        Date endDate = setCalendarTime(calendar, hour, minute, calendar.get(Calendar.SECOND));
        endTimeText.setText(DateUtil.formatDate(endDate, dateFormat));
        // The stored fields mirror the labels, start today 00:00 and end now, so switching to the
        // end side moves the wheels to the current hour and minute.
        startDayOffset = endDayOffset = 0;
        startHour = startMinute = 0;
        endHour = hour;
        endMinute = minute;

        cancel.setOnClickListener(clickListener);
        confirm.setOnClickListener(clickListener);
        startTimeLayout.setOnClickListener(clickListener);
        endTimeLayout.setOnClickListener(clickListener);

        dayPicker = (CustomNumberPicker) contentView.findViewById(R.id.day_number_picker);
        hourPicker = (CustomNumberPicker) contentView.findViewById(R.id.hour_number_picker);
        minutePicker = (CustomNumberPicker) contentView.findViewById(R.id.minute_number_picker);

        b.k.a.b.a_2.h(startTimeLayout).call(!singleDateMode);
        b.k.a.b.a_2.h(endTimeLayout).call(!singleDateMode);
        b.k.a.b.a_2.h(hourPicker).call(!singleDateMode);
        b.k.a.b.a_2.h(minutePicker).call(!singleDateMode);

        // Day wheel spans offsets 0..range, hour 0..23, minute 0..59; all start at 0, matching the
        // start side that is selected first at 00:00 today.
        setupPicker(dayPicker, range, dayFormatter);
        setupPicker(hourPicker, 23, twoDigitFormatter);
        setupPicker(minutePicker, 59, twoDigitFormatter);

    }

    /**
     * 切换当前选中项，刷新滚轮位置
     */
    private void switchSelection(boolean isStart) {
        // Moves the three wheels to the chosen side's stored values so the next wheel change
        // continues that side from where it was left.
        isStartSelected = isStart;
        startTimeLayout.setSelected(isStart);
        endTimeLayout.setSelected(!isStart);
        dayPicker.setValue(isStart ? startDayOffset : endDayOffset);
        hourPicker.setValue(isStart ? startHour : endHour);
        minutePicker.setValue(isStart ? startMinute : endMinute);
    }

    /**
     * Registers the receiver of confirmed ranges; the confirm path calls it directly.
     */
    public void setConfirmListener(OnTimeSelectListener listener) {
        confirmListener = listener;
    }

    /**
     * Uses reflection to find NumberPicker's private mSelectionDivider field and replace it with a
     * gray ColorDrawable; if no field has that name the loop ends with no change, and errors while
     * setting it are only printed.
     */
    private void tintDivider(NumberPicker picker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field field : pickerFields) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    Drawable selectionDivider = new ColorDrawable(ContextCompat.getColor(activity, R.color.common_line_gray));
                    field.set(picker, selectionDivider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


}
