/*
 * Runs the launch screen: it checks connectivity, points the REST client at a Bible version's base
 * URL, requests the versions, the top quote and the image URLs, then opens the home page. Three
 * boolean flags record which of those requests has answered, and delayed main-thread handlers poll
 * them every two seconds until all three are set. When no categories are cached, a version is
 * chosen, after which categories and the first category's chapters are fetched and saved.
 * Error-dialog callbacks drive retries by resetting flags, re-checking the network and restarting
 * startFlow.
 */
package com.valneren.yon.arbavd;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Analytics.Analytic;
import com.valneren.yon.arbavd.Error.IErrorDialog;
import com.valneren.yon.arbavd.Error.IErrorDialogCallBack;
import com.valneren.yon.arbavd.Home.BookModel;
import com.valneren.yon.arbavd.Home.HomePageActivity;
import com.valneren.yon.arbavd.Model.QuoteModel;
import com.valneren.yon.arbavd.Model.VersionModel;
import com.valneren.yon.arbavd.NetworkService.INetworkService;
import com.valneren.yon.arbavd.NetworkService.INetworkServiceCallback;
import com.valneren.yon.arbavd.Repository.DataCache;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.RestApiService.ICatPostApi;
import com.valneren.yon.arbavd.RestApiService.ICatPostServiceCallBack;
import com.valneren.yon.arbavd.RestApiService.IQuoteApi;
import com.valneren.yon.arbavd.RestApiService.IQuoteCallBack;
import com.valneren.yon.arbavd.RestApiService.ISharedApi;
import com.valneren.yon.arbavd.RestApiService.ISharedApiCallBack;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.arbavd.notification.MyApplication;
import com.valneren.yon.arbavd.retrofit.RestClient;
import com.valneren.yon.arbavd.utils.AppConstants;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.SharedObjects;
import com.valneren.yon.arbavd.utils.WindowHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity
        implements IQuoteCallBack,
        ISharedApiCallBack, ICatPostServiceCallBack, IErrorDialogCallBack, INetworkServiceCallback {

    /**
     * Delay in milliseconds between polls in goToHomePageWithDelay and waitAndSelectVersion.
     */
    private static final int SPLASH_TIME_OUT = 2000;
    /**
     * Sleep in milliseconds between checks while waiting for the network result.
     */
    private static final int NETWORK_CHECKING = 1000;

    private ICatPostApi catPostApi;
    private ISharedApi sharedApi;
    private IQuoteApi quoteApi;

    private ProgressDialog progressDialog;

    private IRepository repository;
    /**
     * Null while the check is pending, then true or false once checkInternetCallback reports; the
     * wait in startFlow loops on the null state.
     */
    private Boolean isInternetAvailable = null;

    private String firstCatId;
    /**
     * Each flag is set once its request has answered or cached data already exists; the home page
     * opens only when all three are true.
     */
    private boolean imageUrlCallBack;
    private boolean topQuoteCallBack;
    private boolean versionCallBack;
    /**
     * Set once the no-cache error has been shown; it changes what OK does and stops the
     * internet-problem dialog from showing on the next start.
     */
    private boolean isNoCacheError;

    private INetworkService networkService;
    private IErrorDialog errorDialog;
    private Analytic blAnalytic;

    ImageView rvLogo;
    SharedObjects sharedObjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to come before setContentView, so it runs first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        sharedObjects = new SharedObjects(this);
        WindowHelper.setupWindowView(this, sharedObjects);

        blAnalytic = Builder.createAnalytic(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        repository = Builder.getRepository();

        catPostApi = Builder.getCatPostApi(this);
        sharedApi = Builder.getSharedApi(this);
        quoteApi = Builder.getQuoteApi(this);
        errorDialog = Builder.getErrorDialog(this, this);
        networkService = Builder.getNetworkService(this);

        rvLogo = findViewById(R.id.rvLogo);

        progressDialogSetup();
        getRemoteConfig();
        setupCrashAnalytic();

        // A non-empty CHANGEVERSION extra means a version switch: cached data is cleared and the
        // picker is shown instead of the normal start.
        String changeV = getIntent().getStringExtra("CHANGEVERSION");
        if (changeV != null && !changeV.equals("")) {
            DataCache.clearCacheWhenChangeVersion();
            selectBibleVersion();
        } else {
            startFlow(false);
        }
    }

    private void startFlow(boolean isErrorRetry) {

        // The wait below returns only after checkInternetCallback has stored a result, so the
        // branches that follow always see a definite true or false.
        networkService.checkInternetAvailable();

        waitNetworkVerification();

        // An empty default URL skips initialisation here; a version then comes from the picker or
        // from the single-version branch.
        String def_base_url = AppConstants.DEFAULT_BASE_URL;
        if (!def_base_url.equals("")) {
            initApp(def_base_url);
        }

        List<BookModel> categories = repository.getCacheCategory();
        // Branch order matters: offline on a first attempt shows the cache-mode dialog; otherwise
        // cached categories go to the home page; otherwise a single-version build loads its fixed
        // URL; otherwise an online first attempt waits for versions and shows the picker; anything
        // else, for example an offline retry with no cache, shows the no-cache error.
        if (!isInternetAvailable() && !isErrorRetry && !isNoCacheError) {
            showInternetProblemDialog();
        } else if (categories != null && !categories.isEmpty()) {
            goToHomePageWithDelay();
        } else if (AppConstants.isSingleVersion && isInternetAvailable()) {
            didVerseionSelected(def_base_url, AppConstants.APP_TITLE);
        } else if (!isErrorRetry && isInternetAvailable()) {
            waitAndSelectVersion();
        } else {
            errorDialog.alertDismiss();
            errorDialog.showErrorDialog(getString(R.string.no_cache), getString(R.string.retry));
            isNoCacheError = true;
        }
    }


    private boolean isInternetAvailable() {
        // Treats the pending null state as offline.
        return isInternetAvailable != null && isInternetAvailable;
    }

    private void showInternetProblemDialog() {
        errorDialog.showErrorDialog(getString(R.string.internet_problem),
                getString(R.string.cache_mode), getString(R.string.retry));
    }

    /**
     * For multi-version builds the title is looked up in the cached version list; the REST client
     * is rebuilt after the base URL changes so the requests in prepareData use it.
     */
    private void initApp(String def_base_url) {
        AppConstants.BASEURL = def_base_url;
        if (!AppConstants.isSingleVersion) {
            AppConstants.APP_TITLE = getTitleFromUrl(def_base_url);
        }
        RestClient.setupRestClient();
        prepareData();
    }

    private void prepareData() {

        // Each flag is set in advance when cached data exists, so a slow or failed request does
        // not hold up the home page; the request still runs to refresh the cache.
        List<VersionModel> versionUrls = repository.getVersions();
        if (versionUrls != null && !versionUrls.isEmpty()) {
            versionCallBack = true;
        }
        sharedApi.getVersions();

        QuoteModel topQuote = repository.getTopQuote();
        if (topQuote != null) {
            topQuoteCallBack = true;
        }
        quoteApi.getTopQuote();

        List<String> imageUrls = repository.getImageUrls();
        if (imageUrls != null && !imageUrls.isEmpty()) {
            imageUrlCallBack = true;
        }
        sharedApi.getImageUrls();
    }

    private void progressDialogSetup() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
    }

    private void selectBibleVersion() {
        // Skips the dialog when the activity is already finishing, since a dialog needs a live
        // window.
        if (!isFinishing()) {

            SimpleSearchDialogCompat compat = new SimpleSearchDialogCompat<>(SplashActivity.this,
                    "Bible Versions", "Which version you looking for...?", null,
                    AppUtils.createBibleVersionData(repository), (dialog, item, position) -> {
                // The dialog cannot be cancelled by touching outside, so a version must be picked
                // to go on.
                dialog.dismiss();
                didVerseionSelected(item.getUrl(), item.getTitle());
                blAnalytic.logSelectedVersion();
            });
            compat.setCancelOnTouchOutside(false);
            compat.setCanceledOnTouchOutside(false);
            compat.show();
        }
    }

    private void didVerseionSelected(String url, String title) {
        // Persists the choice and mirrors it in AppConstants; the REST client is rebuilt before
        // any request so the calls below go to the chosen URL.
        repository.setDefaultBaseUrl(url);
        repository.setAppTitle(title);
        AppConstants.APP_TITLE = title;
        AppConstants.BASEURL = url;
        RestClient.setupRestClient();

        progressDialog.show();
        prepareData();
        // Starts the category request; its callback requests the first category's chapters, and
        // saving those leads to the home page.
        catPostApi.getCategory();
    }

    // Blocks until the network check has reported its result.
    private void waitNetworkVerification() {
        // Sleeps one second per pass until checkInternetCallback sets the flag; an interrupt is
        // printed and the loop goes on.
        while (true) {
            if (isInternetAvailable != null) {
                return;
            }
            try {
                Thread.sleep(NETWORK_CHECKING);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void waitAndSelectVersion() {
        RestClient.setMainRestClient();
        // Requests versions, then checks versionCallBack two seconds later; each miss calls this
        // method again and repeats the request, until a version list exists and the picker opens.
        sharedApi.getVersions();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (versionCallBack) {
                selectBibleVersion();
            } else {
                waitAndSelectVersion();
            }
        }, SPLASH_TIME_OUT);
    }

    private void goToHomePageWithDelay() {

        new Handler(Looper.getMainLooper()).postDelayed(() -> {

            // Re-posts itself every two seconds until all three flags are set; for example, if
            // only image URLs are pending, the next check runs two seconds later.
            if (topQuoteCallBack && imageUrlCallBack && versionCallBack) {
                goToHomePage();
            } else {
                goToHomePageWithDelay();
            }
        }, SPLASH_TIME_OUT);
    }

    private void goToHomePage() {
        Intent intent = new Intent(SplashActivity.this, HomePageActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen from the back stack.
        finish();
    }

    private void getRemoteConfig() {

        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // REFRESH_CONFIG sets the minimum seconds between remote fetches;
        // MyApplication.remoteConfig is assigned only on success, so it stays unset after a failed
        // fetch.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(AppConstants.REFRESH_CONFIG)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                        Log.d("", "Config params updated: " + updated);
                        MyApplication.remoteConfig = mFirebaseRemoteConfig;
                    }
                });
    }

    @Override
    public void addQuote(String quote) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void postDetailCallback(ChapterModel chapterModel) {

    }

    @Override
    public void randomQuoteCallback(QuoteModel quote) {

    }

    @Override
    public void topQuoteCallBack(QuoteModel quote) {
        // The flag is set even for a null quote, so a missing quote never blocks the home page;
        // only a non-null quote is cached.
        topQuoteCallBack = true;
        if (quote != null) {
            repository.saveTopQuote(quote);
        }
    }

    @Override
    public void quoteListCallBack(List<QuoteModel> quoteList) {

    }

    @Override
    public void categoryCallBackUpdate(List<BookModel> arrcategory) {
        // The list must be non-empty, since index 0 is read unchecked; the first category becomes
        // the selected one and its chapters are requested next.
        firstCatId = arrcategory.get(0).getId();
        repository.setLastSelectedCatId(firstCatId);
        repository.saveCategory(arrcategory);
        catPostApi.getChapters(firstCatId, false);
    }

    @Override
    public void postCallBackUpdate(List<ChapterModel> chapterList) {
        // Chapters are saved under the id recorded in categoryCallBackUpdate, so that callback
        // must have run first.
        repository.savePostList(chapterList, firstCatId);
        goToHomePageWithDelay();
        progressDialog.dismiss();
    }

    @Override
    public void showErrorToast() {
        errorDialog.showErrorDialog("There is some technical issue. Please try again later", "OK");
    }

    @Override
    public void relatedPostCallback(List<RelatedCellModel> relatedPostModelList) {

    }

    @Override
    public void versionCallBack(List<VersionModel> versionModels) {
        // Only active versions are saved. For a null or empty response the flag is still set when
        // a cached list exists, so the app can go on with cached versions.
        if (versionModels != null && !versionModels.isEmpty()) {
            List<VersionModel> activeList = removeInactiveVersion(versionModels);
            repository.saveVersions(activeList);
            versionCallBack = true;
        } else {
            // Fall back to the cached versions
            List<VersionModel> versionUrls = repository.getVersions();
            if (versionUrls != null && !versionUrls.isEmpty()) {
                versionCallBack = true;
            }
        }
    }

    /**
     * Keeps the original order; for example A active, B inactive, C active yields [A, C].
     */
    private List<VersionModel> removeInactiveVersion(List<VersionModel> versionModels) {

        List<VersionModel> activeList = new ArrayList<>();

        for (int i = 0; i < versionModels.size(); i++) {
            VersionModel item = versionModels.get(i);
            if (item.isActive()) {
                activeList.add(item);
            }
        }

        return activeList;
    }

    @Override
    public void imageListCallBack(List<String> imageList) {
        // An empty result does not overwrite cached URLs, but the flag is set either way so the
        // home page is not held up.
        if (imageList != null && !imageList.isEmpty()) {
            repository.saveImageUrls(imageList);
        }
        imageUrlCallBack = true;
    }

    @Override
    public void okCallBack() {
        // After the no-cache error, OK does the same full retry as cancel; otherwise OK restarts
        // as a retry, which skips both the internet-problem dialog and the version picker.
        if (isNoCacheError) {
            retryImageUrls();
            retryVersions();
            // Clearing the result makes the wait in startFlow block until a fresh check reports.
            isInternetAvailable = null;
            networkService.checkInternetAvailable();
            startFlow(false);
        } else {
            startFlow(true);
        }
    }

    /**
     * Cancel on the internet-problem dialog refreshes cached requests, re-checks the network and
     * starts the flow over as a first attempt.
     */
    @Override
    public void cancelCallBack() {
        retryImageUrls();
        retryVersions();
        isInternetAvailable = null;
        networkService.checkInternetAvailable();
        startFlow(false);
    }

    /**
     * The flag is cleared and the request repeated only when cached versions exist; without a
     * cache both are left as they were.
     */
    private void retryVersions() {
        List<VersionModel> versions = repository.getVersions();
        if (versions != null && !versions.isEmpty()) {
            versionCallBack = false;
            sharedApi.getVersions();
        }
    }

    /**
     * Same rule as retryVersions, applied to the image URLs.
     */
    private void retryImageUrls() {
        List<String> imageUrls = repository.getImageUrls();
        if (imageUrls != null && !imageUrls.isEmpty()) {
            imageUrlCallBack = false;
            sharedApi.getImageUrls();
        }
    }

    /**
     * Returns the name of the cached version whose link equals the URL exactly, or an empty string
     * when nothing matches or no versions are cached.
     */
    public String getTitleFromUrl(String baseUrl) {
        List<VersionModel> versionList = repository.getVersions();
        if (versionList != null && !versionList.isEmpty()) {
            for (VersionModel m : versionList) {
                if (m.getLink().equals(baseUrl)) {
                    return m.getName();
                }
            }
        }
        return "";
    }

    @Override
    public void checkInternetCallback(boolean network) {
        // Replacing the null state unblocks waitNetworkVerification; the same status is passed
        // with the repository to AppUtils.setCacheModeWithStatus.
        isInternetAvailable = network;
        AppUtils.setCacheModeWithStatus(repository, network);
    }

    private void setupCrashAnalytic() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Crash report collection is switched on at every launch of this screen.
        crashlytics.setCrashlyticsCollectionEnabled(true);
    }
}
