/*
 * Binds a title cell in its collapsed layout: it shows the model's title and reports a tap
 * anywhere on the row to the delegate, with the model's section.
 */
package com.valneren.yon.arbavd.ViewHolder.Title;

import android.view.View;
import android.widget.TextView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

public class CollapsedTitleViewHolder extends CellViewHolder {

    private final View view;
    private final TextView title;
    private final TitleCellDelegate delegate;

    public CollapsedTitleViewHolder(View itemView, TitleCellDelegate delegate) {
        super(itemView);
        this.view = itemView;
        this.delegate = delegate;
        title = itemView.findViewById(R.id.collapsed_title);
    }

    @Override
    public void bindingView(ICellModel model, int row) {
        // Other model types are skipped, which leaves any text and click listener from an earlier
        // bind on this holder unchanged.
        if (!(model instanceof TitleCellModel)) {
            return;
        }
        final TitleCellModel cellModel = (TitleCellModel) model;
        title.setText(cellModel.getTitle());
        view.setOnClickListener(view -> delegate.didTitleTapped(cellModel.getSection()));
    }
}
