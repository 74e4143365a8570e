/*
 * Binds the expand and collapse row: it picks the show-full or show-less string from the model's
 * flag and sends every tap to the delegate. The holder itself never changes the flag.
 */
package com.valneren.yon.cebrcpv.ViewHolder.ShowFull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

public class ShowFullViewHolder extends CellViewHolder {
    private final TextView showFullText;
    private final View view;
    private final ShowFullCellDelegate delegate;
    private final Context context;

    public ShowFullViewHolder(@NonNull View itemView,
                              @NonNull Context context,
                              @NonNull ShowFullCellDelegate delegate) {
        super(itemView);

        this.view = itemView;
        this.delegate = delegate;
        this.context = context;

        showFullText = itemView.findViewById(R.id.showFullText);
    }

    @Override
    public void bindingView(ICellModel cellModel, int position) {
        if (!(cellModel instanceof ShowFullCellModel))
            return;

        ShowFullCellModel model = (ShowFullCellModel)cellModel;

        // False gives the showfull string and true gives showless; the text only updates when the
        // cell is bound again.
        if (!model.isShouldShowFull())
            showFullText.setText(context.getResources().getString(R.string.showfull));
        else
            showFullText.setText(context.getResources().getString(R.string.showless));

        // The tap passes neither the model nor the position to the delegate.
        view.setOnClickListener(v -> {
            delegate.didShowFullSelected();
        });
    }
}
