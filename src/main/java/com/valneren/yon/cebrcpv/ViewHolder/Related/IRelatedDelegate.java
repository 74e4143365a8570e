/*
 * Receives a tapped related row's adapter position and its model.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Related;

public interface IRelatedDelegate {
    void didSelectedRelated(int position, RelatedCellModel cellModel);
}
