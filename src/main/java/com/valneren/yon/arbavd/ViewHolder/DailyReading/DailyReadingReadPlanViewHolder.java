/*
 * View holder for one reading-plan row. It shows the plan name, a duration line built from a
 * string resource plus the model's duration, and the description. A tap on the row passes the plan
 * model to the IReadPlanDelegate.
 */
package com.valneren.yon.arbavd.ViewHolder.DailyReading;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.DailyReading.IReadPlanDelegate;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

public class DailyReadingReadPlanViewHolder extends CellViewHolder {

    private final Context context;
    /**
     * A reference to the row's root view, kept so the tap handler can be attached in bindingView.
     */
    private final View itemView;
    private final TextView planName;
    private final TextView duration;
    private final TextView description;
    private final IReadPlanDelegate delegate;

    public DailyReadingReadPlanViewHolder(View itemView, Context context, IReadPlanDelegate delegate) {
        super(itemView);
        this.context = context;
        this.itemView=itemView;
        planName= itemView.findViewById(R.id.readplan_name);
        duration= itemView.findViewById(R.id.duration);
        description= itemView.findViewById(R.id.description);
        this.delegate = delegate;
    }

    @Override
    public void bindingView(ICellModel item, int position) {

        if(!(item instanceof DailyReadingReadPlanModel)){
            return;
        }

        DailyReadingReadPlanModel readPlanModel = (DailyReadingReadPlanModel)item;
        planName.setText(readPlanModel.getReadPlanName());
        // The duration line is the readplan_duration resource string, a space, and then the
        // model's duration value.
        String readPlanDuration = context.getResources().getString(R.string.readplan_duration)+" "+readPlanModel.getDuration();
        duration.setText(readPlanDuration);
        description.setText(readPlanModel.getDescription());

        // The lambda captures the model bound at this call, so a tap always reports the plan
        // currently shown in this row.
        itemView.setOnClickListener(v->{
            delegate.didReadPlanSelected(readPlanModel);

        });

    }
}
