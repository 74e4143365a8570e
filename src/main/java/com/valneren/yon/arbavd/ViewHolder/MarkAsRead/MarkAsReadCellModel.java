/*
 * Cell model for the mark-as-read row: it carries no data, only the MARK_AS_READ view type and no
 * section.
 */
package com.valneren.yon.arbavd.ViewHolder.MarkAsRead;

import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

public class MarkAsReadCellModel implements ICellModel {
	@Override
	public int getViewType() {
		return CellViewType.MARK_AS_READ;
	}
	@Override
	public int getSection() {return CellSection.NO_SECTION;}
}
