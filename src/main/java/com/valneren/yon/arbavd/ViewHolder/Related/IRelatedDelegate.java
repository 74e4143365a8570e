package com.valneren.yon.arbavd.ViewHolder.Related;

public interface IRelatedDelegate {
    /**
     * index2 receives the position the row had when it was last bound.
     */
    void didSelectedRelated(int index2, RelatedCellModel relatedCellModel);
}
