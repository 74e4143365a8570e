/*
 * Binds a title cell in its expanded layout the same way as the collapsed holder, but writes into
 * the expanded_title view; a tap on the row passes the model's section to the delegate.
 */
package com.valneren.yon.arbavd.ViewHolder.Title;

import android.view.View;
import android.widget.TextView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

public class ExpandedTitleViewHolder extends CellViewHolder {

    private final View view;
    private final TextView title;
    private final TitleCellDelegate delegate;

    public ExpandedTitleViewHolder(View itemView, TitleCellDelegate delegate) {
        super(itemView);
        this.view = itemView;
        this.delegate = delegate;
        title = itemView.findViewById(R.id.expanded_title);
    }

    @Override
    public void bindingView(ICellModel model, int row) {
        if (!(model instanceof TitleCellModel)) {
            return;
        }
        final TitleCellModel cellModel = (TitleCellModel) model;
        title.setText(cellModel.getTitle());
        // The section comes from the model captured at bind time, so a recycled holder reports the
        // section of its latest bind.
        view.setOnClickListener(view -> delegate.didTitleTapped(cellModel.getSection()));
    }

}
