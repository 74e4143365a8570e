/*
 * Binds a reading plan row: the plan name, a duration line built from a string resource plus the
 * model's duration, and a description. Tapping the row hands the bound DailyReadingReadPlanModel
 * to the IReadPlanDelegate given at construction.
 */
package com.valneren.yon.cebrcpv.ViewHolder.DailyReading;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valneren.yon.cebrcpv.DailyReading.IReadPlanDelegate;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

public class DailyReadingReadPlanViewHolder extends CellViewHolder {
    private final TextView planName;
    private final TextView duration;
    private final TextView description;
    private final IReadPlanDelegate delegate;
    private final Context context;
    /**
     * Holds the same view passed to the superclass; it is used below to attach the row's click
     * listener.
     */
    private final View itemView;

    public DailyReadingReadPlanViewHolder(View itemView, Context context, IReadPlanDelegate delegate) {
        super(itemView);

        this.context = context;
        this.itemView = itemView;

        planName = itemView.findViewById(R.id.readplan_name);
        duration = itemView.findViewById(R.id.duration);
        description = itemView.findViewById(R.id.description);
        this.delegate = delegate;
    }

    @Override
    public void bindingView(ICellModel model, int position) {
        // A model of any other type leaves the texts and the click listener from the previous bind
        // untouched.
        if (!(model instanceof DailyReadingReadPlanModel)) {
            return;
        }

        DailyReadingReadPlanModel readPlanModel = (DailyReadingReadPlanModel)model;

        planName.setText(readPlanModel.getReadPlanName());
        // The resource label and the duration are joined with a single space, and the duration is
        // turned into text by string concatenation.
        String durationText = context.getResources().getString(R.string.readplan_duration) + " " + readPlanModel.getDuration();
        duration.setText(durationText);
        description.setText(readPlanModel.getDescription());

        itemView.setOnClickListener(v -> {
            // The lambda captures this bind's model, so a recycled row reports the plan it was
            // last bound to.
            delegate.didReadPlanSelected(readPlanModel);
        });
    }
}
