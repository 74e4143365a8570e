/*
 * Shows the launch screen while it checks connectivity, points the REST client at a base URL, and
 * loads versions, a top quote and image URLs into the repository before opening HomePageActivity.
 * Three boolean flags record which of those loads has answered or already had cached data, and a
 * delayed handler checks them every 2000 ms. When no category cache exists online, the user picks
 * a Bible version in a search dialog; that loads categories, then the first category's chapters,
 * then goes home. The error dialog's OK and cancel callbacks re-run startFlow, either in cache
 * mode or after a fresh network check.
 */
package com.valneren.yon.cebrcpv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Error.IErrorDialog;
import com.valneren.yon.cebrcpv.Error.IErrorDialogCallBack;
import com.valneren.yon.cebrcpv.Home.BookModel;
import com.valneren.yon.cebrcpv.Home.HomePageActivity;
import com.valneren.yon.cebrcpv.Model.QuoteModel;
import com.valneren.yon.cebrcpv.Model.VersionModel;
import com.valneren.yon.cebrcpv.NetworkService.INetworkService;
import com.valneren.yon.cebrcpv.NetworkService.INetworkServiceCallback;
import com.valneren.yon.cebrcpv.Repository.DataCache;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.RestApiService.ICatPostApi;
import com.valneren.yon.cebrcpv.RestApiService.ICatPostServiceCallBack;
import com.valneren.yon.cebrcpv.RestApiService.IQuoteApi;
import com.valneren.yon.cebrcpv.RestApiService.IQuoteCallBack;
import com.valneren.yon.cebrcpv.RestApiService.ISharedApi;
import com.valneren.yon.cebrcpv.RestApiService.ISharedApiCallBack;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.cebrcpv.notification.MyApplication;
import com.valneren.yon.cebrcpv.retrofit.RestClient;
import com.valneren.yon.cebrcpv.utils.AppConstants;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.SharedObjects;
import com.valneren.yon.cebrcpv.utils.WindowHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed as the callback to each API the Builder creates in onCreate, so all network results come
 * back through the overrides below.
 */
public class SplashActivity extends AppCompatActivity implements IQuoteCallBack, ISharedApiCallBack, ICatPostServiceCallBack, IErrorDialogCallBack, INetworkServiceCallback {

    /**
     * Sleep interval in milliseconds for each pass of waitNetworkVerification.
     */
    private static final int NETWORK_CHECKING = 1000;
    ImageView rvLogo;
    /*
     * SPLASH SCREEN_TIME
     */
    private static final int SPLASH_TIME_OUT = 2000;

    /**
     * Each flag becomes true when prepareData finds cached data or when the matching callback
     * arrives; goToHomePageWithDelay waits for all three.
     */
    private boolean topQuoteCallBack;
    private boolean imageUrlCallBack;
    private boolean versionCallBack;
    /**
     * Id of the first book from categoryCallBackUpdate, reused in postCallBackUpdate to save its
     * chapters under that id.
     */
    private String firstCatId;
    /**
     * Set once the no-cache dialog is shown; it lets startFlow proceed offline and sends
     * okCallBack down its retry branch.
     */
    private boolean isNoCacheError;
    private IErrorDialog errorDialog;
    private Analytic blAnalytic;
    private INetworkService networkService;

    private IQuoteApi quoteApi;
    private ISharedApi sharedApi;
    private ICatPostApi catPostApi;
    private IRepository repository;
    private ProgressDialog progressDialog;
    SharedObjects sharedObjects;

    /**
     * Null means the network check has not reported yet; checkInternetCallback sets it, and the
     * retry callbacks reset it to null.
     */
    private Boolean isInternetAvailable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this comes
        // before setContentView.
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

        //get remote config and crash report
        getRemoteConfig();
        setupCrashAnalytic();

        // A non-empty CHANGEVERSION extra clears the cache and opens the version picker instead of
        // the normal flow.
        String check = getIntent().getStringExtra("CHANGEVERSION");
        if (check != null && !check.equals("")) {
            DataCache.clearCacheWhenChangeVersion();
            selectBibleVersion();
        } else {
            startFlow(false);
        }
    }

    /**
     * isOfflineMode is true when the user chose cache mode from the error dialog.
     */
    private void startFlow(boolean isOfflineMode) {
        //check internet
        networkService.checkInternetAvailable();
        // Ensures the branches below see a definite online or offline value rather than null.
        waitNetworkVerification();

        String url = AppConstants.DEFAULT_BASE_URL;

        // With an empty default URL, no client setup or data load happens here.
        if (!url.equals("")) {
            initApp(url);
        }

        List<BookModel> cacheCategory = repository.getCacheCategory();

        // Proceeds when online, when the user chose cache mode, or on a retry after a no-cache
        // error. Cached books go straight to home. Otherwise a single-version app online loads its
        // one URL, while offline it, like a multi-version app, says there is no cache.
        if (isInternetAvailable() || isOfflineMode || isNoCacheError) {
            if (cacheCategory != null && !cacheCategory.isEmpty()) {
                goToHomePageWithDelay();
            } else {
                if (AppConstants.isSingleVersion && isInternetAvailable()) {
                    didVerseionSelected(url, AppConstants.APP_TITLE);
                } else {
                    if (isOfflineMode || !isInternetAvailable()) {
                        errorDialog.alertDismiss();
                        errorDialog.showErrorDialog(getString(R.string.no_cache), getString(R.string.retry));
                        // Set after showing the dialog so the next OK press retries the network
                        // instead of entering cache mode.
                        isNoCacheError = true;
                    } else {
                        waitAndSelectVersion();
                    }
                }
            }
        } else {
            showInternetProblemDialog();
        }

    }

    /**
     * Treats a pending check (null) the same as no connection.
     */
    private boolean isInternetAvailable() {
        return isInternetAvailable != null && isInternetAvailable;
    }

    private void showInternetProblemDialog() {
        errorDialog.showErrorDialog(getString(R.string.internet_problem), getString(R.string.cache_mode), getString(R.string.retry));
    }

    /**
     * Sets the global base URL; in a multi-version app the title comes from the cached version
     * whose link matches, or "" if none does. The client is then rebuilt so the prepareData calls
     * go to that URL.
     */
    private void initApp(String url) {
        AppConstants.BASEURL = url;

        if (!AppConstants.isSingleVersion) {
            AppConstants.APP_TITLE = getTitleFromUrl(url);
        }

        RestClient.setupRestClient();
        prepareData();
    }

    /**
     * For each of the three data sets, a non-empty cache sets its flag at once so the home page is
     * not held back, while the request still goes out to refresh it. Example: versions cached but
     * no top quote gives versionCallBack true and topQuoteCallBack false until topQuoteCallBack
     * arrives.
     */
    private void prepareData() {
        List<VersionModel> versions = repository.getVersions();
        if (versions != null && !versions.isEmpty()) {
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
        // Cannot be dismissed by the user; postCallBackUpdate dismisses it once chapters are
        // saved.
        progressDialog.setCancelable(false);
    }

    private void selectBibleVersion() {
        // Only shows the picker while the activity is not finishing; its items come from the
        // repository through AppUtils.
        if (!isFinishing()) {
            SimpleSearchDialogCompat searchDialog = new SimpleSearchDialogCompat<>(this, "Bible Versions",
                    "Which version you looking for...?", null, AppUtils.createBibleVersionData(repository),
                    (dialog, item, position) -> {
                        dialog.dismiss();
                        // The chosen item's URL and title drive the rest of the load.
                        didVerseionSelected(item.getUrl(), item.getTitle());

                        // Logged after the load has been started.
                        blAnalytic.logSelectedVersion();
                    });
            searchDialog.setCancelOnTouchOutside(false);
            searchDialog.setCanceledOnTouchOutside(false);
            searchDialog.show();
        }
    }

    /**
     * Stores the URL and title in the repository and the global constants, rebuilds the client and
     * shows the spinner. It then reloads the three data sets and requests categories, which
     * continues in categoryCallBackUpdate and postCallBackUpdate.
     */
    private void didVerseionSelected(String url, String title) {
        repository.setDefaultBaseUrl(url);
        repository.setAppTitle(title);

        AppConstants.APP_TITLE = title;
        AppConstants.BASEURL = url;

        RestClient.setupRestClient();
        progressDialog.show();
        prepareData();
        catPostApi.getCategory();
    }

    /**
     * Sleeps 1000 ms per pass until checkInternetCallback assigns a value; an interrupt is printed
     * and the loop keeps waiting.
     */
    private void waitNetworkVerification() {
        while (isInternetAvailable == null) {
            try {
                Thread.sleep(NETWORK_CHECKING);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void waitAndSelectVersion() {
        // The version list is fetched through the main client rather than one built for a chosen
        // version's URL.
        RestClient.setMainRestClient(); //to use main restclient for mother url
        sharedApi.getVersions();

        // Every 2000 ms it either opens the picker, once versionCallBack is true, or requests the
        // versions again and reschedules itself.
        new Handler(getMainLooper()).postDelayed(() -> {
            if (versionCallBack) {
                selectBibleVersion();
            } else {
                waitAndSelectVersion();
            }
        }, 2000);
    }

    private void goToHomePageWithDelay() {
        // Reschedules every SPLASH_TIME_OUT until all three flags are true, so the splash lasts at
        // least 2000 ms; if the image URLs arrive only after the first check, home opens at about
        // 4000 ms.
        new Handler(getMainLooper()).postDelayed(() -> {
            if (topQuoteCallBack && imageUrlCallBack && versionCallBack) {
                goToHomePage();
            } else {
                goToHomePageWithDelay();
            }
        }, SPLASH_TIME_OUT);
    }

    private void goToHomePage() {
        Intent myIntent = new Intent(SplashActivity.this, HomePageActivity.class);
        startActivity(myIntent);
        // Finishing removes the splash so Back from the home page does not return here.
        finish();
    }

    //firebase remote config
    private void getRemoteConfig() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                        Log.d("", "Config params updated: " + updated);
                        // Shared through MyApplication only on success; a failed fetch leaves the
                        // field unchanged.
                        MyApplication.remoteConfig = mFirebaseRemoteConfig;
                    }
                });
    }

    //Call back from restclient
    @Override
    public void addQuote(String quoteText) {

    }

    /**
     * Interface methods this screen has no use for are left empty.
     */
    @Override
    public void quoteListCallBack(List<QuoteModel> quoteList) {

    }

    @Override
    public void randomQuoteCallback(QuoteModel model) {

    }

    @Override
    public void topQuoteCallBack(QuoteModel model) {
        // The flag is set even for a null model so the home-page wait does not stall; only a
        // non-null quote is saved.
        topQuoteCallBack = true;
        if (model != null) {
            repository.saveTopQuote(model);
        }
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void categoryCallBackUpdate(List<BookModel> books) {
        // The first book becomes the selected category and is stored before its chapters are
        // requested.
        firstCatId = books.get(0).getId();

        repository.setLastSelectedCatId(firstCatId);
        repository.saveCategory(books);

        catPostApi.getChapters(firstCatId, false);
    }

    @Override
    public void postCallBackUpdate(List<ChapterModel> chapters) {
        repository.savePostList(chapters, firstCatId);
        // Starts the wait for the three flags, then hides the spinner shown by
        // didVerseionSelected.
        goToHomePageWithDelay();
        progressDialog.dismiss();
    }

    @Override
    public void postDetailCallback(ChapterModel model) {

    }

    @Override
    public void relatedPostCallback(List<RelatedCellModel> relatedPostList) {

    }

    @Override
    public void showErrorToast() {// CALL BACK FROM API
        // Any API failure shows this fixed message with a single OK button, which leads to
        // okCallBack.
        String message = "There is some technical issue. Please try again later";
        errorDialog.showErrorDialog(message, "OK");
    }

    @Override
    public void versionCallBack(List<VersionModel> versionModelList) {
        // An empty or null reply falls back on the cache, and the flag stays false without cached
        // versions, so waitAndSelectVersion keeps asking. A non-empty reply is filtered, saved and
        // sets the flag even if no active version remains.
        if (versionModelList == null || versionModelList.isEmpty()) {
            List<VersionModel> versions = repository.getVersions();
            if (versions != null && !versions.isEmpty()) {
                versionCallBack = true;
            }
        } else {
            versionModelList = removeInactiveVersion(versionModelList);
            repository.saveVersions(versionModelList);
            versionCallBack = true;
        }
    }

    /**
     * Builds a new list of the active versions in their original order, leaving the input list
     * unchanged.
     */
    private List<VersionModel> removeInactiveVersion(List<VersionModel> versionList) {
        List<VersionModel> activeList = new ArrayList<>();

        for (int i = 0; i < versionList.size(); i++) {
            VersionModel model = versionList.get(i);
            if (model.isActive()) {
                activeList.add(model);
            }
        }
        return activeList;
    }

    @Override
    public void imageListCallBack(List<String> imageList) {
        if (imageList != null && !imageList.isEmpty()) {
            repository.saveImageUrls(imageList);
        }
        // Set whether or not the reply had URLs, so an empty list does not hold up the home page.
        imageUrlCallBack = true;
    }

    @Override
    public void okCallBack() {
        if (isNoCacheError) {
            retryImageUrls();
            retryVersions();

            // As in cancelCallBack, the wait in startFlow then blocks until the new check reports.
            isInternetAvailable = null;
            networkService.checkInternetAvailable();
            startFlow(false);
        } else {
            // Outside the no-cache case OK means cache mode, so startFlow runs with isOfflineMode
            // true.
            startFlow(true);
        }
    }

    @Override
    public void cancelCallBack() {
        // Both refreshes run before the new network check so their flags are cleared first.
        retryImageUrls();
        retryVersions();

        // Clearing the flag makes the wait in startFlow block until the new check reports.
        isInternetAvailable = null;
        networkService.checkInternetAvailable();
        startFlow(false);
    }

    /**
     * When versions are cached, the flag is cleared and a fresh request sent, making the home page
     * wait for the new reply; with no cache the flag is left as it is.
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

    // Looks up the name of the cached version whose link matches the url
    public String getTitleFromUrl(String url) {
        List<VersionModel> versions = repository.getVersions();
        if (versions != null && !versions.isEmpty()) {
            for (VersionModel model : versions) {
                // Returns the first match, so duplicate links resolve to the earlier version's
                // name.
                if (model.getLink().equals(url)) {
                    return model.getName();
                }
            }
        }
        return "";
    }

    // CALL BACK FROM NETWORK SERVICE
    @Override
    public void checkInternetCallback(boolean isAvailable) {
        // Releases the wait in waitNetworkVerification and passes the status with the repository
        // to AppUtils.setCacheModeWithStatus.
        isInternetAvailable = isAvailable;
        AppUtils.setCacheModeWithStatus(repository, isAvailable);
    }

    private void setupCrashAnalytic() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Turns crash reporting on at runtime for this app.
        crashlytics.setCrashlyticsCollectionEnabled(true);
    }
}
