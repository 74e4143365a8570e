/*
 * Cell model for the daily-reading date bar. It carries no data, only its view type and
 * NO_SECTION.
 */
package com.valneren.yon.arbavd.ViewHolder.DailyReading;

import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

public class DailyReadingCalendarModel implements ICellModel{

    @Override
    public int getViewType() {
        return CellViewType.DAILYREADING_CALENDAR;
    }

    @Override
    public int getSection() {
        return CellSection.NO_SECTION;
    }
}
