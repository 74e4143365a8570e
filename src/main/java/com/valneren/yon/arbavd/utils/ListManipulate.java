/*
 * Edits a list of ICellModel cells in place, choosing cells by section or by view type; each
 * method does nothing on a null or empty list.
 */
package com.valneren.yon.arbavd.utils;

import com.valneren.yon.arbavd.ViewHolder.ICellModel;

import java.util.Iterator;
import java.util.List;

public class ListManipulate {
    /**
     * Removes every cell in the section through the iterator, so removing while walking the list
     * does not fail.
     */
    public static void removeBySection(List<ICellModel> source, int sectionId) {
        if (source == null || source.size() == 0)
            return;
        Iterator<ICellModel> iterator = source.iterator();
        while (iterator.hasNext()) {
            ICellModel it = iterator.next();
            if (it.getSection() == sectionId) {
                iterator.remove();
            }
        }
    }

    /**
     * Scans from the end for the last cell whose section is in sectionId and inserts after it, or
     * at 0 if none match. For example, sections [1,1,2,3] with sectionId [1,2] insert at index 3,
     * which is returned. An empty source gets nothing inserted.
     */
    public static int insertAfterSection(List<ICellModel> source, List<ICellModel> inserted, List<Integer> sectionId) {
        if (source == null || source.size() == 0)
            return 0;
        int insertPos = 0;
        int length = source.size();
        while (length > 0) {
            length--;
            if (sectionId.contains(source.get(length).getSection())) {
                insertPos = length + 1;
                break;
            }
        }
        source.addAll(insertPos, inserted);
        return insertPos;
    }

    /**
     * Removes only the first cell with this view type, then stops.
     */
    public static void removeCellModelByType(List<ICellModel> source, int typeId) {
        if (source == null || source.size() == 0)
            return;
        Iterator<ICellModel> iterator = source.iterator();
        while (iterator.hasNext()) {
            ICellModel it = iterator.next();
            if (it.getViewType() == typeId) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Once a cell of the given type is seen, it and every cell after it are removed, whatever
     * their types.
     */
    public static void removeCellToEnd_StartFromType(List<ICellModel> source, int startedCellModelType){
        if (source == null || source.size() == 0)
            return;
        boolean isStarted = false;
        Iterator<ICellModel> iterator = source.iterator();
        while (iterator.hasNext()) {
            ICellModel iCellModel = iterator.next();
            if (iCellModel.getViewType() == startedCellModelType || isStarted) {
                isStarted = true;
                iterator.remove();
            }
        }
    }
}
