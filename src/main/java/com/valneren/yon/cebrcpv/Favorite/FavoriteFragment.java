/*
 * Shows the stored favorite chapters in a list with a banner ad, and opens a chapter's detail
 * screen when one is tapped, sometimes behind an interstitial ad. A tap copies the chapter's ids
 * and title into fields, then goToDetailPage either shows a loaded interstitial or logs the visit
 * and navigates. Closing the interstitial reloads it and calls goToDetailPage again with the same
 * saved fields.
 */
package com.valneren.yon.cebrcpv.Favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Evenements.NormalPostList;
import com.valneren.yon.cebrcpv.Home.HomePageActivity;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.utils.AdsUtils;
import com.valneren.yon.cebrcpv.utils.NavigationHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class FavoriteFragment extends Fragment implements NormalPostList.OnChapterSelectedListener {
    private IRepository repository;
    private RecyclerView favoriteRecyclerView;
    private List<ChapterModel> favorites;
    private FrameLayout adContainerView;
    private InterstitialAd mInterstitialAd;
    private Analytic analytic;
    /**
     * Set on each tap and read later by goToDetailPage, including the deferred call made when the
     * interstitial closes, so these must not be cleared between the tap and the ad closing.
     */
    private String chapterId;
    private String bookId;
    private String chapterName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        repository = Builder.getRepository();
        analytic = Builder.createAnalytic(getContext());
        HomePageActivity.tvToolbarTitle.setText(getResources().getString(R.string.favorite));
        favoriteRecyclerView = rootView.findViewById(R.id.favoriteRecycler);
        adContainerView = rootView.findViewById(R.id.ad_view_container);
        // mInterstitialAd is created only in setupInterstitialAds, and shouldShowAds calls
        // isLoaded on it when a row is tapped, so that setup must stay in onCreateView.
        setupFavoriteList();
        setupBannerAds();
        setupInterstitialAds();
        return rootView;
    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(getActivity(), adContainerView);
    }

    private void setupFavoriteList() {
        favorites = repository.getFavoriteList();
        NormalPostList normalRecyclerViewAdapter = new NormalPostList(getContext(), favorites);
        normalRecyclerViewAdapter.setOnChapterSelectedListener(this);
        favoriteRecyclerView.setAdapter(normalRecyclerViewAdapter);
    }

    @Override
    public void didChapterSelected(int position, ChapterModel model) {
        // The chapter is looked up by position in this fragment's own list rather than taken from
        // the passed model, and a null or empty list ignores the tap.
        if (favorites != null && !favorites.isEmpty()) {
            ChapterModel md = favorites.get(position);
            chapterId = md.getId();
            bookId = md.getCatId();
            chapterName = md.getTitle();
            goToDetailPage();
        }
    }

    private boolean shouldShowAds() {
        return AdsUtils.isShowAds() && mInterstitialAd.isLoaded();
    }

    private void loadInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void setupInterstitialAds() {
        mInterstitialAd = AdsUtils.createInterstitialAds(getContext(), new AdListener() {
            @Override
            public void onAdClosed() {
                // The close handler requests a fresh ad for the next tap, then resumes the
                // navigation the ad interrupted. The new ad is requested just before, so this
                // second goToDetailPage pass is expected to take the navigation branch rather than
                // show an ad again.
                loadInterstitialAds();
                goToDetailPage();
            }
        });
    }

    private void goToDetailPage() {
        if (shouldShowAds()) {
            mInterstitialAd.show();
        } else {
            analytic.goToDetailContent(bookId, chapterId, chapterName, "favorite");
            NavigationHelper.goToDetailContent(getContext(), bookId, chapterId, "");
        }
    }
}
