/*
 * Data-less cell model that marks the daily reading portal row with the DAILYREADING_PORTAL view
 * type and section.
 */
package com.valneren.yon.cebrcpv.ViewHolder.DailyReading;

import com.valneren.yon.cebrcpv.ViewHolder.CellSection;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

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
