/*
 * Binds a section title row by copying the TitleCellModel's title into the row's text view, which
 * is looked up once in the constructor.
 */
package com.valneren.yon.arbavd.ViewHolder.Title;

import android.view.View;
import android.widget.TextView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

/**
 * Plain section title, no click.
 */
public class TitleViewHolder extends CellViewHolder {

    private final TextView title;

    public TitleViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
    }

    @Override
    public void bindingView(ICellModel model, int row) {
        // Any other model type leaves the view untouched, so a recycled row keeps the text it last
        // showed.
        if (!(model instanceof TitleCellModel)) {
            return;
        }
        title.setText(((TitleCellModel) model).getTitle());
    }
}
