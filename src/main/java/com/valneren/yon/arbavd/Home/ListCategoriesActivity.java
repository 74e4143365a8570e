/*
 * initView reads the category extras and starts the load in getNewsId. Chapter lists cached in the
 * repository bind at once. Others are fetched through catPostApi, and postCallBackUpdate binds the
 * result. A chapter tap stores its ids in fields, then goToDetailPage either shows an
 * interstitial, whose close calls goToDetailPage again, or opens the detail page through
 * NavigationHelper.
 */
package com.valneren.yon.arbavd.Home;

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

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Analytics.Analytic;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Evenements.AdapterEventment;
import com.valneren.yon.arbavd.Evenements.NormalPostList;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.RestApiService.ICatPostApi;
import com.valneren.yon.arbavd.RestApiService.ICatPostServiceCallBack;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.arbavd.utils.AdsUtils;
import com.valneren.yon.arbavd.utils.NavigationHelper;
import com.valneren.yon.arbavd.utils.ProgressDialogHelper;
import com.valneren.yon.arbavd.utils.SharedObjects;
import com.valneren.yon.arbavd.utils.WindowHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the chapters of one category, named by the CATEGORY_ID and CATEGORY_NM extras, or of every
 * book without them. Tapping a chapter opens its detail page.
 */
public class ListCategoriesActivity extends AppCompatActivity implements NormalPostList.OnChapterSelectedListener, ICatPostServiceCallBack {

    RecyclerView rvevenment;
    ImageView ivBackBtn;
    Toolbar toolbar;
    public TextView tvToolbarTitle;
    /**
     * bookId starts as the CATEGORY_ID extra; didChapterSelected overwrites it and sets
     * chapterName and chapterId, which goToDetailPage reads.
     */
    String bookId, catName, chapterName, chapterId;
    LinearLayout llNoDataFound;

    private ProgressDialog progressDialog;
    private ICatPostApi catPostApi;

    private InterstitialAd mInterstitialAd;
    private IRepository repository;
    private Analytic analytic;
    private FrameLayout adContainerView;

    SharedObjects sharedObjects;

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

        // The activity implements ICatPostServiceCallBack; postCallBackUpdate and showErrorToast
        // handle fetch results.
        catPostApi = Builder.getCatPostApi(this);

        // initView must come first: setColorTheme tints its views and setupBannerAds needs
        // adContainerView, which it finds.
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
        // Without the CATEGORY_NM extra, catName is null and the title shows empty.
        tvToolbarTitle.setText(catName);
        getNewsId(bookId);
    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(this, adContainerView);
    }

    private void setupInterstitialAds() {
        // On close, a new ad is requested and goToDetailPage runs again; it opens the page when
        // shouldShowAds no longer holds.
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

    /**
     * Shows the dialog, then loads one category or, with a null id, every cached book. For
     * example, three cached books mean three recursive calls, each of which binds a cached list or
     * starts a fetch.
     */
    private void getNewsId(String catid) {
        progressDialog.show();
        // "All categories" starts this screen without a category id: it lists every book.
        if (catid == null) {
            for (BookModel book : repository.getCacheCategory()) {
                getNewsId(book.getId());
            }
            return;
        }
        List<ChapterModel> chapterModelList = repository.getCachePostList(catid);
        // On a cache hit, binding happens now; on a miss or an empty list, the fetch runs and the
        // dialog stays up until a callback dismisses it.
        if (chapterModelList != null && chapterModelList.size() > 0) {
            bindCategoryAdapternews(chapterModelList);
            progressDialog.dismiss();
        } else {
            catPostApi.getChapters(catid, false);
        }
    }

    /**
     * Appends before checking, so the size tested is the total so far. A later empty list keeps
     * earlier chapters shown; the no-data view appears only while nothing has bound. Each call
     * builds a new adapter over the whole list.
     */
    private void bindCategoryAdapternews(List<ChapterModel> list) {
        chapters.addAll(list);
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


    private void goToDetailPage() {
        // On the ad path, navigation waits for onAdClosed; the analytics event is logged only on
        // the branch that opens the page.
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
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void categoryCallBackUpdate(List<BookModel> categoryModelList) {

    }

    @Override
    public void postCallBackUpdate(List<ChapterModel> list) {
        // Fetched chapters are appended just like cached ones.
        bindCategoryAdapternews(list);
        progressDialog.dismiss();
    }

    @Override
    public void showErrorToast() {
        // A failed fetch only closes the dialog; the views stay as they were.
        progressDialog.dismiss();
    }

    @Override
    public void postDetailCallback(ChapterModel detailPostModel) {

    }

    @Override
    public void relatedPostCallback(List<RelatedCellModel> relatedCellModel) {

    }

    @Override
    public void didChapterSelected(int position, ChapterModel model) {
        chapterId = model.getId();
        // Taking the chapter's own category id keeps the detail page correct in the all-books
        // mode, where the opening bookId is null.
        bookId = model.getCatId();
        chapterName = model.getTitle();

        goToDetailPage();
    }

}
