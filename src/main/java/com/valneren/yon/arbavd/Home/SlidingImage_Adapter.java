/*
 * Feeds a ViewPager with one page per chapter model. Each page shows a feature image, the
 * HTML-rendered title, a Read/Unread label whose icon sits on the side matching the layout
 * direction, and a category label coloured from SharedObjects. Tapping the image reports the page
 * position and model to the listener. When the repository is not in cache mode, building a page
 * also sends a stat request with the chapter's category and id parsed as integers. No pager state
 * is saved or restored.
 */
package com.valneren.yon.arbavd.Home;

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

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.RestApiService.IPostStat;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.SharedObjects;

import java.util.ArrayList;
import java.util.List;

public class SlidingImage_Adapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so getCount and pages built later reflect any changes the caller makes to
     * this list.
     */
    List<ChapterModel> featurNewslist;
    OnRecommendedListner onNewsSelectedListner;
    private IPostStat postStat;
    private IRepository repository;

    private ArrayList<Integer> IMAGES;

    /**
     * These fields are reassigned on every instantiateItem, so they hold only the views of the
     * most recently built page.
     */
    private TextView mBtnCategory, mTvTitle, mTvPubDate;
    SharedObjects sharedObjects;

    /**
     * Callback for taps on a page image, receiving the page index and its model.
     */
    public interface OnRecommendedListner {
        void didSelectRecommended(int position, ChapterModel model);
    }

    // constructor
    public SlidingImage_Adapter(Context context, List<ChapterModel> thumbPostList, OnRecommendedListner onRecommendedListner) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.featurNewslist = thumbPostList;
        this.onNewsSelectedListner = onRecommendedListner;
        this.postStat = Builder.getPostStat();
        this.repository = Builder.getRepository();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object handed back by instantiateItem is the page view itself, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return featurNewslist.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int itemPosition) {
        // Inflated without attaching; the view is added to the container explicitly further down.
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        ImageView imageView = imageLayout
                .findViewById(R.id.viewpagerimg);

        // Supplies the header and primary colour strings used for the category label.
        this.sharedObjects = new SharedObjects(context);

        // The lambda captures this page's index and looks the model up again when the tap happens.
        imageView.setOnClickListener(v -> onNewsSelectedListner.didSelectRecommended(itemPosition, featurNewslist.get(itemPosition)));

        if(context!=null) {
            AppUtils.loadImage(context, featurNewslist.get(itemPosition).getFeatureImageLink(), imageView);
        }

        final ChapterModel model = featurNewslist.get(itemPosition);

        boolean isRead = model.isRead();
        mTvTitle = imageLayout.findViewById(R.id.tvTitle);
        mTvTitle.setText(Html.fromHtml(model.getTitle()));

        mTvPubDate = imageLayout.findViewById(R.id.tvPubDate);

        String msg = isRead ? "Read" : "Unread";
        mTvPubDate.setText(msg);

        Drawable drawable;
        if (isRead) {

            // The drawables and configuration are read through the static SharedObjects context,
            // not the adapter's own context.
            drawable = SharedObjects.getContext().getResources().getDrawable(R.drawable.correct10x10);

        } else {

            drawable = SharedObjects.getContext().getResources().getDrawable(R.drawable.time_small_gray);
        }

        Configuration configuration = SharedObjects.getContext().getResources().getConfiguration();
        // getLayoutDirection exists only from API 17; in right-to-left layouts the text is
        // right-aligned and the icon drawn on the right, otherwise both sit on the left.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)) {

            mTvPubDate.setGravity(Gravity.RIGHT);
            mTvPubDate.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        } else {

            mTvPubDate.setGravity(Gravity.LEFT);
            mTvPubDate.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        mBtnCategory = imageLayout.findViewById(R.id.txtcate);
        mBtnCategory.setText(model.getCategoryName());
        // Color.parseColor throws IllegalArgumentException if a stored colour string cannot be
        // parsed.
        mBtnCategory.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));
        AppUtils.setBackgroundToTextView(mBtnCategory, Color.parseColor(sharedObjects.getPrimaryColor()));

        // Index 0 places the new page first among the container's children.
        view.addView(imageLayout, 0);

        if (isInternetAvailable()) {

            // Integer.parseInt throws NumberFormatException if the category id or post id is not
            // numeric.
            int catId = Integer.parseInt(model.getCatId());
            postStat.getHighlightQuoteStat(catId, Integer.parseInt(model.getId()));
        }

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key object.
        return view.equals(object);
    }

    /**
     * Left empty and paired with saveState returning null, so the pager restores no adapter state.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    private boolean isInternetAvailable() {

        // Treats the device as online whenever the repository is not in cache mode; no network
        // check is made here.
        return !repository.isCacheMode();
    }
}
