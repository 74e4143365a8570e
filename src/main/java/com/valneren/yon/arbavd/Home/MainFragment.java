/*
 * Builds the home screen: a sectioned RecyclerView with recommended chapters, a book list, the
 * current book's chapters and a verse of the day. Cached data from the repository is shown first,
 * then refreshed through the category/post and daily-reading services, which report back through
 * the callback interfaces this fragment implements. bookList, chapterList and recommendedList are
 * the shared state. They are pushed into MainFragmentAdaptor and saved back to the repository.
 * Every selection first sets bookId, chapterId and verseNumber, then calls goToDetailPage. That
 * method either shows an interstitial, which navigates when closed, or navigates directly.
 */
package com.valneren.yon.arbavd.Home;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Analytics.Analytic;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.DailyReading.ReadPlanId;
import com.valneren.yon.arbavd.Evenements.NormalPostList;
import com.valneren.yon.arbavd.Quotes.QuoteFragment;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.RestApiService.ICatPostApi;
import com.valneren.yon.arbavd.RestApiService.ICatPostServiceCallBack;
import com.valneren.yon.arbavd.RestApiService.IDailyReadingService;
import com.valneren.yon.arbavd.RestApiService.IDailyReadingServiceCallback;
import com.valneren.yon.arbavd.ViewHolder.BooksHorizontal.BookHorizontalAdaptor;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.arbavd.ViewHolder.Highlight.HighlightCellDelegate;
import com.valneren.yon.arbavd.ViewHolder.Quote.OnQuoteSelectedListener;
import com.valneren.yon.arbavd.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.arbavd.utils.AdsUtils;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.CategoryComparator;
import com.valneren.yon.arbavd.utils.DateUtils;
import com.valneren.yon.arbavd.utils.LoadFragmentHelper;
import com.valneren.yon.arbavd.utils.NavigationHelper;
import com.valneren.yon.arbavd.utils.NotificationUtils;
import com.valneren.yon.arbavd.utils.ProgressDialogHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Passed to the adaptor as every cell listener and to Builder as the service callback, so all user
 * taps and network results come back through the methods below.
 */
public class MainFragment extends Fragment implements SlidingImage_Adapter.OnRecommendedListner,
        BookHorizontalAdaptor.OnBooksSelectedListener, NormalPostList.OnChapterSelectedListener, OnQuoteSelectedListener,
        ICatPostServiceCallBack,
        IDailyReadingServiceCallback,
        HighlightCellDelegate {

    private Analytic analytic;


    private MainFragmentAdaptor mainAdaptor;

    private RecyclerView mainRecycler;
    /**
     * The current selection, read by goToDetailPage; it must be set before an interstitial closes,
     * because onAdClosed navigates with these values.
     */
    String bookId;
    String chapterId;
    String verseNumber;
    /**
     * Integer forms of chapterId and bookId, parsed in setChapterId and setBookId.
     */
    int newsIdInt;
    int catIdInt;
    private ProgressDialog progressDialog;

    /**
     * These lists are final and are only cleared and refilled, so the same instances are handed to
     * the adaptor on every update.
     */
    private final List<BookModel> bookList = new ArrayList<>();
    private final List<ChapterModel> chapterList = new ArrayList<>();
    private ICatPostApi catPostService;
    private IDailyReadingService dailyReadingService;
    private IRepository repository;
    /**
     * Filled in updateChapter from AppUtils.getFirstFiveUnRead over chapterList.
     */
    private final List<ChapterModel> recommendedList = new ArrayList<>();

    private FrameLayout adContainerView;

    private InterstitialAd mInterstitialAd;



    private boolean isRTL;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Services and the repository are built before initView and initData, because
        // setupBookAndChapter immediately reads the repository and calls catPostService.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        catPostService = Builder.getCatPostApi(this);
        dailyReadingService = Builder.getDailyReadingService(this);
        analytic = Builder.createAnalytic(getContext());
        repository = Builder.getRepository();

        initView(view);
        initData();
        setupAds();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early until both lists hold data, for example on a first launch with an empty
        // cache while the network request is still pending.
        if (bookList.isEmpty() || chapterList.isEmpty()) {
            return;
        }
        for (BookModel book : bookList) {
            // get read percentage for category.
            int percent = repository.getCatReadPercent(book.getIdInt());
            // The label gets the percentage appended, for example name "Intro" with percent 40
            // becomes "Intro (40%)"; a zero percentage resets the label to the bare name.
            if (percent > 0) {
                book.setNamePercent(book.getName() + " (" + percent + "%)");
                book.setPercent(percent);
            } else {
                book.setNamePercent(book.getName());
                book.setPercent(0);
            }
            int catStat = repository.getCategoryHitStat(book.getIdInt());
            // catStat is only written when positive, so a zero hit count leaves the earlier value
            // in place.
            if (catStat > 0) {
                book.setCatStat(catStat);
            }
        }
        // sort book list
        Collections.sort(bookList, new CategoryComparator());

        // The sorted list is handed to the adaptor again so the new order and labels are shown.
        mainAdaptor.addRecommendedAndBookListSection(recommendedList, bookList);

        // The section title is the name of the first chapter's book, or "" when no loaded book has
        // that id.
        String title = getCategoryNameById(chapterList.get(0).getCatId());
        mainAdaptor.addChapterList(title, chapterList);

        // Read flags are set after the list reaches the adaptor; the notifyDataSetChanged in
        // updateUI at the end redraws with them. Non-numeric ids make Integer.parseInt throw.
        for (ChapterModel chapter : chapterList) {
            boolean isRead = repository.isRead(Integer.parseInt(chapter.getCatId()), Integer.parseInt(chapter.getId()));
            chapter.setRead(isRead);
        }

        // Persists the refreshed labels and read flags.
        saveObject();

        // notification.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NotificationUtils.setupAlarm(getContext());
        }

        updateUI();
    }

    /**
     * Linear search that returns the first matching name, or "" when nothing matches or bookList
     * is empty.
     */
    private String getCategoryNameById(String id) {
        String name = "";
        for (BookModel book : bookList) {
            if (book.getId().equals(id)) {
                name = book.getName();
                break;
            }
        }
        return name;
    }


    private void initView(@NonNull View view) {
        // isRTL is passed to the adaptor in initData, so initView must run first; the same holds
        // for progressDialog, which setupBookAndChapter may show.
        isRTL = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        mainRecycler = view.findViewById(R.id.mainRecycler);

        adContainerView = view.findViewById(R.id.ad_view_container);

        progressDialog = ProgressDialogHelper.createProgressDialog(getContext());
    }

    private void initData() {

        mainAdaptor = new MainFragmentAdaptor(getContext(), getActivity(), this, this, this, this, this, isRTL);
        mainRecycler.setAdapter(mainAdaptor);

        setupBookAndChapter();

        setupVerseOfTheDay();
    }

    /**
     * Cache first. If either cached list is null or empty, the dialog is shown and categories are
     * fetched, and categoryCallBackUpdate then chains to the chapter fetch. Otherwise the cache is
     * rendered at once and a refresh request is sent with different flags than getCategory.
     */
    private void setupBookAndChapter() {
        String id = repository.getLastSelectedCatId();
        // setBookId parses the id, so a null or non-numeric stored id throws NumberFormatException
        // here.
        setBookId(id);

        List<BookModel> bookList = repository.getCacheCategory();
        List<ChapterModel> chapterList = repository.getCachePostList(id);
        if (bookList == null || bookList.isEmpty() || chapterList == null || chapterList.isEmpty()) {
            progressDialog.show();
            getCategory();
        } else {
            updateCategory(bookList);
            updateChapter(chapterList);
            updateUI();
            catPostService.getCategory(bookId, true, false);
        }
    }

    /**
     * When today's verse is cached, it is shown at once and the request is moved to the next day's
     * date with isCacheExist true. Otherwise today's date is requested with false.
     */
    private void setupVerseOfTheDay() {
        Calendar calendar = Calendar.getInstance();
        String dateFormatted = DateUtils.getMonthDay(calendar);
        List<DailyReadingChapterModel> dailyReadingList = repository.getDailyReadingChapterModel(dateFormatted, ReadPlanId.VERSE_OF_THE_DAY.getId());
        boolean isCacheExist = false;
        if (dailyReadingList != null && dailyReadingList.size() > 0) {
            isCacheExist = true;
            mainAdaptor.addVerseOfTheDay(dailyReadingList, false);

            calendar.add(Calendar.DATE, 1);
            dateFormatted = DateUtils.getMonthDay(calendar);
        }
        dailyReadingService.getDailyReading(dateFormatted, ReadPlanId.VERSE_OF_THE_DAY.getId(), isCacheExist);
    }


    private void updateUI() {
        mainAdaptor.notifyDataSetChanged();

        dismissProgressDialog();

    }
    /**
     * An empty input clears chapterList but leaves recommendedList and the adaptor sections
     * untouched.
     */
    private void updateChapter(@NonNull List<ChapterModel> chapterList) {
        this.chapterList.clear();
        this.chapterList.addAll(chapterList);
        if (this.chapterList.size() > 0) {
            recommendedList.clear();
            final ArrayList<ChapterModel> newssList = AppUtils.getFirstFiveUnRead(this.chapterList);
            recommendedList.addAll(newssList);
            mainAdaptor.addRecommendedAndBookListSection(newssList, bookList);

            String title =  getCategoryNameById(this.chapterList.get(0).getCatId());
            mainAdaptor.addChapterList(title, this.chapterList);
            mainAdaptor.notifyDataSetChanged();
        }
    }

    /**
     * Reuses the current recommendedList, so the recommended section keeps its chapters until
     * updateChapter recomputes them.
     */
    private void updateCategory(@NonNull List<BookModel> categoryList) {
        bookList.clear();
        bookList.addAll(categoryList);
        mainAdaptor.addRecommendedAndBookListSection(recommendedList, bookList);
    }

    /**
     * Used only on the no-cache path; its flags differ from the refresh call in
     * setupBookAndChapter.
     */
    private void getCategory() {
        catPostService.getCategory(bookId, false, true);
    }

    private void setupAds() {
        if (repository.shouldShowBanner()) {
            setupBannerAds();
        }
        setupInterstitialAds();
    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(getActivity(), adContainerView);
    }

    private void setupInterstitialAds() {
        // On close, the next ad is loaded first and then navigation happens, so the detail page
        // opens only after the ad is dismissed.
        mInterstitialAd = AdsUtils.createInterstitialAds(getContext(), new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAds();
                goToDetailPage();
            }
        });
    }
    /**
     * mInterstitialAd must already be created by setupInterstitialAds.
     */
    private void loadInterstitialAds() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public void showProgressDialog() {

    }

    /**
     * Only dismisses the dialog; nothing else is shown here.
     */
    @Override
    public void showErrorToast() {
        dismissProgressDialog();
    }

    @Override
    public void didSelectRecommended(int position, ChapterModel chapter) {
        didChapterSelected(chapter, "recomendedpost");
    }


    public void setChapterId(String postId) {
        this.chapterId = postId;
        newsIdInt = Integer.parseInt(postId);
    }

    /**
     * Also stored as the last selected book, so the next setupBookAndChapter starts from it.
     */
    public void setBookId(String catId) {
        this.bookId = catId;
        catIdInt = Integer.parseInt(catId);
        repository.setLastSelectedCatId(bookId);
    }
    public void setVerseNumber(String verseNumber) {this.verseNumber = verseNumber;}

    private void goToDetailPage() {
        // Needs both the global ads switch and a loaded ad; otherwise navigation is direct.
        if (shouldShowAds()) {
            mInterstitialAd.show();
        } else {
            NavigationHelper.goToDetailContent(getContext(), bookId, chapterId, verseNumber);
        }
    }

    private boolean shouldShowAds() {
        return AdsUtils.isShowAds() && mInterstitialAd.isLoaded();
    }


    // BOOK CALLBACK
    @Override
    public void categoryCallBackUpdate(List<BookModel> books) {
        // After the books are replaced, the first book becomes the selection and overrides the
        // last-selected id, and its chapters are fetched. An empty result keeps the old bookId but
        // still fetches chapters.
        updateCategory(books);
        if (bookList.size() > 0) {
            BookModel b = bookList.get(0);
            setBookId(b.getId());
        }
        getChapter();
    }

    private void getChapter() {
        catPostService.getChapters(bookId, false);
    }


    @Override
    public void postCallBackUpdate(List<ChapterModel> chapters) {
        // Chapters arriving from the network are rendered, the dialog is dismissed, and both lists
        // are written to the cache.
        updateChapter(chapters);
        updateUI();
        saveObject();
    }

    @Override
    public void dismissProgressDialog() {
        // The isShowing check lets every path call this, even when the dialog was never shown.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void saveObject() {
        // Saving is skipped until both lists have data. Chapters are stored under the first
        // chapter's book id rather than bookId.
        if (bookList.isEmpty() || chapterList.isEmpty()) {
            return;
        }

        repository.saveCategory(bookList);

        repository.savePostList(chapterList, chapterList.get(0).getCatId());
    }

    @Override
    public void didSelectBook(int position, BookModel selectedBook) {
        // A null cache triggers a fetch. A non-null empty cache reaches updateChapter, which
        // changes no sections, and updateUI then only dismisses the dialog.
        if (bookList.size() > 0) {
            setBookId(selectedBook.getId());
            progressDialog.show();
            List<ChapterModel> chapterList = repository.getCachePostList(selectedBook.getId());
            if (chapterList == null) {
                getChapter();
            } else {
                updateChapter(chapterList);
                updateUI();
            }
        }
    }

    @Override
    public void didChapterSelected(int position, ChapterModel chapter) {
        didChapterSelected(chapter, "normalpost");
    }

    /**
     * The verse number is cleared so that a verse from an earlier highlight selection is not
     * carried into a plain chapter open.
     */
    private void didChapterSelected(ChapterModel chapter, String cellName) {
        analytic.goToDetailContent(chapter.getCatId(), chapter.getId(), chapter.getTitle(), cellName);
        setChapterId(chapter.getId());
        setBookId(chapter.getCatId());
        setVerseNumber("");
        goToDetailPage();
    }

    @Override
    public void postDetailCallback(ChapterModel chapter) {

    }

    @Override
    public void relatedPostCallback(List<RelatedCellModel> posts) {

    }

    @Override
    public void didQuoteSelected() {
        goToQuotePage();
    }


    private void goToQuotePage() {
        analytic.logGoToQuote("topQuote");
        LoadFragmentHelper.loadFragment(getActivity(), new QuoteFragment());
    }


    @Override
    public void getDailyReadingCallback(List<DailyReadingChapterModel> dailyReadings, boolean isCache) {
        // Non-empty results are always cached. They are added to the adaptor only when isCache is
        // false, since setupVerseOfTheDay already showed the cached day.
        if (dailyReadings != null && dailyReadings.size() > 0) {
            repository.saveDailyReadingChapterModel(dailyReadings, ReadPlanId.VERSE_OF_THE_DAY.getId());
            if (!isCache) {
                mainAdaptor.addVerseOfTheDay(dailyReadings, true);
            }
        }
    }

    @Override
    public void getReadPlanCallback(List<DailyReadingReadPlanModel> dailyReadingReadPlanModel, boolean isCache) {

    }

    @Override
    public void didHighlightSelected(String catId, String newsId, String title, String verseNumber) {
        analytic.goToDetailContent(catId, newsId, title, "verse of the day");
        setChapterId(newsId);
        setBookId(catId);
        setVerseNumber(verseNumber);
        goToDetailPage();
    }

}
