/*
 * Mutable flag model for the row that toggles full versus shortened content, typed SHOWFULL and
 * placed outside any section.
 */
package com.valneren.yon.arbavd.ViewHolder.ShowFull;

import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

public class ShowFullCellModel implements ICellModel {
    private boolean shouldShowFull;

    public ShowFullCellModel(boolean shouldShowFull) {
        this.shouldShowFull = shouldShowFull;
    }

    public boolean isShouldShowFull() {
        return shouldShowFull;
    }

    /**
     * A changed flag only alters the label once the row is bound again, because ShowFullViewHolder
     * reads it in bindingView.
     */
    public void setShouldShowFull(boolean shouldShowFull) {
        this.shouldShowFull = shouldShowFull;
    }

    @Override
    public int getViewType() {
        return CellViewType.SHOWFULL;
    }

    @Override
    public int getSection() {
        return CellSection.NO_SECTION;
    }
}
