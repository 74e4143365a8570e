/*
 * Holds a spacer cell whose view type is always SPACE and whose section is whatever the caller
 * passes in, so a spacer can sit in any section.
 */
package com.valneren.yon.arbavd.ViewHolder.Space;

import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

public class SpaceCellModel implements ICellModel {

    private final int section;

    public SpaceCellModel(int section) {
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
