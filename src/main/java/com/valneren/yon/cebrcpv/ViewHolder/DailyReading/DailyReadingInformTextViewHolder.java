/*
 * Row that shows the single text of a DailyReadingInformTextModel. A model of any other type
 * leaves the previously shown text in place, because bind returns before touching the view.
 */
package com.valneren.yon.cebrcpv.ViewHolder.DailyReading;

import android.view.View;
import android.widget.TextView;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

public class DailyReadingInformTextViewHolder extends CellViewHolder {
    private final TextView textView;

    public DailyReadingInformTextViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.dailyReadingInformText);
    }

    @Override
    public void bindingView(ICellModel model, int position) {
        if (!(model instanceof DailyReadingInformTextModel)) {
            return;
        }
        DailyReadingInformTextModel dailyReadingInformTextModel = (DailyReadingInformTextModel)model;
        textView.setText(dailyReadingInformTextModel.getText());
    }
}
