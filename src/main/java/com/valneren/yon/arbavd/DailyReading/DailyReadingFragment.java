/*
 * Shows a daily reading screen made of a calendar row, the selected read plan and that day's
 * chapters. Saved repository data fills the adaptor first, and the daily reading service is then
 * always called to refresh it. The service's two callbacks save what comes back and add it to the
 * adaptor only when nothing saved was shown. The progress dialog appears only when saved data is
 * missing and closes once both callbacks have run. Chapter, highlight and plan picks pass through
 * an interstitial ad when one is loaded, and the ad's close listener finishes the navigation from
 * fields saved before the ad.
 */
package com.valneren.yon.arbavd.DailyReading;

import android.app.ProgressDialog;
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
import com.valneren.yon.arbavd.Evenements.NormalPostList;
import com.valneren.yon.arbavd.Home.HomePageActivity;
import com.valneren.yon.arbavd.Model.VersionModel;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.RestApiService.IDailyReadingService;
import com.valneren.yon.arbavd.RestApiService.IDailyReadingServiceCallback;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingCalendarDelegate;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingCalendarModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.arbavd.ViewHolder.Highlight.HighlightCellDelegate;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;
import com.valneren.yon.arbavd.utils.AdsUtils;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.DateUtils;
import com.valneren.yon.arbavd.utils.NavigationHelper;
import com.valneren.yon.arbavd.utils.ProgressDialogHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyReadingFragment extends Fragment implements
        IDailyReadingServiceCallback,
        NormalPostList.OnChapterSelectedListener,
        IReadPlanDelegate,
        DailyReadingCalendarDelegate,
        HighlightCellDelegate {

    private ProgressDialog progressDialog;
    private IDailyReadingService dailyReadingService;
    private IRepository repository;
    /**
     * Set to true when the read plan callback runs; dismissProgressDialog needs this flag and the
     * daily reading flag before it closes the dialog.
     */
    private boolean isReadPlanCallback;
    private boolean isDailyReadingCallback;
    private DailyReadingAdaptor adaptor;
    /**
     * Plan whose readings are shown; getPlanId derives the plan id from it, and shouldReloadData
     * compares it with the repository's current selection.
     */
    private DailyReadingReadPlanModel selectedPlan;
    private FrameLayout adContainerView;
    private InterstitialAd mInterstitialAd;
    /**
     * Chooses where onAdClosed continues: true goes to the read plan page, false goes to the
     * detail page.
     */
    private boolean isReadPlanAfterAd;
    /**
     * This field and the three below hold the last chapter or highlight pick, so navigation can
     * finish after the interstitial closes.
     */
    private String chapterId;
    private String bookId;
    private String verseNumber;
    private Analytic analytic;
    private String chapterName;
    // The day the date row shows.
    private Calendar shownDay;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before setupData and setupAds, because both use the adaptor,
        // repository, service and ad container that it creates.
        View view = inflater.inflate(R.layout.fragment_dailyreading, container, false);
        initView(view);
        setupData();
        setupAds();
        return view;
    }

    @Override
    public void onResume() {
        // Reloads only when the plan marked in the repository has changed, for example after
        // ReadPlanActivity saved a new pick; the cells are redrawn in either case.
        if (shouldReloadData()) {
            setupData();
        }
        adaptor.notifyDataSetChanged();
        super.onResume();
    }

    private boolean shouldReloadData() {
        DailyReadingReadPlanModel selectedReadPlan = getSelectedReadPlan();
        // Both plans must be non-null, so nothing reloads before a plan is known; for example,
        // held id 1 against saved id 5 reloads.
        return (selectedReadPlan != null && selectedPlan != null && selectedReadPlan.getId() != selectedPlan.getId());
    }

    private void initView(View view) {

        HomePageActivity.tvToolbarTitle.setText(getContext().getResources().getString(R.string.daily_reading));

        RecyclerView recyclerView = view.findViewById(R.id.dailyReadingRecycler);
        shownDay = Calendar.getInstance();
        adContainerView = view.findViewById(R.id.ad_view_container);

        progressDialog = ProgressDialogHelper.createProgressDialog(getContext());
        repository = Builder.getRepository();
        analytic = Builder.createAnalytic(getContext());
        dailyReadingService = Builder.getDailyReadingService(this);
        List<ICellModel> modelList = new ArrayList<>();
        // The list starts with only the calendar cell; the read plan and reading cells are added
        // later through adaptor methods.
        modelList.add(new DailyReadingCalendarModel());
        // The fragment is passed as each of the listeners the adaptor takes, matching the delegate
        // interfaces it implements.
        adaptor = new DailyReadingAdaptor(getContext(), getActivity(), modelList, this, this, this, this);
        recyclerView.setAdapter(adaptor);
    }

    private void setupData() {
        // When the current base URL's version lacks daily reading, only the no-support cell is
        // added and no service call is made.
        if (isSupportedVersion()) {
            // Plans load first, so selectedPlan is set from saved data before getPlanId picks the
            // plan whose readings are requested.
            getReadPlanData();
            getDailyReadingData(shownDay, getPlanId());
        } else {
            adaptor.addNoSupportView();
        }
    }

    private void setupAds() {
        // The banner depends on the repository setting, but the interstitial is always created
        // because navigation calls use it.
        if (repository.shouldShowBanner()) {
            setupBannerAds();
        }
        setupInterstitialAds();
    }

    private void getReadPlanData() {
        boolean isExistSavedReadPlanData = false;
        List<DailyReadingReadPlanModel> dailyReadingReadPlanModels = repository.getReadPlan();
        if (dailyReadingReadPlanModels != null && dailyReadingReadPlanModels.size() > 0) {
            isExistSavedReadPlanData = true;
            DailyReadingReadPlanModel selectedReadPlan = getSelectedReadPlan();
            selectedPlan = selectedReadPlan;
            // Saved plans are shown at once; the flag passed to the service tells the callback not
            // to add the plan a second time.
            adaptor.addReadPlan(selectedReadPlan);
        }

        if (!isExistSavedReadPlanData) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        // The service is called even when saved plans exist, so the saved copy is refreshed.
        dailyReadingService.getReadPlan(isExistSavedReadPlanData);
    }

    private void getDailyReadingData(Calendar calendar, String planId) {
        boolean isExistSavedDailyReadingData = false;
        // Readings are saved and looked up by month-day and plan id, so each date and plan pair
        // has its own saved list.
        String monthDay = DateUtils.getMonthDay(calendar);
        List<DailyReadingChapterModel> dailyReadingChapterModels = repository.getDailyReadingChapterModel(monthDay, planId);
        if (dailyReadingChapterModels != null && dailyReadingChapterModels.size() > 0) {
            isExistSavedDailyReadingData = true;
            adaptor.addDailyReading(dailyReadingChapterModels, planId);
        }

        if (!isExistSavedDailyReadingData) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        // Always refreshes from the service; the flag stops the callback from adding readings that
        // were already shown from saved data.
        dailyReadingService.getDailyReading(monthDay, planId, isExistSavedDailyReadingData);
    }

    private void setupInterstitialAds() {
        mInterstitialAd = AdsUtils.createInterstitialAds(getContext(), new AdListener() {
            @Override
            public void onAdClosed() {
                // Preloads the next interstitial, then continues to the read plan page or to the
                // detail page with the fields saved by the last chapter or highlight selection.
                loadInterstitialAds();
                // isReadPlanAfterAd is set just before the ad is shown, so it records which action
                // led to the ad.
                if (isReadPlanAfterAd) {
                    goToReadPlanPage();
                } else {
                    goToDetailPage(bookId, chapterId, chapterName, verseNumber);
                }
            }
        });
    }

    private void goToDetailPage(String bookId, String chapterId, String chapterName , String verseNumber) {
        // With a loaded ad the detail page opens only from onAdClosed, which reads the saved
        // fields.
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
        // Needs both the global ads flag and a loaded interstitial, so a failed or pending load
        // skips the ad.
        return AdsUtils.isShowAds() && mInterstitialAd.isLoaded();
    }

    @Override
    public void getDailyReadingCallback(List<DailyReadingChapterModel> dailyReadingChapterModels, boolean isExistSavedData) {
        // The flag is set before the list is checked, so an empty or null answer still lets the
        // dialog close.
        isDailyReadingCallback = true;
        if (dailyReadingChapterModels != null && dailyReadingChapterModels.size() > 0) {
            // selectedPlan is refreshed from the repository first, so the save and the add use the
            // plan that is currently marked.
            selectedPlan = getSelectedReadPlan();
            repository.saveDailyReadingChapterModel(dailyReadingChapterModels, getPlanId());
            if (!isExistSavedData) {
                adaptor.addDailyReading(dailyReadingChapterModels, getPlanId());
            }

        } else {
            // With saved readings on screen, an empty answer leaves them in place instead of
            // adding the no-content cell.
            if (!isExistSavedData) {
                adaptor.addNoContent();
            }
        }

        dismissProgressDialog();
    }

    private String getPlanId() {
        // The numeric id becomes a string by concatenation, so id 5 gives "5"; with no plan the
        // oldNewTestament id is used.
        return selectedPlan != null ? ("" + selectedPlan.getId()) : DailyReadingPlan.oldNewTestament;
    }

    @Override
    public void getReadPlanCallback(List<DailyReadingReadPlanModel> dailyReadingReadPlanModels, boolean isExistSavedData) {
        isReadPlanCallback = true;
        if (dailyReadingReadPlanModels != null && dailyReadingReadPlanModels.size() > 0) {
            DailyReadingReadPlanModel selectedReadPlan = getSelectedReadPlan();
            // Keeps the saved pick by matching ids in the new list. For example, a saved pick of
            // id 3 with new ids 1, 3 and 5 marks only 3. If no id matches, nothing in the new list
            // is marked and the saved object is kept.
            if (selectedReadPlan != null) {
                for (DailyReadingReadPlanModel plan : dailyReadingReadPlanModels) {
                    plan.setSelected(false);
                    if (plan.getId() == selectedReadPlan.getId()) {
                        plan.setSelected(true);
                        selectedReadPlan = plan;
                    }
                }
            } else {
                // When no plan was picked before, the first plan becomes the selection.
                selectedReadPlan = dailyReadingReadPlanModels.get(0);
                dailyReadingReadPlanModels.get(0).setSelected(true);
            }
            // The selection flags are saved with the list, because getSelectedReadPlan reads them
            // back from the repository.
            repository.saveReadPlan(dailyReadingReadPlanModels);
            // The plan shown, so onResume sees a new choice even when the readings answered first.
            selectedPlan = selectedReadPlan;
            if (!isExistSavedData) {
                adaptor.addReadPlan(selectedReadPlan);
            }
        }

        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        // The dialog closes only after both callbacks have run, whichever one arrives last.
        if (progressDialog.isShowing() && isReadPlanCallback && isDailyReadingCallback) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the first plan marked selected in the repository, or null when the list is null,
     * empty or has no marked plan.
     */
    private DailyReadingReadPlanModel getSelectedReadPlan() {
        List<DailyReadingReadPlanModel> readPlanModels = repository.getReadPlan();
        if (readPlanModels != null && readPlanModels.size() != 0) {
            for (DailyReadingReadPlanModel model : readPlanModels) {
                if (model.isSelected()) {
                    return model;
                }
            }
        }
        return null;
    }

    @Override
    public void didChapterSelected(int index, ChapterModel chapterModel) {
        // The pick is kept in fields so that onAdClosed can finish the navigation if an ad is
        // shown first.
        bookId = chapterModel.getCatId();
        chapterId = chapterModel.getId();
        verseNumber = chapterModel.getVerseNumber();
        chapterName = chapterModel.getTitle();
        goToDetailPage(bookId, chapterId, chapterName, verseNumber);
    }

    @Override
    public void didDateChange(Calendar date) {
        // shownDay is updated so that a later setupData from onResume reloads the same day.
        shownDay = date;
        getDailyReadingData(date, getPlanId());
    }

    /**
     * Finds the first version whose link equals the default base URL, and treats it as supported
     * only if its daily reading value is 1. No match gives false.
     */
    private boolean isSupportedVersion() {
        boolean isSupported = false;
        List<VersionModel> versions = repository.getVersions();
        if (versions != null && versions.size() > 0) {
            for (VersionModel version : versions) {
                if (version.getLink().equals(AppUtils.getDefaultBaseUrl())) {
                    if (version.getDailyread() == 1) {
                        isSupported = true;
                    }
                    break;
                }
            }
        }

        return isSupported;
    }

    @Override
    public void didReadPlanSelected(DailyReadingReadPlanModel model) {
        // The chosen model is not used here; this only opens the read plan page, where the pick is
        // made.
        goToReadPlanPage();
    }

    @Override
    public void didHighlightSelected(String bookId, String chapterId, String chapterName, String verseNumber) {
        // Stored in fields just like a chapter pick, so that onAdClosed can reuse them after an
        // ad.
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.verseNumber = verseNumber;
        this.chapterName = chapterName;
        goToDetailPage(bookId, chapterId, chapterName, verseNumber);
    }
}
