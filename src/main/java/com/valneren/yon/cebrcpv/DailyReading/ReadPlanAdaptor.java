/*
 * Feeds the read plan screen: at construction it copies the repository's enabled plans, and each
 * row binds one plan into a read plan view holder that passes taps to the delegate. The list is
 * fixed once built, so repository changes appear only in a new adaptor.
 */
package com.valneren.yon.cebrcpv.DailyReading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingReadPlanViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

import java.util.ArrayList;
import java.util.List;

public class ReadPlanAdaptor extends RecyclerView.Adapter<CellViewHolder> {

    private final Context context;
    private final IReadPlanDelegate delegate;
    private List<ICellModel> planModels;

    /**
     * Disabled plans are dropped, e.g. four stored plans with one disabled give three rows; with
     * none stored, planModels stays null.
     */
    public ReadPlanAdaptor(Context context, IReadPlanDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
        List<DailyReadingReadPlanModel> dailyReadingReadPlanModels = Builder.getRepository().getReadPlan();

        if (dailyReadingReadPlanModels != null && dailyReadingReadPlanModels.size() > 0) {
            List<DailyReadingReadPlanModel> data = new ArrayList<>();
            for (DailyReadingReadPlanModel model : dailyReadingReadPlanModels) {
                if (model.isEnable()) {
                    data.add(model);
                }
            }
            // Kept as cell models so getItemViewType can ask each one for its row type.
            planModels = new ArrayList<>(data);
        }
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (CellViewType.DAILYREADING_READPLAN == type) {
            View view = LayoutInflater.from(context).inflate(R.layout.dailyreading_readplan, viewGroup, false);
            return new DailyReadingReadPlanViewHolder(view, context, delegate);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        holder.bindingView(planModels.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return planModels.get(position).getViewType();

    }

    @Override
    public int getItemCount() {
        // planModels stays null when no read plans are stored
        return planModels == null ? 0 : planModels.size();
    }

}
