/*
 * Grays out every calendar day outside an inclusive range given by two Calendar bounds. The
 * calendar view calls shouldDecorate for each day and applies the span from decorate to the days
 * where it returns true.
 */
package com.callatro.lib.common.widget.dropdownview;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import org.threeten.bp.temporal.ChronoField;

import java.util.Calendar;

public class DisabledDayDecorator implements DayViewDecorator {
    private Calendar minDate;
    private Calendar maxDate;

    public DisabledDayDecorator(Calendar minDate, Calendar maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    /**
     * 配置禁用的样式
     */
    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.GRAY));
    }

    /**
     * 哪些是禁用的日期
     */
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // year and day of year combined, so a range across the new year compares correctly
        int dayKey = day.getDate().get(ChronoField.YEAR) * 1000 + day.getDate().get(ChronoField.DAY_OF_YEAR);
        // Each date becomes year*1000 + day of year. For example, 2023-12-31 gives 2023365 and
        // 2024-01-01 gives 2024001, so subtracting a bound's key gives a negative number for
        // earlier days and a positive number for later ones.
        int minSub = dayKey - (minDate.get(Calendar.YEAR) * 1000 + minDate.get(Calendar.DAY_OF_YEAR));
        int maxSub = dayKey - (maxDate.get(Calendar.YEAR) * 1000 + maxDate.get(Calendar.DAY_OF_YEAR));
        // Both bounds are inclusive, because a day equal to a bound gives 0 and stays undecorated.
        if(minSub < 0 || maxSub > 0){
            return true;
        }
        return false;
    }
}
