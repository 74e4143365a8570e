/*
 * Shows the daily reading screen: a calendar row first, then the selected read plan and the
 * chapters for the shown day, with banner and interstitial ads around navigation. Both plans and
 * readings load from the repository cache first, and the service is then asked anyway, with a flag
 * saying whether the cache already filled the adaptor. The two callbacks save what arrives and add
 * it to the adaptor only when the cache did not. A progress dialog covers loads with an empty
 * cache and closes once both callbacks have answered. Chapter, highlight and plan taps either
 * navigate directly or show a loaded interstitial first; the target is kept in fields so the ad's
 * close listener can navigate afterwards.
 */
package com.valneren.yon.cebrcpv.DailyReading;

import android.app.ProgressDialog;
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
import com.valneren.yon.cebrcpv.Model.VersionModel;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.RestApiService.IDailyReadingService;
import com.valneren.yon.cebrcpv.RestApiService.IDailyReadingServiceCallback;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingCalendarDelegate;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingCalendarModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.cebrcpv.ViewHolder.Highlight.HighlightCellDelegate;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;
import com.valneren.yon.cebrcpv.utils.AdsUtils;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.DateUtils;
import com.valneren.yon.cebrcpv.utils.NavigationHelper;
import com.valneren.yon.cebrcpv.utils.ProgressDialogHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyReadingFragment extends Fragment implements IDailyReadingServiceCallback, NormalPostList.OnChapterSelectedListener, IReadPlanDelegate, DailyReadingCalendarDelegate, HighlightCellDelegate {

    private DailyReadingAdaptor adaptor;
    private FrameLayout adContainerView;
    private IDailyReadingService dailyReadingService;
    private InterstitialAd mInterstitialAd;
    /**
     * Tells the ad close listener where to go next: true opens the read plan page, false opens the
     * detail page for the stored chapter fields.
     */
    private boolean isReadPlanAfterAd;
    /**
     * The last tapped chapter target, kept so navigation can resume after an interstitial closes.
     */
    private String bookId, chapterId, chapterName, verseNumber;
    private IRepository repository;
    private Analytic analytic;
    /**
     * The plan whose readings were last requested; its id keys the readings, and onResume compares
     * it with the repository's current selection.
     */
    private DailyReadingReadPlanModel selectedPlan;
    private ProgressDialog progressDialog;
    /**
     * Each flag is set by its callback and never cleared, so once both have answered, later loads
     * close the dialog on the next callback of either kind.
     */
    private boolean isReadPlanCallback, isDailyReadingCallback;
    // The day the calendar row shows; a new view starts at today, as its row does.
    private Calendar shownDay;

    /**
     * initView must run first because setupData and setupAds use the adaptor, repository and
     * progress dialog it creates.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dailyreading, container, false);

        initView(view);
        setupData();
        setupAds();
        return view;
    }

    @Override
    public void onResume() {
        // Reloads only after the stored plan selection changed, for example in ReadPlanActivity;
        // the adaptor is refreshed on every resume either way.
        if (shouldReloadData()) {
            setupData();
        }

        adaptor.notifyDataSetChanged();

        super.onResume();
    }

    /**
     * True only when both a stored selection and a loaded plan exist and their ids differ; e.g.
     * plan 1 loaded, plan 3 picked on the plan page, then resume reloads. With no plan loaded yet
     * there is no reload.
     */
    private boolean shouldReloadData() {
        DailyReadingReadPlanModel selectedReadPlan = getSelectedReadPlan();
        return selectedReadPlan != null && selectedPlan != null && selectedReadPlan.getId() != selectedPlan.getId();
    }

    private void initView(View view) {
        // Writes to the host activity's static toolbar title view.
        HomePageActivity.tvToolbarTitle.setText(getContext().getResources().getString(R.string.daily_reading));
        RecyclerView recyclerView = view.findViewById(R.id.dailyReadingRecycler);
        // A new view starts on today; didDateChange moves it.
        shownDay = Calendar.getInstance();
        adContainerView = view.findViewById(R.id.ad_view_container);
        progressDialog = ProgressDialogHelper.createProgressDialog(getContext());

        repository = Builder.getRepository();
        analytic = Builder.createAnalytic(getContext());
        dailyReadingService = Builder.getDailyReadingService(this);

        // The calendar model is the first row; every other row is added through adaptor methods.
        List<ICellModel> data = new ArrayList<>();
        data.add(new DailyReadingCalendarModel());
        adaptor = new DailyReadingAdaptor(getContext(), getActivity(), data, this, this, this, this);
        recyclerView.setAdapter(adaptor);
    }

    /**
     * When the version entry for the current base URL does not allow daily reading, a no-support
     * row is added and no request is made.
     */
    private void setupData() {
        if (isSupportedVersion()) {
            getReadPlanData();
            // Runs after getReadPlanData so a cached selection is already in selectedPlan; with
            // none, getPlanId falls back to the default plan.
            getDailyReadingData(shownDay, getPlanId());
        } else {
            adaptor.addNoSupportView();
        }
    }

    private void setupAds() {
        if (repository.shouldShowBanner()) {
            setupBannerAds();
        }
        // The interstitial is created whether or not a banner is shown; shouldShowAds decides
        // later if it appears.
        setupInterstitialAds();
    }

    private void getReadPlanData() {
        // Passed to the service so its callback knows whether the adaptor already shows this plan.
        boolean isFromCache = false;
        List<DailyReadingReadPlanModel> data = repository.getReadPlan();

        if (data != null && data.size() > 0) {
            isFromCache = true;
            // May be null when no cached plan is flagged selected; getPlanId then falls back to
            // the default id.
            selectedPlan = getSelectedReadPlan();
            adaptor.addReadPlan(selectedPlan);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // The service is asked even on a cache hit, and its callback saves the result.
        dailyReadingService.getReadPlan(isFromCache);
    }

    private void getDailyReadingData(Calendar date, String planId) {
        boolean isFromCache = false;
        String monthDay = DateUtils.getMonthDay(date);
        // Readings are stored per getMonthDay key and plan id.
        List<DailyReadingChapterModel> data = repository.getDailyReadingChapterModel(monthDay, planId);

        if (data != null && data.size() > 0) {
            isFromCache = true;
            adaptor.addDailyReading(data, planId);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        dailyReadingService.getDailyReading(monthDay, planId, isFromCache);
    }

    private void setupInterstitialAds() {
        mInterstitialAd = AdsUtils.createInterstitialAds(getContext(), new AdListener() {
            @Override
            public void onAdClosed() {
                // The next ad is requested before navigating so a later tap can show one.
                loadInterstitialAds();
                if (isReadPlanAfterAd) {
                    goToReadPlanPage();
                } else {
                    // Uses the chapter fields stored by the tap that led to the ad.
                    goToDetailPage(bookId, chapterId, chapterName, verseNumber);
                }
            }
        });
    }

    /**
     * With ads enabled and one loaded, the ad is shown and navigation waits for onAdClosed;
     * otherwise the visit is logged with source "dailyreading" and the detail page opens.
     */
    private void goToDetailPage(String bookId, String chapterId, String chapterName, String verseNumber) {
        if (shouldShowAds()) {
            isReadPlanAfterAd = false;
            mInterstitialAd.show();
        } else {
            analytic.goToDetailContent(bookId, chapterId, chapterName, "dailyreading");
            NavigationHelper.goToDetailContent(getContext(), bookId, chapterId, verseNumber);
        }
    }

    private void goToReadPlanPage() {
        if (shouldShowAds()) {
            isReadPlanAfterAd = true;
            mInterstitialAd.show();
        } else {
            NavigationHelper.navigate(getContext(), ReadPlanActivity.class);
        }
    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(getActivity(), adContainerView);
    }

    private void loadInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    private boolean shouldShowAds() {
        return AdsUtils.isShowAds() && mInterstitialAd.isLoaded();
    }

    @Override
    public void getDailyReadingCallback(List<DailyReadingChapterModel> data, boolean isFromCache) {
        isDailyReadingCallback = true;

        if (data != null && data.size() > 0) {
            // selectedPlan is refreshed from the repository first, so the save key and the
            // adaptor's plan id follow the stored selection.
            selectedPlan = getSelectedReadPlan();
            repository.saveDailyReadingChapterModel(data, getPlanId());
            if (!isFromCache) {
                adaptor.addDailyReading(data, getPlanId());
            }
        } else if (!isFromCache) {
            adaptor.addNoContent();
        }

        dismissProgressDialog();
    }

    private String getPlanId() {
        // The numeric plan id as text, e.g. id 3 gives "3"; with no plan, the default "1".
        return selectedPlan != null ? selectedPlan.getId() + "" : DailyReadingPlan.oldNewTestament;
    }

    @Override
    public void getReadPlanCallback(List<DailyReadingReadPlanModel> data, boolean isFromCache) {
        DailyReadingReadPlanModel selectedReadPlan;
        isReadPlanCallback = true;

        if (data != null && data.size() > 0) {
            selectedReadPlan = getSelectedReadPlan();

            if (selectedReadPlan != null) {
                for (DailyReadingReadPlanModel readPlan : data) {
                    readPlan.setSelected(false);

                    if (readPlan.getId() == selectedReadPlan.getId()) {
                        readPlan.setSelected(true);
                        selectedReadPlan = readPlan;
                    }
                }
            } else {
                selectedReadPlan = data.get(0);
                data.get(0).setSelected(true);
            }

            // Saving the flags lets getSelectedReadPlan find this choice later.
            repository.saveReadPlan(data);
            // The plan shown, so onResume sees a new choice even when the readings answered first.
            selectedPlan = selectedReadPlan;

            // After a cache hit the adaptor already shows a plan, so it is not added again.
            if (!isFromCache) {
                adaptor.addReadPlan(selectedReadPlan);
            }
        }

        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        // Stays open until both loads have answered at least once.
        if (progressDialog.isShowing() && isReadPlanCallback && isDailyReadingCallback) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the first plan flagged selected in the repository, or null when none are stored or
     * none is flagged.
     */
    private DailyReadingReadPlanModel getSelectedReadPlan() {
        List<DailyReadingReadPlanModel> readPlans = repository.getReadPlan();

        if (readPlans == null || readPlans.size() == 0) {
            return null;
        }

        for (DailyReadingReadPlanModel readPlanModel : readPlans) {
            if (readPlanModel.isSelected()) {
                return readPlanModel;
            }
        }

        return null;
    }

    @Override
    public void didChapterSelected(int position, ChapterModel model) {
        bookId = model.getCatId();
        chapterId = model.getId();
        verseNumber = model.getVerseNumber();
        chapterName = model.getTitle();
        goToDetailPage(bookId, chapterId, chapterName, verseNumber);
    }

    @Override
    public void didDateChange(Calendar date) {
        shownDay = date;
        getDailyReadingData(date, getPlanId());
    }

    /**
     * Only the first version entry whose link equals the default base URL counts: dailyread 1
     * means supported. No versions or no match means unsupported.
     */
    private boolean isSupportedVersion() {
        List<VersionModel> data = repository.getVersions();

        if (data != null && data.size() > 0) {
            for (VersionModel model : data) {
                if (model.getLink().equals(AppUtils.getDefaultBaseUrl())) {
                    return model.getDailyread() == 1;
                }
            }
        }

        return false;
    }

    @Override
    public void didReadPlanSelected(DailyReadingReadPlanModel model) {
        goToReadPlanPage();
    }

    @Override
    public void didHighlightSelected(String bookId, String chapterId, String chapterName, String verseNumber) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.verseNumber = verseNumber;
        this.chapterName = chapterName;
        goToDetailPage(bookId, chapterId, chapterName, verseNumber);
    }
}
