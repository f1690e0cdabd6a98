/*
 * Greys the text of calendar days strictly before the start instant or strictly after the end
 * instant, roughly the complement of the dotted range.
 */
package com.cn.dq.ipc.widget.dropdownview;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class PrimeDayDisableDecorator implements DayViewDecorator {
    private Calendar calendarStart;
    private Calendar calendarEnd;

    public PrimeDayDisableDecorator(Calendar calendarStart,Calendar calendarEnd) {
        this.calendarStart = calendarStart;
        this.calendarEnd = calendarEnd;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        int compareStart = day.getDate().compareTo(calendarStart.getTime());
        int compareEnd = day.getDate().compareTo(calendarEnd.getTime());
        // A date equal to either bound compares as 0 and is not greyed, so a start of day 1 and an
        // end of day 10, both at midnight, grey days before 1 and after 10.
        return compareStart == -1 || compareEnd == 1;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // This only recolours the text and does not disable the day.
        view.addSpan(new ForegroundColorSpan(Color.GRAY));
    }
}
