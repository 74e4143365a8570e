/*
 * Shows a section title in its collapsed form. A tap anywhere on the row is reported to the
 * delegate with that title's section, and the delegate decides what expanding or collapsing means.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Title;

import android.view.View;
import android.widget.TextView;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

public class CollapsedTitleViewHolder extends CellViewHolder {

    private final View view;
    private final TextView title;
    private final TitleCellDelegate delegate;
    
    public CollapsedTitleViewHolder(View itemView, TitleCellDelegate delegate) {
        super(itemView);

        this.view     = itemView;
        this.delegate = delegate;
        this.title    = itemView.findViewById(R.id.collapsed_title);
    }

    @Override
    public void bindingView(ICellModel cellModel, int position) {
        
        // Any other model type leaves the row as it was, keeping the text and listener from an
        // earlier bind.
        if (!(cellModel instanceof TitleCellModel)) return;
        
        TitleCellModel titleCellModel = (TitleCellModel) cellModel;
        title.setText(titleCellModel.getTitle());

        view.setOnClickListener(view -> {
            delegate.didTitleTapped(titleCellModel.getSection());
        });
    }
}
