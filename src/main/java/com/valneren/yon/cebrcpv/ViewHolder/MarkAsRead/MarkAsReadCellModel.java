/*
 * Cell model for the mark-as-read row; it holds no data and only reports its view type and that it
 * belongs to no section.
 */
package com.valneren.yon.cebrcpv.ViewHolder.MarkAsRead;

import com.valneren.yon.cebrcpv.ViewHolder.CellSection;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

public class MarkAsReadCellModel implements ICellModel
{
    @Override
    public int getViewType()
    {
        return CellViewType.MARK_AS_READ;
    }

    @Override
    public int getSection()
    {
        return CellSection.NO_SECTION;
    }
}
