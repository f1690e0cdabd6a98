package com.callatro.lib.common.widget.dropdownview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import app.device.lib.common.IdRes;
import app.device.lib.common.LayoutRes;
import app.device.lib.common.StringRes;
import app.camera.wakeup.DateUtil;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Scrollable panel under a DropdownButton that holds either a calendar or a list of DropdownItems.
 * The Callback decides when the panel shows or hides.
 */
public class DropdownListView extends ScrollView{
    public interface Callback{
        void onShow(DropdownListView tag);

        void onHide();

        void onDateSelected(DropdownListView tag, String startDate, String endDate);

        void showToast2(int msgId);

        void onSelectionChanged(DropdownListView tag);
    }

    private LinearLayout container;
    private DropdownButton button;
    private DropdownItem selected;

    public DropdownListView(Context context, AttributeSet attrs){
        super(context, attrs);

        init(context);
    }

    private void init(Context context){
        inflate(context, LayoutRes.common_dropdown_tab_list,this);
        container = (LinearLayout)findViewById(IdRes.linearLayout);
    }

    public void setupCalendar(final MaterialCalendarView calendarView, final DropdownButton button,
                              final Callback callback, String time){
        this.button = button;

        container.addView(calendarView);

        final Calendar minDate = Calendar.getInstance();
        // The earliest allowed day is today minus 6, giving seven days including today. Calendar
        // rolls a negative day into the previous month, and the time of day stays at now.
        minDate.set(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH) - 6);
        final Calendar maxDate = Calendar.getInstance();
        // The latest allowed moment is now. Both bounds are fixed when this method runs.
        maxDate.set(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));

        calendarView.addDecorator(new DisabledDayDecorator(minDate,maxDate));
        // This must come before refresh below, which reads the selected date to label the button.
        calendarView.setSelectedDate(LocalDate.now());

        MaterialCalendarView.StateBuilder stateBuilder = calendarView.state().edit();
        stateBuilder.setCalendarDisplayMode(CalendarMode.MONTHS);//只显示月
        stateBuilder.commit();
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean b) {
                // The chosen day is paired with maxDate's clock time. Picking today or the
                // earliest day then lands on the bounds rather than outside them.
                long select =  DateUtil.parseDateTime(date.getDate().get(ChronoField.YEAR) + "-" + date.getDate().get(ChronoField.MONTH_OF_YEAR) + "-" +
                        date.getDate().get(ChronoField.DAY_OF_MONTH)+ " " + maxDate.get(Calendar.HOUR_OF_DAY)
                        + ":" +maxDate.get(Calendar.MINUTE) + ":" +maxDate.get(Calendar.SECOND))/1000;
                long lowLine = minDate.getTimeInMillis()/1000;
                long highLine = maxDate.getTimeInMillis()/1000;
                if(select < lowLine){//最早只能7天前
                    widget.setDateSelected(date,false);
                    callback.showToast2(StringRes.meesage_time_low_line);
                }else if(select > highLine){//不能超过当前时间
                    widget.setDateSelected(date,false);
                    callback.showToast2(StringRes.message_time_too_late);
                }else {
                    callback.onHide();

                    // The callback receives the whole chosen day, from 00:00:00 through 23:59:59.
                    String startDateTime = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d:%02d",
                            date.getYear(), date.getMonth(),date.getDay(), 0, 0, 0);
                    String endDateTime = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d:%02d",
                            date.getYear(), date.getMonth(),date.getDay(), 23, 59, 59);

                    callback.onDateSelected(DropdownListView.this, startDateTime, endDateTime);
                    DropdownListView.this.button.setText(String.format(Locale.US,"%d-%d", date.getMonth(),date.getDay()));
                }
            }
        });

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this view's visibility is read here. The callback is expected to show or
                // hide the view.
                if (getVisibility() == View.VISIBLE) {
                    callback.onHide();
                } else {
                    callback.onShow(DropdownListView.this);
                }
            }
        });
        // With no preset time, refresh labels the button with today's selected date. Otherwise the
        // button shows the given time as MM-dd.
        if(TextUtils.isEmpty(time)){
            refresh();
        }else {
            button.setText(DateUtil.formatUnixPattern(DateUtil.parseDateTime(time),"MM-dd"));
        }

    }

    /**
     * Current children are reused. Item views and all other children are pooled, removed, then
     * re-added in order, and more are inflated only when a pool runs out.
     */
    public void setItems(List<? extends DropdownItem> items, DropdownButton button, final Callback callback, int defaultCode){
        selected = null;
        this.button = button;


        LinkedList<View> dividers = new LinkedList<>();
        LinkedList<DropdownListItemView> itemViews = new LinkedList<>();

        int count = container.getChildCount();
        for (int i = 0; i < count; ++i){
           View child = container.getChildAt(i);
           if (child instanceof DropdownListItemView){
               itemViews.add((DropdownListItemView)child);
           }
           else{
               dividers.add(child);
           }
        }

        container.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Dividers go only between items, so n items use n-1 dividers.
        boolean firstItem = true;
        for( final DropdownItem item: items){
            if (firstItem){
                firstItem = false;
            }
            else{
                View view = dividers.poll();
                if (view == null){
                    view = inflater.inflate(LayoutRes.common_dropdown_tab_list_divider,container,false);
                }
                container.addView(view);
            }

            DropdownListItemView itemText = itemViews.poll();
            if (itemText == null){
                itemText = (DropdownListItemView) inflater.inflate(LayoutRes.common_dropdown_tab_list_item,
                        container, false);
            }
            itemText.setTag(item);
            itemText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null) return;
                    DropdownItem old = selected;
                    selected = (DropdownItem) tag;

                    refresh();
                    callback.onHide();

                    // Items are compared by identity, so tapping the item already selected hides
                    // the list without reporting a change.
                    if (old != selected){
                        callback.onSelectionChanged(DropdownListView.this);
                    }
                }
            });
            container.addView(itemText);

            // The first item whose code matches defaultCode wins, and later matches are ignored.
            if (item.code == defaultCode && selected == null){
                selected = item;
            }
        }

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getVisibility() == VISIBLE) {
                    callback.onHide();
                }
                else{
                    callback.onShow(DropdownListView.this);
                }
            }
        });

        // With no match, selection falls back to the first item. An empty list leaves nothing
        // selected.
        if (selected == null && items.size() > 0) {
            selected = items.get(0);
        }
        refresh();
    }

    public void refresh(){
        int length = container.getChildCount();

        View child;
        DropdownListItemView itemText;
        for (int i = 0; i < length; ++i){

            child = container.getChildAt(i);
            if(child instanceof DropdownListItemView){
                itemText = (DropdownListItemView)child;

                Object tag = itemText.getTag();
                if (tag == null) return;
                DropdownItem item = (DropdownItem) tag;
                // Identity, not equals, decides the check mark. The button shows the title without
                // the subtitle.
                boolean checked = (item == selected);
                String subtitle = item.getSubtitle();
                itemText.setTextAndChecked(TextUtils.isEmpty(subtitle) ? item.title :
                        item.title + subtitle, checked);
                if (checked){
                    button.setText(item.title);
                }
            }else if(child instanceof MaterialCalendarView){
                button.setText(DateTimeFormatter.ofPattern("MM-dd").format(((MaterialCalendarView) child).getSelectedDate().getDate()));
            }
        }
    }

    public DropdownItem getCurrent(){
        return selected;
    }

    /**
     * Needs setItems or setupCalendar to have run first, since they supply the button.
     */
    public void setButtonChecked(boolean checked){
        button.setChecked(checked);
    }
}
