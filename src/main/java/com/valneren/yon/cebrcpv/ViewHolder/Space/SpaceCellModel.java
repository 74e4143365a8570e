/*
 * Describes a blank spacer row of view type SPACE. Unlike the fixed rows, its section is set by
 * the caller at construction and never changes.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Space;

import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

public class SpaceCellModel implements ICellModel {

    private final int section;

    public SpaceCellModel(final int section) {
        this.section = section;
    }

    @Override
    public int getViewType() {
        return CellViewType.SPACE;
    }

    @Override
    public int getSection() {
        return section;
    }
}
