/*
 * Hosts the highlight list, with an optional banner and an interstitial ad shown before opening a
 * highlighted chapter. The adapter calls back didHighlightSelected, which stores the book, chapter
 * and title in fields and runs goToDetailPage. That method either shows a loaded interstitial or
 * logs the visit and navigates, and closing the ad reloads it and retries the same navigation.
 * Each resume refreshes the adapter from the repository.
 */
package com.valneren.yon.cebrcpv.Highlight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.ViewHolder.Highlight.HighlightCellDelegate;
import com.valneren.yon.cebrcpv.utils.AdsUtils;
import com.valneren.yon.cebrcpv.utils.NavigationHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class HighlightFragment extends Fragment implements HighlightCellDelegate {
    private HighlightAdaptor highlightAdaptor;
    private IRepository repository;
    private FrameLayout adContainerView;
    private InterstitialAd mInterstitialAd;
    private Analytic analytic;
    private String bookId;
    private String chapterId;
    private String chapterName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_highlight, container, false);
        repository = Builder.getRepository();
        analytic = Builder.createAnalytic(getContext());
        initView(root);
        setupAds();
        return root;
    }

    private void initView(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.highlight_recycler);
        adContainerView = root.findViewById(R.id.ad_view_container);
        highlightAdaptor = new HighlightAdaptor(getContext(), this);
        recyclerView.setAdapter(highlightAdaptor);
    }

    private void setupAds() {
        // The banner depends on a repository flag, while the interstitial is always created so
        // that shouldShowAds has an object to query.
        if (repository.shouldShowBanner()) {
            setupBannerAds();
        }
        setupInterstitialAds();
    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(getActivity(), adContainerView);
    }

    private void loadInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void setupInterstitialAds() {
        mInterstitialAd = AdsUtils.createInterstitialAds(getContext(), new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads for the next selection, then finishes the navigation the ad interrupted,
                // using the fields stored at selection time.
                loadInterstitialAds();
                goToDetailPage();
            }
        });
    }

    private void goToDetailPage() {
        if (shouldShowAds()) {
            mInterstitialAd.show();
        } else {
            analytic.goToDetailContent(bookId, chapterId, chapterName, "highlight");
            NavigationHelper.goToDetailContent(getContext(), bookId, chapterId, "");
        }
    }

    private boolean shouldShowAds() {
        return AdsUtils.isShowAds() && mInterstitialAd.isLoaded();
    }

    @Override
    public void onResume() {
        // Re-reads highlights whenever the fragment returns to the foreground, so highlights added
        // or removed while it was away are shown.
        highlightAdaptor.refresh();
        super.onResume();
    }

    @Override
    public void didHighlightSelected(String bookId, String chapterId, String chapterName, String verseNumber) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        goToDetailPage();
    }
}
