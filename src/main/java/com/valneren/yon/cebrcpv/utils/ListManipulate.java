/*
 * Edits a list of cell models in place, selecting cells by section or by view type. Each method
 * returns early on a null or empty list. Removals go through the iterator so the list can shrink
 * during the scan.
 */
package com.valneren.yon.cebrcpv.utils;

import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

import java.util.Iterator;
import java.util.List;

public class ListManipulate {

    public static void removeBySection(List<ICellModel> cellModels, int section) {
        if (cellModels == null || cellModels.size() == 0) return;
        Iterator<ICellModel> iterator = cellModels.iterator();
        while (iterator.hasNext()) {
            ICellModel cellModel = iterator.next();
            if (cellModel.getSection() == section) iterator.remove();
        }
    }

    /**
     * Inserts the new cells right after the last cell whose section is in sections and returns
     * that index. With sections [1,1,2,3] and target {2}, the insert goes at 3. With no match the
     * cells go to the front at 0, and an empty list gets nothing inserted and returns 0.
     */
    public static int insertAfterSection(List<ICellModel> cellModels, List<ICellModel> insertCellModels, List<Integer> sections) {
        int position = 0;
        if (cellModels == null || cellModels.size() == 0) return position;
        for (int i = cellModels.size(); i > 0; i--)
            if (sections.contains(cellModels.get(i - 1).getSection())) {
                position = i;
                break;
            }

        cellModels.addAll(position, insertCellModels);
        return position;
    }

    /**
     * Removes only the first cell of the given view type.
     */
    public static void removeCellModelByType(List<ICellModel> cellModels, int viewType) {
        if (cellModels == null || cellModels.size() == 0) return;
        Iterator<ICellModel> iterator = cellModels.iterator();
        while (iterator.hasNext()) {
            ICellModel cellModel = iterator.next();
            if (cellModel.getViewType() == viewType) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Removes the first cell of the given view type and every cell after it, whatever their types.
     */
    public static void removeCellToEnd_StartFromType(List<ICellModel> cellModels, int viewType) {
        if (cellModels == null || cellModels.size() == 0) return;

        Iterator<ICellModel> iterator = cellModels.iterator();
        boolean begin = false;
        while (iterator.hasNext()) {
            ICellModel cellModel = iterator.next();
            if (cellModel.getViewType() == viewType || begin) {
                iterator.remove();
                begin = true;
            }
        }
    }
}
