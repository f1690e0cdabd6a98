/*
 * Panel under a DropdownButton that works in one of two modes. Calendar bind adds a
 * MaterialCalendarView that accepts only today and the six days before it. List bind fills the
 * LinearLayout with item rows and dividers, reusing any child views left from an earlier bind.
 * Both modes make the button toggle the panel through the Container. Selections are reported
 * through one of the two dropdownOnSelectionChanged overloads, and refresh copies the current
 * choice into the rows' checkmarks and the button text.
 */
package com.cn.dq.ipc.widget.dropdownview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import android.support.annotation.NonNull;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.util.DateUtil;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Scrollable panel under a DropdownButton that holds either a calendar or a list of DropdownItems.
 * The Container decides when the panel shows or hides.
 */
public class DropdownListView extends ScrollView{
    /**
     * Host callbacks: calendar mode reports a day through the overload with start and end strings,
     * and list mode uses the overload without them.
     */
    public interface Container{
        void showDropdown(DropdownListView tag);

        void hideDropdown();

        void dropdownOnSelectionChanged(DropdownListView tag, String startDate, String endDate);

        void showOutRangeToast(int msgId);

        void dropdownOnSelectionChanged(DropdownListView tag);
    }

    /**
     * Holds the calendar view in calendar mode, or the item rows with dividers between them in
     * list mode.
     */
    private LinearLayout container;
    private DropdownButton button;
    /**
     * Selected list item. Only list bind and row clicks set it, and rows are matched to it by
     * reference.
     */
    private DropdownItemObject selected;

    public DropdownListView(Context context, AttributeSet attrs){
        super(context, attrs);

        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.dropdown_tab_list,this);
        container = (LinearLayout)findViewById(R.id.linearLayout);
    }

    public void bind(final MaterialCalendarView calendarView, final DropdownButton button,
                              final Container callback, String time){
        this.button = button;

        container.addView(calendarView);

        final Calendar minDate = Calendar.getInstance();
        // Calendar is lenient, so a day of month below 1 rolls back into the previous month. For
        // example, March 3 minus 6 becomes February 25 in a non-leap year. The time of day stays
        // as now.
        minDate.set(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH) - 6);
        final Calendar maxDate = Calendar.getInstance();
        // Sets the date to today and leaves the time at now, so the upper bound is the current
        // moment.
        maxDate.set(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));

        calendarView.addDecorator(new PrimeDayDisableDecorator(minDate,maxDate));
        calendarView.setSelectedDate(Calendar.getInstance());

        MaterialCalendarView.StateBuilder stateBuilder = calendarView.state().edit();
        stateBuilder.setCalendarDisplayMode(CalendarMode.MONTHS);//只显示月
        stateBuilder.commit();
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean b) {
                Calendar day = Calendar.getInstance();
                day.setTime(date.getDate());
                // Combines the chosen date with the time of day of maxDate and divides by 1000,
                // like both bounds. As a result, picking today or the earliest allowed day lands
                // at about the same second as the matching bound.
                long select =  DateUtil.parseDateTime(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" +
                        day.get(Calendar.DAY_OF_MONTH)+ " " + maxDate.get(Calendar.HOUR_OF_DAY)
                        + ":" +maxDate.get(Calendar.MINUTE) + ":" +maxDate.get(Calendar.SECOND))/1000;
                long lowLine = minDate.getTimeInMillis()/1000;
                long highLine = maxDate.getTimeInMillis()/1000;
                // A rejected day is deselected and a toast is shown, but the panel stays open.
                if(select < lowLine){//最早只能7天前
                    widget.setDateSelected(date,false);
                    callback.showOutRangeToast(R.string.meesage_time_low_line);
                }else if(select > highLine){//不能超过当前时间
                    widget.setDateSelected(date,false);
                    callback.showOutRangeToast(R.string.message_time_too_late);
                }else {
                    // An accepted day closes the panel and is reported as a whole-day range. For
                    // example, 2024-03-05 gives "2024-03-05 00:00:00" to "2024-03-05 23:59:59",
                    // and the button shows "3-5" without zero padding.
                    callback.hideDropdown();

                    String startDateTime = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d:%02d",
                            day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                    String endDateTime = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d:%02d",
                            day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

                    callback.dropdownOnSelectionChanged(DropdownListView.this, startDateTime, endDateTime);
                    DropdownListView.this.button.setText(String.format(Locale.US,"%d-%d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
                }
            }
        });

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether the tap opens or closes the panel depends on this panel's current
                // visibility.
                if (getVisibility() == View.VISIBLE) {
                    callback.hideDropdown();
                } else {
                    callback.showDropdown(DropdownListView.this);
                }
            }
        });
        // With no time given, refresh labels the button with the calendar's selected date, which
        // is today. Otherwise the button shows the given time as MM-dd.
        if(TextUtils.isEmpty(time)){
            refresh();
        }else {
            button.setText(DateUtil.formatUnixTime(DateUtil.parseDateTime(time),"MM-dd"));
        }

    }

    public void bind(List<? extends DropdownItemObject> items, DropdownButton button, final Container callback, int defaultCode){
        selected = null;
        this.button = button;


        // Every child that is not an item row is kept as a reusable divider.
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

        // Detaching the old children first lets the polled views be added again without already
        // having a parent.
        container.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        boolean firstItem = true;
        for( final DropdownItemObject item: items){
            // A divider goes before every item except the first, so n items get n-1 dividers.
            if (firstItem){
                firstItem = false;
            }
            else{
                View view = dividers.poll();
                if (view == null){
                    view = inflater.inflate(R.layout.dropdown_tab_list_divider,container,false);
                }
                container.addView(view);
            }

            DropdownListItemView itemText = itemViews.poll();
            if (itemText == null){
                itemText = (DropdownListItemView) inflater.inflate(R.layout.dropdown_tab_list_item,
                        container, false);
            }
            // The row carries its item as a tag, and the click handler and refresh read it back
            // from there.
            itemText.setTag(item);
            itemText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null) return;
                    DropdownItemObject old = selected;
                    selected = (DropdownItemObject) tag;

                    refresh();
                    callback.hideDropdown();

                    // Compared by reference, so tapping the row that is already checked only
                    // closes the panel and sends no change.
                    if (old != selected){
                        callback.dropdownOnSelectionChanged(DropdownListView.this);
                    }
                }
            });
            container.addView(itemText);

            // The first item whose id matches defaultCode wins, and later items with the same id
            // are ignored.
            if (item.id == defaultCode && selected == null){
                selected = item;
            }
        }

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getVisibility() == VISIBLE) {
                    callback.hideDropdown();
                }
                else{
                    callback.showDropdown(DropdownListView.this);
                }
            }
        });

        // Falls back to the first item. An empty list leaves selected null and the container
        // empty.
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
                // A row without a tag stops the whole pass, so the rows after it are not updated.
                if (tag == null) return;
                DropdownItemObject item = (DropdownItemObject) tag;
                boolean checked = (item == selected);
                String subtitle = item.getSubtitle();
                // The subtitle is appended straight after the title with no separator.
                itemText.setTextAndChecked(TextUtils.isEmpty(subtitle) ? item.title :
                        item.title + subtitle, checked);
                if (checked){
                    button.setText(item.title);
                }
            }else if(child instanceof MaterialCalendarView){
                // In calendar mode the button shows the calendar's selected date as MM-dd.
                button.setText(new SimpleDateFormat("MM-dd", Locale.US).format(((MaterialCalendarView) child).getSelectedDate().getDate()));
            }
        }
    }

    public DropdownItemObject getCurrent(){
        return selected;
    }

    /**
     * Requires an earlier bind, because button is null until then.
     */
    public void setButtonChecked(boolean checked){
        button.setChecked(checked);
    }
}
