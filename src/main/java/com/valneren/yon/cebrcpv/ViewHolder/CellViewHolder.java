/*
 * Base RecyclerView holder whose subclasses fill their item view from a cell model and its adapter
 * position.
 */
package com.valneren.yon.cebrcpv.ViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CellViewHolder extends RecyclerView.ViewHolder {

    public CellViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindingView(ICellModel cellModel, int position);
}
