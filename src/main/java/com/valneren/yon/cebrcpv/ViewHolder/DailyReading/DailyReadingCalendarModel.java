/*
 * Cell model for the daily reading calendar row. It carries no data, only the
 * DAILYREADING_CALENDAR view type and NO_SECTION, so the view holder draws the row entirely from
 * its own state.
 */
package com.valneren.yon.cebrcpv.ViewHolder.DailyReading;

import com.valneren.yon.cebrcpv.ViewHolder.CellSection;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

public class DailyReadingCalendarModel implements ICellModel {

    @Override
    public int getViewType() {
        return CellViewType.DAILYREADING_CALENDAR;
    }

    @Override
    public int getSection() {
        return CellSection.NO_SECTION;
    }
}
