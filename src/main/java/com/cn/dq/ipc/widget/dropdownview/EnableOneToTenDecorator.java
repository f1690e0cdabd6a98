/*
 * Puts a small red dot on calendar days that fall strictly between the start and end instants and
 * keeps them enabled; the calendar view calls shouldDecorate for each day and applies decorate to
 * those that match.
 */
package com.cn.dq.ipc.widget.dropdownview;

import android.graphics.Color;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Calendar;

public class EnableOneToTenDecorator implements DayViewDecorator{
    private Calendar calendarStart;
    private Calendar calendarEnd;

    public EnableOneToTenDecorator(Calendar calendarStart,Calendar calendarEnd) {
        this.calendarStart = calendarStart;
        this.calendarEnd = calendarEnd;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Date.compareTo gives exactly -1, 0 or 1, so the equality tests work; a date equal to
        // either bound gives 0 and is left out, so a start of day 1 at midnight and an end of day
        // 10 at midnight mark only days 2 to 9.
        int compareStart = day.getDate().compareTo(calendarStart.getTime());
        int compareEnd = day.getDate().compareTo(calendarEnd.getTime());
        return compareStart == 1 && compareEnd == -1;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(5, Color.RED));
        view.setDaysDisabled(false);
    }
}
