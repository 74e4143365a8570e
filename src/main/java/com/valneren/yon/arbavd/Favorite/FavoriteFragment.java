/*
 * Shows the stored favourite chapters in a list with a banner ad, and opens a chapter's detail
 * page when one is tapped. onCreateView builds the list from the repository, then the banner, then
 * the interstitial. A tap stores the chosen chapter's id, book id and title in fields.
 * goToDetailPage then either shows a loaded interstitial or logs the visit and navigates. When the
 * interstitial closes, its listener calls goToDetailPage again with those same fields, so they
 * must be set before any ad is shown.
 */
package com.valneren.yon.arbavd.Favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Analytics.Analytic;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Evenements.NormalPostList;
import com.valneren.yon.arbavd.Home.HomePageActivity;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.utils.AdsUtils;
import com.valneren.yon.arbavd.utils.NavigationHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class FavoriteFragment extends Fragment implements NormalPostList.OnChapterSelectedListener {

    private RecyclerView favoriteRecyclerView;
    private FrameLayout adContainerView;
    private List<ChapterModel> favorites;
    private IRepository repository;
    /**
     * The last selected chapter, read by goToDetailPage both on a tap and after the interstitial
     * closes.
     */
    private String chapterId, bookId, chapterName;
    private InterstitialAd mInterstitialAd;
    private Analytic analytic;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        repository = Builder.getRepository();
        analytic = Builder.createAnalytic(getContext());
        HomePageActivity.tvToolbarTitle.setText(getResources().getString(R.string.favorite));
        favoriteRecyclerView = view.findViewById(R.id.favoriteRecycler);
        adContainerView = view.findViewById(R.id.ad_view_container);

        setupFavoriteList();
        setupBannerAds();
        setupInterstitialAds();
        return view;
    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(getActivity(), adContainerView);
    }

    private void setupFavoriteList() {
        favorites = repository.getFavoriteList();

        NormalPostList adapter = new NormalPostList(getContext(), favorites);
        adapter.setOnChapterSelectedListener(this);

        favoriteRecyclerView.setAdapter(adapter);
    }

    @Override
    public void didChapterSelected(int position, ChapterModel selectedChapter) {
        // The position indexes this fragment's own list, the same one given to the adapter,
        // instead of using selectedChapter; a null or empty list makes a tap do nothing.
        if (favorites != null && !favorites.isEmpty()) {
            ChapterModel model = this.favorites.get(position);

            chapterId = model.getId();
            bookId = model.getCatId();
            chapterName = model.getTitle();
            goToDetailPage();
        }
    }

    private boolean shouldShowAds() {
        // mInterstitialAd must already exist, so setupInterstitialAds has to run first; an ad that
        // is still loading yields false, and navigation goes straight through.
        return AdsUtils.isShowAds() && mInterstitialAd.isLoaded();
    }

    private void loadInterstitialAds() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void setupInterstitialAds() {
        mInterstitialAd = AdsUtils.createInterstitialAds(getContext(), new AdListener() {
            @Override
            public void onAdClosed() {
                // A new ad is requested first so one may be ready for a later tap, and then the
                // user continues to the chapter they picked.
                loadInterstitialAds();

                goToDetailPage();
            }
        });
    }

    private void goToDetailPage() {
        if (shouldShowAds()) {
            mInterstitialAd.show();
        } else {
            // "favorite" tags the source screen in the analytics event; the empty last argument
            // goes to navigation unchanged.
            analytic.goToDetailContent(bookId, chapterId, chapterName, "favorite");

            NavigationHelper.goToDetailContent(getContext(), bookId, chapterId, "");
        }
    }
}
