/*
 * Backs spacer cells; binding does nothing, so the row shows only its inflated layout and never
 * reads the model.
 */
package com.valneren.yon.arbavd.ViewHolder.Space;

import android.view.View;

import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

public class SpaceViewHolder extends CellViewHolder {

    public SpaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindingView(ICellModel model, int row) {
    }

}
