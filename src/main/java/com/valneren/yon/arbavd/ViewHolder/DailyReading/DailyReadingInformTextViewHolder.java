/*
 * View holder that shows the text of a DailyReadingInformTextModel in a single TextView.
 */
package com.valneren.yon.arbavd.ViewHolder.DailyReading;

import android.view.View;
import android.widget.TextView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

public class DailyReadingInformTextViewHolder extends CellViewHolder {

    private final TextView textView;

    public DailyReadingInformTextViewHolder(View itemView) {
        super(itemView);
        textView=itemView.findViewById(R.id.dailyReadingInformText);
    }

    @Override
    public void bindingView(ICellModel item, int position) {

        // Items of any other model type leave the TextView unchanged, so a recycled view keeps its
        // previous text.
        if(!(item instanceof DailyReadingInformTextModel)){
            return;
        }
        DailyReadingInformTextModel dailyReadingInformTextModel = (DailyReadingInformTextModel)item;
        textView.setText(dailyReadingInformTextModel.getText());
    }
}
