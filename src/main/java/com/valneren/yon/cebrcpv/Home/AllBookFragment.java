/*
 * Lists all books sorted by name, taken from the repository cache or fetched through the category
 * API, with a banner and an interstitial ad. setupCategory shows a progress dialog and either
 * binds cached books at once or waits for categoryCallBackUpdate, which binds the fetched books;
 * showErrorToast also closes the dialog. Tapping a book stores it and then either shows a loaded
 * interstitial, whose close handler reloads it and opens the book's chapter list, or opens that
 * list directly.
 */
package com.valneren.yon.cebrcpv.Home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.RestApiService.ICatPostApi;
import com.valneren.yon.cebrcpv.RestApiService.ICatPostServiceCallBack;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.cebrcpv.utils.AdsUtils;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.ProgressDialogHelper;
import com.valneren.yon.cebrcpv.utils.SharedObjects;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllBookFragment extends Fragment implements ItemClickListener<NavigationDrawerModel>, ICatPostServiceCallBack {
    View view;
    LinearLayout ll_allcat;
    RecyclerView rvNavigation;
    private SubCatAdapter mNavigationDrawerAdapter;
    SharedObjects sharedObjects;
    private ProgressDialog progressDialog;
    /**
     * Holds the last API result. It is cleared before each refill so that repeated callbacks do
     * not pile up duplicates.
     */
    private final List<BookModel> bookModels = new ArrayList<>();
    /**
     * Kept for the interstitial close handler, which opens the chapter list of the book that was
     * tapped before the ad appeared.
     */
    private BookModel selectedModel;
    private FrameLayout adContainerView;
    private ICatPostApi catPostApi;
    private InterstitialAd mInterstitialAd;
    private IRepository repository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_categories, container, false);
        repository = Builder.getRepository();
        // The fragment registers itself as the callback, so API results arrive through the
        // ICatPostServiceCallBack methods below.
        catPostApi = Builder.getCatPostApi(this);
        adContainerView = view.findViewById(R.id.ad_view_container);
        sharedObjects = new SharedObjects(getActivity());
        progressDialog = ProgressDialogHelper.createProgressDialog(getContext());
        initialization();
        setupCategory();
        setupBannerAds();
        setupInterstitialAds();
        return view;
    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(getActivity(), adContainerView);
    }

    private void setupInterstitialAds() {
        mInterstitialAd = AdsUtils.createInterstitialAds(getContext(), new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                goToChapterList(selectedModel);
            }
        });
    }

    private void initialization() {
        ll_allcat = view.findViewById(R.id.ll_allcat);
        // The header row opens ListCategoriesActivity with no book extras, unlike a tap on a
        // single book.
        ll_allcat.setOnClickListener(view -> {
            startActivity(new Intent(getActivity().getApplication(), ListCategoriesActivity.class));
        });
        // Tinted with the primary color string from SharedObjects. Color.parseColor turns it into
        // an int and throws IllegalArgumentException if it cannot parse it.
        AppUtils.setBackgroundToTextView(ll_allcat, Color.parseColor(sharedObjects.getPrimaryColor()));
        HomePageActivity.tvToolbarTitle.setText(getResources().getString(R.string.allbooks));
        rvNavigation = view.findViewById(R.id.rv_navigation);
    }

    private void setupCategory() {
        progressDialog.show();
        List<BookModel> models = repository.getCacheCategory();
        // A null or empty cache falls through to a network fetch, and the dialog then stays up
        // until categoryCallBackUpdate or showErrorToast dismisses it.
        if (models != null && models.size() > 0) {
            bindCategoryAdapter(models);
            progressDialog.dismiss();
        } else {
            catPostApi.getCategory();
        }
    }

    private void bindCategoryAdapter(List<BookModel> models) {
        if (models.size() > 0) {
            // Sorts the given list in place by name, ignoring case, before it reaches the adapter.
            Collections.sort(models, new CategorySorting());
            rvNavigation.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvNavigation.setAdapter(mNavigationDrawerAdapter);
            mNavigationDrawerAdapter = new SubCatAdapter(getActivity(), models, AllBookFragment.this);
            rvNavigation.setAdapter(mNavigationDrawerAdapter);
            mNavigationDrawerAdapter.notifyDataSetChanged();
        } else {
            // Reached when a fetch returns null or no books, since the callback turns null into an
            // empty list.
            Toast.makeText(getActivity(), "No item found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClicked(int position, BookModel model) {
        selectedModel = model;
        // The ad is shown only when ads are enabled and one has finished loading; otherwise
        // navigation happens immediately.
        if (AdsUtils.isShowAds() && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            goToChapterList(selectedModel);
        }
    }

    private void goToChapterList(BookModel model){
        Intent intent = new Intent(getActivity(), ListCategoriesActivity.class);
        // The chapter list receives the book's id and name under these keys.
        intent.putExtra("CATEGORY_ID", model.getId());
        intent.putExtra("CATEGORY_NM", model.getName());
        startActivity(intent);
    }

    @Override
    public void categoryCallBackUpdate(List<BookModel> models) {
        bookModels.clear();
        if (models != null) {
            bookModels.addAll(models);
        }
        bindCategoryAdapter(bookModels);
        progressDialog.dismiss();
    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void postCallBackUpdate(List<ChapterModel> articleModels) {

    }

    @Override
    public void postDetailCallback(ChapterModel article) {

    }

    @Override
    public void relatedPostCallback(List<RelatedCellModel> list) {

    }

    @Override
    public void showErrorToast() {
        // Closing the dialog here keeps a failed fetch from leaving the screen blocked.
        progressDialog.dismiss();
    }

    @Override
    public void showProgressDialog() {

    }
}
