/*
 * Drives the home screen: one RecyclerView adaptor shows books, chapters, a recommended list of
 * unread chapters and the verse of the day. Data comes from the repository cache first, and then
 * from the category/post and daily reading services, which call back into this fragment. onResume
 * reloads read percentages and read flags, re-sorts the books and saves both lists back to the
 * cache. Choosing a chapter, a recommended item or a highlighted verse logs analytics, stores the
 * target ids and goes to the detail page, either through an interstitial ad or directly.
 */
package com.valneren.yon.cebrcpv.Home;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.DailyReading.ReadPlanId;
import com.valneren.yon.cebrcpv.Evenements.NormalPostList;
import com.valneren.yon.cebrcpv.Quotes.QuoteFragment;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.RestApiService.ICatPostApi;
import com.valneren.yon.cebrcpv.RestApiService.ICatPostServiceCallBack;
import com.valneren.yon.cebrcpv.RestApiService.IDailyReadingService;
import com.valneren.yon.cebrcpv.RestApiService.IDailyReadingServiceCallback;
import com.valneren.yon.cebrcpv.ViewHolder.BooksHorizontal.BookHorizontalAdaptor;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.cebrcpv.ViewHolder.Highlight.HighlightCellDelegate;
import com.valneren.yon.cebrcpv.ViewHolder.Quote.OnQuoteSelectedListener;
import com.valneren.yon.cebrcpv.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.cebrcpv.utils.AdsUtils;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.CategoryComparator;
import com.valneren.yon.cebrcpv.utils.DateUtils;
import com.valneren.yon.cebrcpv.utils.LoadFragmentHelper;
import com.valneren.yon.cebrcpv.utils.NavigationHelper;
import com.valneren.yon.cebrcpv.utils.NotificationUtils;
import com.valneren.yon.cebrcpv.utils.ProgressDialogHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MainFragment extends Fragment implements SlidingImage_Adapter.OnRecommendedListner,
    BookHorizontalAdaptor.OnBooksSelectedListener, NormalPostList.OnChapterSelectedListener, OnQuoteSelectedListener,
    ICatPostServiceCallBack, IDailyReadingServiceCallback, HighlightCellDelegate {

    /**
     * Created by Builder in onCreateView, before initView and initData, which rely on them.
     */
    private Analytic analytic;
    private ICatPostApi catPostService;
    private IDailyReadingService dailyReadingService;
    private IRepository repository;


    private RecyclerView mainRecycler;
    private MainFragmentAdaptor mainAdaptor;
    private ProgressDialog progressDialog;
    private FrameLayout adContainerView;
    private InterstitialAd mInterstitialAd;

    /**
     * Final lists that updateCategory and updateChapter clear and refill in place; onResume and
     * saveObject read them later.
     */
    private final List<BookModel> bookList = new ArrayList<>();
    private final List<ChapterModel> chapterList = new ArrayList<>();
    private final List<ChapterModel> recommendedList = new ArrayList<>();

    /**
     * Parsed by the setters, so a non-numeric id makes them throw NumberFormatException.
     */
    int newsIdInt, catIdInt;
    private boolean isRTL;
    /**
     * Set by the setters before goToDetailPage passes them to NavigationHelper.
     */
    String bookId, chapterId, verseNumber;


    public MainFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // Both services take this fragment as their callback target, so their results arrive in
        // the callback methods below.
        catPostService = Builder.getCatPostApi(this);
        dailyReadingService = Builder.getDailyReadingService(this);
        analytic = Builder.createAnalytic(getContext());
        repository = Builder.getRepository();

        // initView must run first because initData uses the recycler and the progress dialog that
        // it creates.
        initView(rootView);
        initData();
        setupAds();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early until both lists are filled, for example on the first resume while the
        // network request is still pending.
        if (bookList.isEmpty()) {
            return;
        }
        if (chapterList.isEmpty()) {
            return;
        }

        for (BookModel book : bookList) {
            // Example: a book named "Book" at 40% gets the label "Book (40%)", and a zero percent
            // resets the label to the plain name.
            int hitPercnet = repository.getCatReadPercent(book.getIdInt());
            if (hitPercnet > 0) {
                String nameWithPercent = book.getName() + " (" + hitPercnet + "%)";
                book.setNamePercent(nameWithPercent);
                book.setPercent(hitPercnet);
            } else {
                book.setNamePercent(book.getName());
                book.setPercent(0);
            }

            // Only a positive stat is written, so a zero keeps whatever catStat the book already
            // had.
            int stat = repository.getCategoryHitStat(book.getIdInt());
            if (stat > 0) {
                book.setCatStat(stat);
            }
        }
        // Sorting runs after every label and stat is updated, so the adaptor gets the final order.
        Collections.sort(bookList, new CategoryComparator());

        mainAdaptor.addRecommendedAndBookListSection(recommendedList, bookList);
        // The section title is the book of the first chapter, or an empty string if no loaded book
        // matches it.
        String firstBookName = getCategoryNameById(chapterList.get(0).getCatId());
        mainAdaptor.addChapterList(firstBookName, chapterList);

        //check the read status
        for (ChapterModel chapter : chapterList) {
            // Throws if either id is not numeric.
            int catIdInt = Integer.parseInt(chapter.getCatId());
            int numIntId = Integer.parseInt(chapter.getId());
            boolean isRead = repository.isRead(catIdInt, numIntId);
            chapter.setRead(isRead);
        }

        // Saves the re-sorted books and the refreshed chapters back to the cache.
        saveObject();

        // The alarm is only set up on KitKat (API 19) or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NotificationUtils.setupAlarm(getContext());
        }

        updateUI();
    }

    /**
     * Linear search that returns the first book whose id matches, or "" when none does.
     */
    private String getCategoryNameById(String catId) {
        for (BookModel book : bookList) {
            if (book.getId().equals(catId)) {
                return book.getName();
            }
        }
        return "";
    }

    private void initView(View rootView) {
        int layoutDirection = getResources().getConfiguration().getLayoutDirection();
        isRTL = (layoutDirection == View.LAYOUT_DIRECTION_RTL);

        mainRecycler = rootView.findViewById(R.id.mainRecycler);
        adContainerView = rootView.findViewById(R.id.ad_view_container);

        progressDialog = ProgressDialogHelper.createProgressDialog(getContext());
    }

    private void initData() {
        // The fragment serves as all five listeners the adaptor needs.
        mainAdaptor = new MainFragmentAdaptor(getContext(), getActivity(),
                this, this, this, this, this, isRTL);
        mainRecycler.setAdapter(mainAdaptor);

        setupBookAndChapter();
        setupVerseOfTheDay();
    }

    private void setupBookAndChapter() {
        // Restores the last chosen book; setBookId writes the same id back to the repository.
        String catIdString = repository.getLastSelectedCatId();
        setBookId(catIdString);

        List<BookModel> bookCache = repository.getCacheCategory();
        List<ChapterModel> chapterCache = repository.getCachePostList(catIdString);

        // The cache is used only if both books and chapters are present; otherwise the dialog
        // stays up until the network categories, then chapters, arrive.
        if (bookCache == null || bookCache.isEmpty() || chapterCache == null || chapterCache.isEmpty()) {
            progressDialog.show();
            getCategory();
        } else {
            updateCategory(bookCache);
            updateChapter(chapterCache);
            updateUI();

            // After drawing from the cache, the categories are still requested so the service can
            // refresh them in the background.
            catPostService.getCategory(bookId, true, false);
        }
    }

    private void setupVerseOfTheDay() {
        Calendar myCalendar = Calendar.getInstance();
        String clientDateId = DateUtils.getMonthDay(myCalendar);

        // The key is today's month-day id from DateUtils together with the verse-of-the-day plan
        // id.
        List<DailyReadingChapterModel> cache = repository.getDailyReadingChapterModel(clientDateId, ReadPlanId.VERSE_OF_THE_DAY.getId());
        boolean isFromCache = false;

        // On a cache hit, today's verse is shown now and the request moves on to tomorrow's date
        // with isFromCache true, so the callback stores that entry without redrawing.
        if (cache != null && cache.size() > 0) {
            mainAdaptor.addVerseOfTheDay(cache, false);
            myCalendar.add(Calendar.DATE, 1);
            clientDateId = DateUtils.getMonthDay(myCalendar);
            isFromCache = true;
        } 

        dailyReadingService.getDailyReading(clientDateId, ReadPlanId.VERSE_OF_THE_DAY.getId(), isFromCache);
    }

    private void updateUI() {
        mainAdaptor.notifyDataSetChanged();
        dismissProgressDialog();
    }

    /**
     * An empty list clears the chapters but leaves the recommended list and adaptor sections as
     * they were.
     */
    private void updateChapter(List<ChapterModel> chapters) {
        chapterList.clear();
        chapterList.addAll(chapters);

        if (chapterList.size() > 0) {
            recommendedList.clear();
            // The recommended section is rebuilt from the first five unread chapters each time
            // chapters change.
            List<ChapterModel> unread = AppUtils.getFirstFiveUnRead(chapterList);
            recommendedList.addAll(unread);
            mainAdaptor.addRecommendedAndBookListSection(unread, bookList);

            String firstBookName = getCategoryNameById(chapterList.get(0).getCatId());
            mainAdaptor.addChapterList(firstBookName, chapterList);
            mainAdaptor.notifyDataSetChanged();
        }
    }

    private void updateCategory(List<BookModel> books) {
        bookList.clear();
        bookList.addAll(books);

        // Uses the current recommendedList, which stays unchanged until the next updateChapter
        // call.
        mainAdaptor.addRecommendedAndBookListSection(recommendedList, bookList);
    }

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
        // When the ad closes, the next ad is requested and goToDetailPage runs again, which
        // navigates directly unless an ad reports loaded.
        mInterstitialAd = AdsUtils.createInterstitialAds(getContext(), new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAds();
                goToDetailPage();
            }
        });
    }

    private void loadInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    /********************
     ***** OnRecommendedListner ******
     *********************/

    @Override
    public void didSelectRecommended(int position, ChapterModel item) {
        didChapterSelected(item, "recomendedpost");
    }


    /********************
     *****     Set/Get variable      ******
     ********************/

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
        // Keeps the numeric copy in step with the string id.
        newsIdInt = Integer.parseInt(chapterId);
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
        catIdInt = Integer.parseInt(bookId);

        // Saved so the next setupBookAndChapter opens the same book.
        repository.setLastSelectedCatId(bookId);
    }

    public void setVerseNumber(String verseNumber) {
        this.verseNumber = verseNumber;
    }


    /********************
     *****     Ads      ******
     ********************/

    private void goToDetailPage() {
        // Shows the ad only when ads are enabled and one is loaded; the ad's close handler then
        // continues to the detail page.
        if (shouldShowAds()) {
            mInterstitialAd.show();
        } else {
            NavigationHelper.goToDetailContent(getContext(), bookId, chapterId, verseNumber);
        }
    }

    private boolean shouldShowAds() {
        return (AdsUtils.isShowAds() && mInterstitialAd.isLoaded());
    }


    /********************
     ******     ICatPostServiceCallBack       ******
     ********************/

    @Override
    public void categoryCallBackUpdate(List<BookModel> books) {
        // After categories arrive, the first book in the list becomes the selection, replacing the
        // restored id, and its chapters are then fetched.
        updateCategory(books);

        if (bookList.size() > 0) {
            setBookId(bookList.get(0).getId());
        }

        getChapter();
    }

    private void getChapter() {
        catPostService.getChapters(bookId, false);
    }

    @Override
    public void postCallBackUpdate(List<ChapterModel> chapters) {
        updateChapter(chapters);
        updateUI();

        // Caches the new chapters under the first chapter's catId, together with the books.
        saveObject();
    }

    @Override
    public void postDetailCallback(ChapterModel post) {

    }

    @Override
    public void relatedPostCallback(List<RelatedCellModel> relatedList) {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {
        // Checks isShowing first, because updateUI calls this on every refresh, even when the
        // dialog was never shown.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showErrorToast() {
        // On a service error the dialog is hidden and nothing else changes.
        dismissProgressDialog();
    }


    private void saveObject() {
        // Saving needs both lists to be non-empty, because the chapters are stored under the first
        // chapter's catId.
        if (bookList.isEmpty()) {
            return;
        }
        if (chapterList.isEmpty()) {
            return;
        }

        repository.saveCategory(bookList);
        repository.savePostList(chapterList, chapterList.get(0).getCatId());
    }


    /********************
     ***** OnBooksSelectedListener  ******
     *********************/

    @Override
    public void didSelectBook(int position, BookModel book) {
        // A null cache triggers a network fetch; an empty but non-null cache is used as is, and
        // updateUI closes the dialog.
        if (bookList.size() > 0) {
            setBookId(book.getId());
            progressDialog.show();

            List<ChapterModel> cache = repository.getCachePostList(book.getId());
            if (cache != null) {
                updateChapter(cache);
                updateUI();
            } else {
                getChapter();
            }
        }
    }


    /********************
     ***** OnChapterSelectedListener ******
     *********************/

    @Override
    public void didChapterSelected(int position, ChapterModel post) {
        didChapterSelected(post, "normalpost");
    }

    /**
     * The source string only tags the analytics event; the verse number is cleared so the detail
     * page opens at the chapter.
     */
    private void didChapterSelected(ChapterModel post, String source) {
        analytic.goToDetailContent(post.getCatId(), post.getId(), post.getTitle(), source);
        setChapterId(post.getId());
        setBookId(post.getCatId());
        setVerseNumber("");

        goToDetailPage();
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
    public void getReadPlanCallback(List<DailyReadingReadPlanModel> readplans, boolean isFromCache) {

    }

    @Override
    public void getDailyReadingCallback(List<DailyReadingChapterModel> chapters, boolean isFromCache) {
        // Results are always saved, but only a fresh (non-cache) request draws them, so a cached
        // today is not replaced by tomorrow's prefetch.
        if (chapters != null) {
            if (chapters.size() > 0) {
                repository.saveDailyReadingChapterModel(chapters, ReadPlanId.VERSE_OF_THE_DAY.getId());
                if (!isFromCache) {
                    mainAdaptor.addVerseOfTheDay(chapters, true);
                }
            }
        }
    }


    @Override
    public void didHighlightSelected(String catId, String postId, String postTitile, String verseNumber) {
        analytic.goToDetailContent(catId, postId, postTitile, "verse of the day");
        setChapterId(postId);
        setBookId(catId);
        setVerseNumber(verseNumber);
        goToDetailPage();
    }
}
