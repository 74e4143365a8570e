/*
 * Portal row that opens the daily reading screen. Tapping its layout logs the navigation with the
 * source "portal" and then loads a new DailyReadingFragment into the activity through
 * LoadFragmentHelper. Binding ignores the model and only attaches the click listener.
 */
package com.valneren.yon.cebrcpv.ViewHolder.DailyReading;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.DailyReading.DailyReadingFragment;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;
import com.valneren.yon.cebrcpv.utils.LoadFragmentHelper;

public class DailyReadingPortalViewHolder extends CellViewHolder {
    private final ConstraintLayout dailyReadingLayout;
    private final FragmentActivity activity;
    private final Analytic analytic;

    public DailyReadingPortalViewHolder(View itemView, FragmentActivity activity) {
        super(itemView);
        dailyReadingLayout = itemView.findViewById(R.id.dailyreading_portal_layout);
        this.activity = activity;

        analytic = Builder.createAnalytic(activity);
    }

    @Override
    public void bindingView(ICellModel model, int position) {
        dailyReadingLayout.setOnClickListener(v -> {
            goToDailyReadingPage();
        });
    }

    private void goToDailyReadingPage() {
        analytic.logGoToDailyReading("portal");
        // A new fragment instance is created on every tap, so no screen state is carried over
        // between visits.
        LoadFragmentHelper.loadFragment(activity, new DailyReadingFragment());
    }
}
