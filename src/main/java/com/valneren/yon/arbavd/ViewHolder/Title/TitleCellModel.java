package com.valneren.yon.arbavd.ViewHolder.Title;

import com.valneren.yon.arbavd.ViewHolder.ICellModel;

/**
 * Section title row. The caller picks the view type (TITLE, COLLAPSED_TITLE or EXPANDED_TITLE)
 * and the section the title belongs to.
 */
public class TitleCellModel implements ICellModel {

    private final String title;
    private final int viewType;
    private final int section;

    public TitleCellModel(String title, int viewType, int section) {
        this.title = title;
        this.viewType = viewType;
        this.section = section;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public int getSection() {
        return section;
    }
}
