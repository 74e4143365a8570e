package com.valneren.yon.arbavd.ViewHolder.Related;

public interface IRelatedDelegate {
    /**
     * position receives the position the row had when it was last bound.
     */
    void didSelectedRelated(int position, RelatedCellModel relatedCellModel);
}
