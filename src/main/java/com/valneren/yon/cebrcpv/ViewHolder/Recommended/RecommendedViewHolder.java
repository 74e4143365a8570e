/*
 * Shows the recommended chapters in a horizontal pager. Each bind copies the cell's list, reverses
 * it for right-to-left layouts, and sets a fresh SlidingImage_Adapter holding the listener that
 * receives chapter taps. In right-to-left mode the pager then moves to the last page.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Recommended;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.valneren.yon.cebrcpv.Home.SlidingImage_Adapter;
import com.valneren.yon.cebrcpv.Home.SlidingImage_Adapter.OnRecommendedListner;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendedViewHolder extends CellViewHolder {
    private final ViewPager mPager;
    private final Context context;
    private final OnRecommendedListner recommendedListner;
    /**
     * Fixed per holder; it decides both the reversal and the starting page in every bind.
     */
    private final boolean isRTL;

    public RecommendedViewHolder(@NonNull View itemView,
                                 @NonNull Context context,
                                 @NonNull OnRecommendedListner recommendedListner,
                                 boolean isRTL) {
        super(itemView);

        this.context = context;
        this.isRTL = isRTL;
        this.recommendedListner = recommendedListner;

        mPager = itemView.findViewById(R.id.pager);
        // With clipping off, the 90-pixel right padding leaves room for part of the next page to
        // show beside the current one, with a 5-pixel gap between pages.
        mPager.setClipToPadding(false);
        mPager.setPadding(10, 0, 90, 0);
        mPager.setPageMargin(5);
    }

    @Override
    public void bindingView(ICellModel cellModel, int position) {
        if (!(cellModel instanceof RecommendedCellModel))
            return;

        RecommendedCellModel recommendedCellModel = (RecommendedCellModel)cellModel;
        List<ChapterModel> recommendedList = new ArrayList<>(recommendedCellModel.getRecommendedList());

        // A copy is reversed for right-to-left layouts, so every bind starts from the model's order.
        // The pager then starts on the last index, so the first chapter shows first and the user
        // swipes toward the rest.
        if (isRTL)
            Collections.reverse(recommendedList);

        // A new adapter on each bind replaces the old one, so the pager always reflects the model
        // now bound.
        SlidingImage_Adapter adapter = new SlidingImage_Adapter(context, recommendedList, recommendedListner);
        mPager.setAdapter(adapter);

        if (isRTL) {
            int lastIndex = recommendedList.size() - 1;
            mPager.setCurrentItem(lastIndex);
        }
    }


}
