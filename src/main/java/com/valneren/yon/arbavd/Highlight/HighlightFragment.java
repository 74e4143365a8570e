/*
 * Lists saved highlights with an optional banner and an interstitial ad, and opens the highlighted
 * chapter when a row is tapped. The adapter gets this fragment as its delegate.
 * didHighlightSelected stores the book id, chapter id and name, and then goToDetailPage shows a
 * loaded interstitial or logs the visit and navigates. Closing the interstitial requests a new ad
 * and calls goToDetailPage again with the stored fields. onResume refreshes the adapter so
 * highlights added elsewhere appear on return.
 */
package com.valneren.yon.arbavd.Highlight;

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
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.ViewHolder.Highlight.HighlightCellDelegate;
import com.valneren.yon.arbavd.utils.AdsUtils;
import com.valneren.yon.arbavd.utils.NavigationHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class HighlightFragment extends Fragment implements HighlightCellDelegate {

    private HighlightAdaptor highlightAdaptor;
    private IRepository repository;
    private FrameLayout adContainerView;
    private InterstitialAd mInterstitialAd;
    private Analytic analytic;
    private String chapterId, bookId, chapterName;

    public HighlightFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_highlight, container, false);
        repository = Builder.getRepository();
        analytic = Builder.createAnalytic(getContext());

        initView(view);
        // setupAds runs after initView because the banner needs adContainerView, and it runs after
        // repository is set because it reads the banner flag.
        setupAds();

        return view;
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.highlight_recycler);
        adContainerView = view.findViewById(R.id.ad_view_container);
        highlightAdaptor = new HighlightAdaptor(getContext(), this);

        recyclerView.setAdapter(this.highlightAdaptor);
    }

    private void setupAds() {
        // Only the banner depends on the repository flag; the interstitial is always created
        // because goToDetailPage dereferences it.
        if (repository.shouldShowBanner()) {
            setupBannerAds();
        }

        setupInterstitialAds();
    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(getActivity(), adContainerView);
    }

    private void loadInterstitialAds() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void setupInterstitialAds() {
        mInterstitialAd = AdsUtils.createInterstitialAds(getContext(), new AdListener() {
            @Override
            public void onAdClosed() {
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
        // This runs on every resume, including the first after onCreateView has created the
        // adaptor.
        this.highlightAdaptor.refresh();

        super.onResume();
    }

    @Override
    public void didHighlightSelected(String bookId, String chapterId, String chapterName, String wordSelected) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        goToDetailPage();
    }
}
