/*
 * Bottom popup that lets the user pick a start time and an end time and hands both back as
 * formatted text on confirm. Each time is a day offset back from today plus an hour and a minute.
 * The two times share three number pickers: tapping the start or end row flips
 * isStartLayoutSelected and loads that time's stored positions into the pickers. Each picker
 * change updates the stored position and re-renders that time's text. Confirm parses both texts
 * with the same pattern and reports them only if start is earlier than end. Showing dims the host
 * activity's window and dismissing restores it.
 */
package com.cn.dq.ipc.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ToastUitl;
import com.cn.dq.ipc.widget.CustomNumberPicker;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CloudStorageTimeFilterPopWindow extends PopupWindow{

    /**
     * An Activity rather than a plain Context, because showPop and dismiss change its window's
     * alpha.
     */
    private Activity mContext;
    private TextView mTvTitle, mTvStartTime, mTvEndTime;
    private OnConfirmListener mListener;
    private LinearLayout startLayout, endLayout;
    private CustomNumberPicker dayNumberPicker, hourNumberPicker, minuteNumberPicker;
    /**
     * Picker values kept for each time: day offset (0 = today), hour 0–23 and minute 0–59. The
     * pickers show only the set chosen by isStartLayoutSelected.
     */
    private int startDayPosition, startHourPosition, startMinutePosition, endDayPosition, endHourPosition, endMinutePosition;
    /**
     * Used both to render the two texts and to parse them back on confirm, so both steps must use
     * the same pattern. initView swaps it for month-first order outside Chinese locales.
     */
    private String dateFormat = "yyyy/MM/dd HH:mm";
    /**
     * True while the pickers edit the start time, false while they edit the end time.
     */
    private boolean isStartLayoutSelected = true;

    public CloudStorageTimeFilterPopWindow(Activity context, int maxDay) {
        mContext = context;
        initView(maxDay);
    }

    private NumberPicker.Formatter dayFormatter = new NumberPicker.Formatter(){
        @Override
        public String format(int i) {
            String str;
            // 0 and 1 get their own words. Any other offset fills the days_ago pattern with the
            // number, e.g. 3 for three days back.
            switch (i) {
                case 0:
                    str = mContext.getString(R.string.today);
                    break;
                case 1:
                    str = mContext.getString(R.string.yesterday);
                    break;
                default:
                    str = String.format(mContext.getString(R.string.days_ago), i);
                    break;
            }
            return str;
        }
    };

    private NumberPicker.Formatter timeFormatter = new NumberPicker.Formatter(){
        @Override
        public String format(int i) {
            // Zero-pads hours and minutes, e.g. 7 becomes "07".
            return String.format("%02d", i);
        }
    };

    private NumberPicker.OnValueChangeListener mValueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Starts from the current moment and subtracts the day offset; setStartTime or
            // setEndTime then overwrites the hour, minute and second.
            Calendar calendar = Calendar.getInstance();
            switch (picker.getId()) {
                case R.id.day_number_picker:
                    // Example: newVal 2 moves the calendar two days back before the stored hour
                    // and minute are applied.
                    calendar.add(Calendar.DATE, -newVal);
                    if(isStartLayoutSelected){
                        startDayPosition = newVal;
                        setStartTime(calendar);
                    }else{
                        endDayPosition = newVal;
                        setEndTime(calendar);
                    }
                    break;
                case R.id.hour_number_picker:
                    if(isStartLayoutSelected){
                        calendar.add(Calendar.DATE, -startDayPosition);
                        // The position is stored before setStartTime runs, because setStartTime
                        // reads the stored hour and minute rather than newVal.
                        startHourPosition = newVal;
                        setStartTime(calendar);
                    }else{
                        calendar.add(Calendar.DATE, -endDayPosition);
                        endHourPosition = newVal;
                        setEndTime(calendar);
                    }
                    break;
                case R.id.minute_number_picker:
                    if(isStartLayoutSelected){
                        calendar.add(Calendar.DATE, -startDayPosition);
                        startMinutePosition = newVal;
                        setStartTime(calendar);
                    }else{
                        calendar.add(Calendar.DATE, -endDayPosition);
                        endMinutePosition = newVal;
                        setEndTime(calendar);
                    }
                    break;
                default:
                    break;
            }
        }

        private void setStartTime(Calendar calendar){
            // Start times use second 0 and end times use second 59. The display pattern has no
            // seconds, so only the hour and minute reach the text.
            Date date = getDate(calendar, startHourPosition, startMinutePosition, 0);
            mTvStartTime.setText(DateUtil.formatDate(date, dateFormat));
        }

        private void setEndTime(Calendar calendar){
            Date date = getDate(calendar, endHourPosition, endMinutePosition, 59);
            mTvEndTime.setText(DateUtil.formatDate(date, dateFormat));
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cloud_storage_timer_select_cancel:
                    dismiss();
                    break;
                case R.id.tv_cloud_storage_timer_select_confirm:
                    String startTime = mTvStartTime.getText().toString().trim();
                    String endTime = mTvEndTime.getText().toString().trim();
                    try {
                        // Parses the displayed text with the current pattern, which must match the
                        // one used to render it.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
                        Date start = simpleDateFormat.parse(startTime);
                        Date end = simpleDateFormat.parse(endTime);
                        // Start must be strictly earlier: an equal start and end is rejected with
                        // the same hint as unparseable text.
                        if(start.getTime() < end.getTime()){
                            dismiss();
                            // The listener receives the texts exactly as shown, in the current
                            // pattern.
                            mListener.onClick(startTime, endTime);
                        }else{
                            ToastUitl.show(mContext.getString(R.string.hint_select_req_time_error));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        ToastUitl.show(mContext.getString(R.string.hint_select_req_time_error));
                    }
                    break;
                case R.id.start_time_layout:
                    selectTimeLayout(true);
                    break;
                case R.id.end_time_layout:
                    selectTimeLayout(false);
                    break;
                default:
                    break;
            }
        }
    };

    private void selectTimeLayout(boolean isStartLayout){
        isStartLayoutSelected = isStartLayout;
        startLayout.setSelected(isStartLayout);
        endLayout.setSelected(!isStartLayout);
        // Loads the chosen time's stored values so the pickers show that time.
        dayNumberPicker.setValue(isStartLayout ? startDayPosition : endDayPosition);
        hourNumberPicker.setValue(isStartLayout ? startHourPosition : endHourPosition);
        minuteNumberPicker.setValue(isStartLayout ? startMinutePosition : endMinutePosition);
    }

    public CloudStorageTimeFilterPopWindow setTagTxt(String tagTxt){
        if (mTvTitle != null) {
            mTvTitle.setText(tagTxt);
        }
        return this;
    }

    /**
     * Toggles: a call while the popup is showing dismisses it instead.
     */
    public void showPop(View rootView){
        if (!isShowing()) {
            final WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = 0.7f;
            mContext.getWindow().setAttributes(lp);
            this.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }else{
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Restores the host window to full opacity only if the popup was showing, so extra calls
        // change nothing.
        if(isShowing()) {
            super.dismiss();
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = 1f;
            mContext.getWindow().setAttributes(lp);
        }
    }

    public void initView(int maxDay) {
        // Inflates with the application context from BaseApplicationLike; colors and strings come
        // from the activity.
        LayoutInflater inflater = (LayoutInflater) BaseApplicationLike.context().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.cloud_storage_timer_filter_pop_view, null);
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.pop_anim_style);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.black));
        this.setBackgroundDrawable(dw);

        // Must run before the texts are rendered so that display and parsing use the same pattern.
        if(!DeviceUtil.isChinese(mContext)){
            dateFormat = "MM/dd/yyyy HH:mm";
        }

        mTvTitle = (TextView) mView.findViewById(R.id.tv_cloud_storage_timer_select_title);
        TextView mTvCancel = (TextView) mView.findViewById(R.id.tv_cloud_storage_timer_select_cancel);
        TextView mTvConfirm = (TextView) mView.findViewById(R.id.tv_cloud_storage_timer_select_confirm);
        startLayout = (LinearLayout) mView.findViewById(R.id.start_time_layout);
        endLayout = (LinearLayout) mView.findViewById(R.id.end_time_layout);
        mTvStartTime = (TextView) mView.findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) mView.findViewById(R.id.tv_end_time);

        startLayout.setSelected(true);
        Calendar calendar = Calendar.getInstance();
        // Hour and minute are read before the first getDate call, because that call overwrites the
        // calendar's time fields.
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The initial start is today at 00:00 and the initial end is the current time today. The
        // stored positions below match these texts.
        Date date = getDate(calendar, 0, 0, 0);
        mTvStartTime.setText(DateUtil.formatDate(date, dateFormat));
        Date dateEnd = getDate(calendar, hourOfDay, minute, calendar.get(Calendar.SECOND));
        mTvEndTime.setText(DateUtil.formatDate(dateEnd, dateFormat));

        startDayPosition = 0;
        startHourPosition = 0;
        startMinutePosition = 0;
        endDayPosition = 0;
        endHourPosition = hourOfDay;
        endMinutePosition = minute;

        mTvCancel.setOnClickListener(mClickListener);
        mTvConfirm.setOnClickListener(mClickListener);
        startLayout.setOnClickListener(mClickListener);
        endLayout.setOnClickListener(mClickListener);

        dayNumberPicker = (CustomNumberPicker) mView.findViewById(R.id.day_number_picker);
        hourNumberPicker = (CustomNumberPicker) mView.findViewById(R.id.hour_number_picker);
        minuteNumberPicker = (CustomNumberPicker) mView.findViewById(R.id.minute_number_picker);

        // Every picker starts at 0. This matches the start-time positions, since the start row
        // begins selected.
        initNumberPicker(dayNumberPicker, maxDay, dayFormatter);
        initNumberPicker(hourNumberPicker, 23, timeFormatter);
        initNumberPicker(minuteNumberPicker, 59, timeFormatter);
    }

    private void initNumberPicker(CustomNumberPicker numberPicker, int maxValue, NumberPicker.Formatter formatter){
        numberPicker.setMaxValue(maxValue);
        numberPicker.setValue(0);
        numberPicker.setFormatter(formatter);
        // Keeps the inner edit field from taking focus, so values are changed by scrolling rather
        // than typing.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(numberPicker);
        numberPicker.setOnValueChangedListener(mValueChangeListener);
    }

    /**
     * Changes the given calendar in place and returns its moment; the date stays as it was.
     */
    private Date getDate(Calendar calendar, int hourOfDay, int minute, int second){
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }

    // Recolors the picker's divider via reflection on the private "mSelectionDivider" field
    private void setNumberPickerDividerColor(NumberPicker picker) {
        Field[] numberPickerFields = NumberPicker.class.getDeclaredFields();
        for (Field field : numberPickerFields) {
            // If no field has this name, nothing changes. If setting it fails, the error is
            // printed and the default divider stays.
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    field.set(picker, new ColorDrawable(ContextCompat.getColor(mContext, R.color.line_gray)));
                } catch ( Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mListener = onConfirmListener;
    }

    public interface OnConfirmListener{
        void onClick(String timeStart, String timeEnd);
    }
}
