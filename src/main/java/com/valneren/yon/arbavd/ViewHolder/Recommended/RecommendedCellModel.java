/*
 * Carries the chapter list for the recommended carousel row and tags it with the RECOMMENDED view
 * type and section.
 */
package com.valneren.yon.arbavd.ViewHolder.Recommended;

import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

import java.util.List;

public class RecommendedCellModel implements ICellModel {

    private List<ChapterModel> recommendedList;

    public RecommendedCellModel(List<ChapterModel> recommendedList) {
        this.recommendedList = recommendedList;
    }
    /**
     * Returns the stored list itself; RecommendedViewHolder copies it before reversing, so the
     * model's order is untouched.
     */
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
