/*
 * Puts a TitleCellModel's text into the row's title TextView; the view is looked up once in the
 * constructor and reused on each bind.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Title;

import android.view.View;
import android.widget.TextView;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

/**
 * Plain section title; it has no click listener.
 */
public class TitleViewHolder extends CellViewHolder {

    private final TextView title;

    public TitleViewHolder(View itemView) {
        super(itemView);

        this.title = itemView.findViewById(R.id.title);
    }

    @Override
    public void bindingView(ICellModel cellModel, int position) {

        // A cell of any other type is ignored and leaves whatever text the recycled view last
        // showed.
        if (!(cellModel instanceof TitleCellModel)) return;

        TitleCellModel titleCellModel = (TitleCellModel) cellModel;
        title.setText(titleCellModel.getTitle());
    }
}
