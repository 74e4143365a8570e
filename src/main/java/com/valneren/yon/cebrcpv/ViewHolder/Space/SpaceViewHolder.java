/*
 * Holds a spacer row. Binding does nothing, because the row has no content to fill and no
 * listeners to set.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Space;

import android.view.View;

import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

public class SpaceViewHolder extends CellViewHolder {

    public SpaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindingView(ICellModel cellModel, int position) {

    }
}
