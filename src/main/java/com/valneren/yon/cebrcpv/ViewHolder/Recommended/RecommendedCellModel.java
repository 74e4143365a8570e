/*
 * Holds the chapter list for the recommended carousel and reports the recommended view type and
 * section; RecommendedViewHolder binds only instances of this class.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Recommended;

import com.valneren.yon.cebrcpv.ViewHolder.CellSection;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

import java.util.List;

public class RecommendedCellModel implements ICellModel {

    /**
     * Stored as given; the view holder copies the list before reordering it.
     */
    private List<ChapterModel> recommendedList;

    public RecommendedCellModel(List<ChapterModel> recommendedList) {
        this.recommendedList = recommendedList;
    }

    public List<ChapterModel> getRecommendedList() {
        return recommendedList;
    }

    @Override
    public int getViewType() {
        return CellViewType.RECOMMENDED;
    }

    @Override
    public int getSection() {
        return CellSection.RECOMMENDED;
    }
}
