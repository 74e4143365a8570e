/*
 * Shows the books, sorted by name, and opens ListCategoriesActivity for a tapped book or for the
 * all-categories row. onCreateView shows a progress dialog and binds cached categories if there
 * are any. Otherwise it asks catPostApi, which answers through the ICatPostServiceCallBack methods
 * here: categoryCallBackUpdate binds the result and dismisses the dialog, and showErrorToast only
 * dismisses it. A tap stores the model in selectedModel, then either shows a loaded interstitial
 * or navigates at once. When the interstitial closes, its listener navigates with that stored
 * model.
 */
package com.valneren.yon.arbavd.Home;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.RestApiService.ICatPostApi;
import com.valneren.yon.arbavd.RestApiService.ICatPostServiceCallBack;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.arbavd.utils.AdsUtils;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.ProgressDialogHelper;
import com.valneren.yon.arbavd.utils.SharedObjects;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AllBookFragment extends Fragment implements ItemClickListener<NavigationDrawerModel>, ICatPostServiceCallBack {

    private FrameLayout adContainerView;
    LinearLayout ll_allcat;
    private BookModel selectedModel;
    View view;
    /**
     * This empty list is the fallback when the API returns null; binding it shows the "No item
     * found" toast.
     */
    private final List<BookModel> bookModels = new ArrayList<>();
    private SubCatAdapter mNavigationDrawerAdapter;
    RecyclerView rvNavigation;
    SharedObjects sharedObjects;
    private IRepository repository;
    private ICatPostApi catPostApi;
    private ProgressDialog progressDialog;
    private InterstitialAd mInterstitialAd;

    public AllBookFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_categories, container, false);
        repository = Builder.getRepository();
        // Passing this makes the fragment the receiver of the API's callbacks.
        catPostApi = Builder.getCatPostApi(this);
        adContainerView = view.findViewById(R.id.ad_view_container);
        // requireNonNull throws if the fragment is not attached to an activity.
        sharedObjects = new SharedObjects(Objects.requireNonNull(getActivity()));
        // The dialog must exist before setupCategory shows it.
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
                // A new ad is requested, then the user continues to the book tapped before the ad
                // was shown.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

                goToChapterList(selectedModel);
            }
        });
    }

    private void initialization() {
        ll_allcat = view.findViewById(R.id.ll_allcat);
        // This row opens the activity without the id and name extras that goToChapterList adds.
        ll_allcat.setOnClickListener(view -> startActivity(new Intent(getActivity().getApplication(), ListCategoriesActivity.class)));
        // Color.parseColor throws IllegalArgumentException if the stored primary colour string is
        // not a recognised colour.
        AppUtils.setBackgroundToTextView(ll_allcat, Color.parseColor(sharedObjects.getPrimaryColor()));

        HomePageActivity.tvToolbarTitle.setText(getResources().getString(R.string.allbooks));
        rvNavigation = view.findViewById(R.id.rv_navigation);
    }

    private void setupCategory() {
        progressDialog.show();

        // On a cache hit the dialog is dismissed at once; on a miss it stays up until
        // categoryCallBackUpdate or showErrorToast runs.
        List<BookModel> categories = repository.getCacheCategory();

        if (categories != null && categories.size() > 0) {
            bindCategoryAdapter(categories);
            progressDialog.dismiss();
        } else {
            catPostApi.getCategory();
        }
    }

    private void bindCategoryAdapter(List<BookModel> bookModels) {
        if (bookModels.size() > 0) {
            // The passed list is sorted in place by name, ignoring case, so "apple" comes before
            // "Banana".
            Collections.sort(bookModels, new CategorySorting());
            rvNavigation.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvNavigation.setAdapter(mNavigationDrawerAdapter);
            // A new adapter is built on every bind, so the list shown is always the one just
            // sorted.
            mNavigationDrawerAdapter = new SubCatAdapter(getActivity(), bookModels, this);
            rvNavigation.setAdapter(mNavigationDrawerAdapter);
            mNavigationDrawerAdapter.notifyDataSetChanged();

        } else {
            Toast.makeText(getActivity(), "No item found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClicked(int position, BookModel model) {
        this.selectedModel = model;

        if (AdsUtils.isShowAds() && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            goToChapterList(this.selectedModel);
        }
    }

    private void goToChapterList(BookModel model) {
        Intent intent = new Intent(getActivity(), ListCategoriesActivity.class);
        // The book's id and name are passed under these extra keys.
        intent.putExtra("CATEGORY_ID", model.getId());
        intent.putExtra("CATEGORY_NM", model.getName());
        startActivity(intent);
    }

    @Override
    public void showErrorToast() {
        progressDialog.dismiss();
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void categoryCallBackUpdate(List<BookModel> bookModels) {
        // A null result falls back to the empty field list, which leads to the toast.
        bindCategoryAdapter(bookModels != null ? bookModels : this.bookModels);

        this.progressDialog.dismiss();
    }

    @Override
    public void postCallBackUpdate(List<ChapterModel> chapterModels) {

    }

    @Override
    public void relatedPostCallback(List<RelatedCellModel> cellModels) {

    }

    @Override
    public void postDetailCallback(ChapterModel chapterModel) {

    }
}
