/*
 * Cell model for the daily-reading entry point. It carries no data, only the DAILYREADING_PORTAL
 * view type and section.
 */
package com.valneren.yon.arbavd.ViewHolder.DailyReading;

import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

public class DailyReadingPortalModel implements ICellModel {

    @Override
    public int getViewType() {
        return CellViewType.DAILYREADING_PORTAL;
    }

    @Override
    public int getSection() {
        return CellSection.DAILYREADING_PORTAL;
    }
}
