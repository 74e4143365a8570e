/*
 * Holds a related chapter's id, display label and title as strings with no setters, built by the
 * three-argument constructor or restored by Gson through the empty one. Every instance reports the
 * RELATED view type and section.
 */
package com.valneren.yon.arbavd.ViewHolder.Related;

import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

/**
 * A related chapter: its post id, the label shown beside it ("1", "2", ...) and its title.
 */
public class RelatedCellModel implements ICellModel {

    private String id = "";
    /**
     * count is kept as a string, so no arithmetic is done on it here.
     */
    private String count = "";
    private String title = "";

    // For Gson.
    public RelatedCellModel() {
    }

    public RelatedCellModel(String id, String count, String title) {
        this.id = id;
        this.count = count;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        return CellViewType.RELATED;
    }

    @Override
    public int getSection() {
        return CellSection.RELATED;
    }
}
