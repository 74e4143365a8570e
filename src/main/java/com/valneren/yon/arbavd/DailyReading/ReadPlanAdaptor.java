/*
 * Lists the enabled read plans as cells built by DailyReadingReadPlanViewHolder, which gets the
 * delegate so that a tap reports the plan. The plans are read from the repository once, in the
 * constructor, so later saves are not shown until a new adaptor is made. When the repository has
 * no plans, the list stays null and the item count is 0.
 */
package com.valneren.yon.arbavd.DailyReading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingReadPlanViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

import java.util.ArrayList;
import java.util.List;

public class ReadPlanAdaptor extends RecyclerView.Adapter<CellViewHolder> {

    private final Context context;
    /**
     * Stays null when the repository returns null or no plans; getItemCount turns that into 0
     * items.
     */
    private List<ICellModel> planModels;
    private final IReadPlanDelegate delegate;

    public ReadPlanAdaptor(final Context context, final IReadPlanDelegate delegate) {
        this.context = context;
        this.delegate = delegate;

        // Keeps only plans whose isEnable is true, then copies them into a list of ICellModel for
        // binding.
        List<DailyReadingReadPlanModel> dailyReadingReadPlanModels = Builder.getRepository().getReadPlan();
        if (dailyReadingReadPlanModels != null && dailyReadingReadPlanModels.size() > 0) {
            List<DailyReadingReadPlanModel> dailyReadingReadPlanModelsEnable = new ArrayList<>();
            for (DailyReadingReadPlanModel model : dailyReadingReadPlanModels) {
                if (model.isEnable()) {
                    dailyReadingReadPlanModelsEnable.add(model);
                }
            }
            planModels = new ArrayList<>(dailyReadingReadPlanModelsEnable);
        }
    }

    @NonNull
    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the read plan view type is inflated; its holder gets the delegate that receives
        // picks.
        if (CellViewType.DAILYREADING_READPLAN == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.dailyreading_readplan, parent, false);
            return new DailyReadingReadPlanViewHolder(view, context, delegate);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
        holder.bindingView(planModels.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each model and decides which holder onCreateViewHolder builds.
        return planModels.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return planModels == null ? 0 : planModels.size();
    }
}
