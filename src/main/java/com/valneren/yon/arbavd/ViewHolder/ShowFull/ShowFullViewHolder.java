/*
 * Binds the toggle row: false shows the showfull string, true the showless string, and a tap on
 * the whole row calls the delegate.
 */
package com.valneren.yon.arbavd.ViewHolder.ShowFull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

public class ShowFullViewHolder extends CellViewHolder {
    private View view;
    private TextView showFullText;
    private ShowFullCellDelegate delegate;
    private Context context;

    public ShowFullViewHolder(View view, Context context, ShowFullCellDelegate delegate) {
        super(view);
        this.view = view;
        this.delegate = delegate;
        this.context = context;

        showFullText = view.findViewById(R.id.showFullText);
    }

    @Override
    public void bindingView(ICellModel model, int position) {
        // Other model types are ignored and the row keeps its previous label and listener.
        if (!(model instanceof ShowFullCellModel)) {
            return;
        }

        ShowFullCellModel showFullCellModel = (ShowFullCellModel) model;

        if (!showFullCellModel.isShouldShowFull()) {
            showFullText.setText(context.getResources().getString(R.string.showfull));
        } else {
            showFullText.setText(context.getResources().getString(R.string.showless));
        }

        // The tap only notifies the delegate; this holder never flips shouldShowFull, so the label
        // stays until the model is changed and the row rebound.
        view.setOnClickListener(view -> {
            delegate.didShowFullSelected();
        });
    }
}
