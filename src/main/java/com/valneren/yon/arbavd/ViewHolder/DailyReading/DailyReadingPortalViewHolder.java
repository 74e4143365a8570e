/*
 * View holder for the daily-reading entry cell. A tap on its layout logs the navigation with the
 * source "portal" and then loads a new DailyReadingFragment into the activity through
 * LoadFragmentHelper.
 */
package com.valneren.yon.arbavd.ViewHolder.DailyReading;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Analytics.Analytic;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.DailyReading.DailyReadingFragment;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;
import com.valneren.yon.arbavd.utils.LoadFragmentHelper;

public class DailyReadingPortalViewHolder extends CellViewHolder {

    private final FragmentActivity activity;
    private final ConstraintLayout dailyReadingLayout;
    private final Analytic analytic;

    public DailyReadingPortalViewHolder(View itemView, FragmentActivity activity) {
        super(itemView);
        dailyReadingLayout =itemView.findViewById(R.id.dailyreading_portal_layout);
        this.activity = activity;
        this.analytic = Builder.createAnalytic(activity);
    }

    @Override
    public void bindingView(ICellModel item, int position) {
        // The item is not used. Each bind only attaches the tap handler to the layout.
        dailyReadingLayout.setOnClickListener(v->{
            goToDailyReadingPage();
        });
    }

    /**
     * The analytics event is logged before the fragment is loaded, and each tap creates a new
     * fragment instance.
     */
    private void goToDailyReadingPage(){
        analytic.logGoToDailyReading("portal");
        LoadFragmentHelper.loadFragment(activity,new DailyReadingFragment());
    }
}
