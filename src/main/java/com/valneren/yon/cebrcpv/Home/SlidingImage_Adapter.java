/*
 * Supplies ViewPager pages for a list of recommended chapters, one page per list entry, each
 * created on demand in instantiateItem. A page shows the chapter's feature image and its HTML
 * title. It also shows a read or unread label with an icon placed on the start side for the
 * current layout direction, and a category label coloured from SharedObjects. A tap on the image
 * reports the position and chapter to OnRecommendedListner. When the repository is not in cache
 * mode, building a page also sends a stat request with the chapter's numeric category and post
 * ids.
 */
package com.valneren.yon.cebrcpv.Home;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.RestApiService.IPostStat;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.SharedObjects;

import java.util.ArrayList;
import java.util.List;

public class SlidingImage_Adapter extends PagerAdapter {


    private ArrayList<Integer> IMAGES;
    private LayoutInflater inflater;
    private Context context;
    /**
     * These fields are overwritten for every page built, so they only ever point at the views of
     * the last page instantiated.
     */
    private TextView mTvTitle, mTvPubDate;
    private TextView mBtnCategory;
    OnRecommendedListner onNewsSelectedListner;
    SharedObjects sharedObjects;
    List<ChapterModel> featurNewslist;
    private IPostStat postStat;
    private IRepository repository;

    public SlidingImage_Adapter(Context context, List<ChapterModel> featurNewslist, OnRecommendedListner onNewsSelectedListner) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.featurNewslist = featurNewslist;
        this.onNewsSelectedListner = onNewsSelectedListner;
        postStat = Builder.getPostStat();
        repository = Builder.getRepository();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object returned by instantiateItem is its root view, so destroying a page only
        // detaches that view.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return featurNewslist.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);

        ImageView imageView = imageLayout.findViewById(R.id.viewpagerimg);

        sharedObjects = new SharedObjects(context);


        // The lambda captures this page's position, so a tap reports the entry the page was built
        // for.
        imageView.setOnClickListener(v -> {
            onNewsSelectedListner.didSelectRecommended(position, featurNewslist.get(position));
        });

        if (null != context)
            AppUtils.loadImage(context, featurNewslist.get(position).getFeatureImageLink(), imageView);

        ChapterModel newsModel = featurNewslist.get(position);
        boolean isRead = newsModel.isRead();
        mTvTitle = imageLayout.findViewById(R.id.tvTitle);
        // Html.fromHtml renders markup in the title instead of showing the tags as text.
        mTvTitle.setText(Html.fromHtml(newsModel.getTitle()));
        mTvPubDate = imageLayout.findViewById(R.id.tvPubDate);


        mTvPubDate.setText(isRead ? "Read" : "Unread");

        Drawable img;
        if (isRead) {
            img = SharedObjects.getContext().getResources().getDrawable(R.drawable.correct10x10);
        } else {
            img = SharedObjects.getContext().getResources().getDrawable(R.drawable.time_small_gray);
        }
        // The direction is read from the SharedObjects context, not from this adapter's context.
        Configuration config = SharedObjects.getContext().getResources().getConfiguration();
        // Layout direction is only available from API 17 on; in RTL the icon goes on the right
        // with right gravity, and otherwise on the left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mTvPubDate.setGravity(Gravity.RIGHT);
            mTvPubDate.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        } else {
            mTvPubDate.setGravity(Gravity.LEFT);
            mTvPubDate.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        }


        mBtnCategory = imageLayout.findViewById(R.id.txtcate);
        mBtnCategory.setText(newsModel.getCategoryName());
        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed.
        mBtnCategory.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));
        AppUtils.setBackgroundToTextView(mBtnCategory, Color.parseColor(sharedObjects.getPrimaryColor()));
        // The page must be added to the container before it is returned, because ViewPager expects
        // instantiateItem to attach the view.
        container.addView(imageLayout, 0);

        if (isInternetAvailable()) {
            // Both ids are parsed with Integer.parseInt, which throws NumberFormatException on a
            // non-numeric id; the request is skipped entirely in cache mode.
            int cat_id = Integer.parseInt(newsModel.getCatId());
            int post_id = Integer.parseInt(newsModel.getId());
            postStat.getHighlightQuoteStat(cat_id, post_id);
        }
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its object only when the object is that same view, which holds because
        // instantiateItem returns the view itself.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public interface OnRecommendedListner {
        void didSelectRecommended(int position, ChapterModel chapterModel);
    }

    /**
     * Network use is decided from the repository's cache mode flag alone, not from a connectivity
     * check.
     */
    private boolean isInternetAvailable() {
        return !repository.isCacheMode();
    }

}
