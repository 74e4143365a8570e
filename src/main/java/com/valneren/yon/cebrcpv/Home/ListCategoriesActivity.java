/*
 * Reads a category id and name from the launch intent, then loads chapters from the repository
 * cache or, when none are cached, through an API call whose answer arrives in postCallBackUpdate.
 * Each batch is appended to the chapters list and the adapter is rebuilt over it, so with no id
 * the chapters of every cached book pile up in one list. Selecting a chapter stores its ids and
 * then either shows a loaded interstitial, whose close handler opens the detail page, or opens
 * that page at once. The progress dialog is dismissed when data binds, on error and on destroy.
 */
package com.valneren.yon.cebrcpv.Home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Evenements.AdapterEventment;
import com.valneren.yon.cebrcpv.Evenements.NormalPostList;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.RestApiService.ICatPostApi;
import com.valneren.yon.cebrcpv.RestApiService.ICatPostServiceCallBack;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.cebrcpv.utils.AdsUtils;
import com.valneren.yon.cebrcpv.utils.NavigationHelper;
import com.valneren.yon.cebrcpv.utils.ProgressDialogHelper;
import com.valneren.yon.cebrcpv.utils.SharedObjects;
import com.valneren.yon.cebrcpv.utils.WindowHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the chapters of one category (or of every book when no category id is given), taken from
 * the cache or fetched from the API. Opening a chapter may first show an interstitial ad.
 */
public class ListCategoriesActivity extends AppCompatActivity implements NormalPostList.OnChapterSelectedListener, ICatPostServiceCallBack {

    /**
     * Starts as the intent's category id, which is null for all categories; each chapter selection
     * overwrites it with that chapter's category id.
     */
    String bookId;
    String catName;

    /**
     * chapterId and chapterName are set by didChapterSelected and read by goToDetailPage,
     * including when it runs again from the ad's close handler.
     */
    String chapterId;
    String chapterName;
    RecyclerView rvevenment;
    ImageView ivBackBtn;
    public TextView tvToolbarTitle;
    LinearLayout llNoDataFound;
    Toolbar toolbar;
    SharedObjects sharedObjects;
    private FrameLayout adContainerView;
    private InterstitialAd mInterstitialAd;
    private ProgressDialog progressDialog;
    private Analytic analytic;
    private IRepository repository;
    private ICatPostApi catPostApi;
    // Every chapter bound so far; "All categories" gathers the chapters of all books here.
    private final List<ChapterModel> chapters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_categories);
        sharedObjects = new SharedObjects(this);

        WindowHelper.setupWindowView(this, sharedObjects);
        repository = Builder.getRepository();
        analytic = Builder.createAnalytic(this);
        catPostApi = Builder.getCatPostApi(this);
        initView();
        setColorTheme();
        setupBannerAds();
        setupInterstitialAds();

    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        progressDialog = ProgressDialogHelper.createProgressDialog(this);
        rvevenment = findViewById(R.id.rvevnments);
        ivBackBtn = findViewById(R.id.ivBackBtn);
        llNoDataFound = findViewById(R.id.llNoDataFound);
        ivBackBtn.setOnClickListener(v -> finish());
        adContainerView = findViewById(R.id.ad_view_container);

        Intent intent = getIntent();
        bookId = intent.getStringExtra("CATEGORY_ID");
        catName = intent.getStringExtra("CATEGORY_NM");
        tvToolbarTitle.setText(catName);

        // Loading starts inside initView, after the views are found; color setup and ad setup run
        // after loading has begun.
        getNewsId(bookId);

    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(this, adContainerView);
    }

    private void setupInterstitialAds() {
        // When the ad closes, the next ad is requested first, and since it is not loaded yet,
        // goToDetailPage skips the ad and opens the stored chapter.
        mInterstitialAd = AdsUtils.createInterstitialAds(this, new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAds();
                goToDetailPage();
            }
        });

    }

    private void loadInterstitialAds() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running when the screen goes must not leave its dialog behind.
        progressDialog.dismiss();
    }

    private void setColorTheme() {
        toolbar.setBackgroundColor(Color.parseColor(sharedObjects.getHeaderColor()));
        ivBackBtn.setColorFilter(Color.parseColor(sharedObjects.getPrimaryColor()));
        tvToolbarTitle.setTextColor(Color.parseColor(sharedObjects.getPrimaryColor()));
    }

    private void getNewsId(String catId) {

        // Shown on every call, including once per book in the no-id case.
        progressDialog.show();
        // "All categories" starts this screen without a category id: it lists every book.
        if (catId == null) {
            // Each book recurses with its own id, so each one binds from the cache or starts its
            // own API request.
            for (BookModel bookModel : repository.getCacheCategory()) {
                getNewsId(bookModel.getId());
            }
            return;
        }
        List<ChapterModel> chapterModels = repository.getCachePostList(catId);
        // An empty cached list counts as missing and goes to the API.
        if (chapterModels != null && chapterModels.size() > 0) {
            bindCategoryAdapternews(chapterModels);
            progressDialog.dismiss();
        } else {
            // Not cached: fetch from the API, result arrives in postCallBackUpdate
            catPostApi.getChapters(catId, false);
        }

    }

    private void bindCategoryAdapternews(List<ChapterModel> chapterModels) {
        // Appends rather than replaces, and each call makes a new adapter over the whole list. For
        // example, cached batches of 3 and 4 chapters leave 7 rows after the second call.
        chapters.addAll(chapterModels);
        if (chapters.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            rvevenment.setVisibility(View.VISIBLE);
            AdapterEventment adapterEventment = new AdapterEventment(this, chapters, rvevenment, this);
            rvevenment.setAdapter(adapterEventment);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvevenment.setVisibility(View.GONE);
            Toast.makeText(this, "No item found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With ads on and an ad loaded, only the ad is shown here and the page opens from onAdClosed.
     * Otherwise the visit is logged with the source "booklist" and the detail page opens.
     */
    private void goToDetailPage() {
        if (shouldShowAds()) {
            mInterstitialAd.show();
        } else {
            analytic.goToDetailContent(bookId, chapterId, chapterName, "booklist");
            NavigationHelper.goToDetailContent(this, bookId, chapterId, "");
        }
    }

    private boolean shouldShowAds() {
        return AdsUtils.isShowAds() && mInterstitialAd.isLoaded();
    }

    @Override
    public void didChapterSelected(int position, ChapterModel model) {
        chapterId = model.getId();
        // The chapter's own category id replaces bookId, which matters for the all-categories
        // list, where chapters come from many books.
        bookId = model.getCatId();
        chapterName = model.getTitle();
        goToDetailPage();
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void showErrorToast() {
        // A failed fetch only dismisses the dialog, and the list keeps whatever was already bound.
        progressDialog.dismiss();
    }

    @Override
    public void categoryCallBackUpdate(List<BookModel> bookModels) {

    }

    @Override
    public void postDetailCallback(ChapterModel chapterModel) {

    }

    @Override
    public void postCallBackUpdate(List<ChapterModel> newList) {
        // API results take the same append path as cached ones.
        bindCategoryAdapternews(newList);
        progressDialog.dismiss();
    }

    @Override
    public void relatedPostCallback(List<RelatedCellModel> newList) {

    }
}
