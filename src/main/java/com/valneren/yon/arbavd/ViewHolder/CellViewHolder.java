package com.valneren.yon.arbavd.ViewHolder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CellViewHolder extends RecyclerView.ViewHolder {
    public CellViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Fills the view from the model for the row at the given position.
     */
    public abstract void bindingView(ICellModel model, int position);
}
