package com.valneren.yon.cebrcpv.ViewHolder.DailyReading;

import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

/**
 * Message row of the daily reading list. The int argument is the section the row is removed by,
 * not a view type.
 */
public class DailyReadingInformTextModel implements ICellModel {

    private final String text;
    private final int section;

    public DailyReadingInformTextModel(String text, int section) {
        this.text = text;
        this.section = section;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getViewType() {
        return CellViewType.DAILYREADING_INFORMTEXT;
    }

    @Override
    public int getSection() {
        return section;
    }
}
