/*
 * Binds the recommended row to a horizontally paged carousel, giving the ViewPager a fresh
 * SlidingImage_Adapter over the chapter list on every bind. Right-to-left layouts see the list
 * reversed and open on its last page, so A,B,C,D becomes D,C,B,A and the model's first chapter, A,
 * appears first.
 */
package com.valneren.yon.arbavd.ViewHolder.Recommended;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Home.SlidingImage_Adapter;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendedViewHolder extends CellViewHolder {

    private Context context;
    private ViewPager mPager;
    private SlidingImage_Adapter.OnRecommendedListner recommendedListner;
    private boolean isRTL;

    public RecommendedViewHolder(View view, Context context, SlidingImage_Adapter.OnRecommendedListner recommendedListner, boolean isRTL) {
        super(view);

        this.context = context;
        this.isRTL = isRTL;
        this.recommendedListner = recommendedListner;

        mPager = view.findViewById(R.id.pager);
        // With clipping off, pages draw into the padding; the 90-pixel right padding (setPadding
        // takes raw pixels) lets part of the next page show, with 5 pixels between pages.
        mPager.setClipToPadding(false);
        mPager.setPadding(10, 0, 90, 0);
        mPager.setPageMargin(5);
    }

    @Override
    public void bindingView(ICellModel model, int position) {
        if (!(model instanceof RecommendedCellModel)) {
            return;
        }

        List<ChapterModel> recommendedList = new ArrayList<>(((RecommendedCellModel) model).getRecommendedList());

        // Reverses a copy, so every bind starts from the model's order.
        if (isRTL) {
            Collections.reverse(recommendedList);//Reverse the page order for right-to-left layouts
        }

        // A new adapter per bind drops the previous row's pages and listener wiring.
        mPager.setAdapter(new SlidingImage_Adapter(context, recommendedList, recommendedListner));

        if (isRTL) {
            mPager.setCurrentItem(recommendedList.size()-1);//Start on the last page in right-to-left layouts
        }
    }
}
