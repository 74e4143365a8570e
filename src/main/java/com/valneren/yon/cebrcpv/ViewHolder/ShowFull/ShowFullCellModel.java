/*
 * Carries the flag that picks the toggle row's label, false for the show-full text and true for
 * show-less, and places the row outside any section.
 */
package com.valneren.yon.cebrcpv.ViewHolder.ShowFull;

import com.valneren.yon.cebrcpv.ViewHolder.CellSection;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

public class ShowFullCellModel implements ICellModel {

    private boolean shouldShowFull;

    public ShowFullCellModel(boolean shouldShowFull) {
        this.shouldShowFull = shouldShowFull;
    }

    public boolean isShouldShowFull() {
        return shouldShowFull;
    }

    /**
     * The flag can change after creation; the label follows it on the next bind.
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
