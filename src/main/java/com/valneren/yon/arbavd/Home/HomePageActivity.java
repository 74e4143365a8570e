/*
 * Runs the main screen: a toolbar, a side drawer of menu rows and a fragment area that
 * LoadFragmentHelper fills. Setup happens once from onCreate through initialize. It reads the logo
 * and colors from SharedObjects, picks the first fragment from the intent extras, wires each
 * drawer row to a page loader and themes the views. The quotes, favorites, categories and
 * highlights rows may show an interstitial first; they store their loader in pageAfterAd, and the
 * ad listener runs it when the ad closes. The search menu sends submitted text to SearchActivity,
 * and the change-version item restarts SplashActivity.
 */
package com.valneren.yon.arbavd.Home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Analytics.Analytic;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.DailyReading.DailyReadingFragment;
import com.valneren.yon.arbavd.Favorite.FavoriteFragment;
import com.valneren.yon.arbavd.Highlight.HighlightFragment;
import com.valneren.yon.arbavd.Quotes.QuoteFragment;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.Search.SearchActivity;
import com.valneren.yon.arbavd.SplashActivity;
import com.valneren.yon.arbavd.ViewHolder.BooksHorizontal.BookHorizontalAdaptor;
import com.valneren.yon.arbavd.utils.AdsUtils;
import com.valneren.yon.arbavd.utils.AppConstants;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.LoadFragmentHelper;
import com.valneren.yon.arbavd.utils.SharedObjects;
import com.valneren.yon.arbavd.utils.WindowHelper;
import com.claudiodegio.msv.MaterialSearchView;
import com.claudiodegio.msv.OnSearchViewListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends AppCompatActivity implements ItemClickListener<NavigationDrawerModel>, BookHorizontalAdaptor.OnBooksSelectedListener, OnSearchViewListener  {

    TextView setitem;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    ImageView ivBack, ivDailyReading, ivQuoteMenu, ivFavMenu, ivCat, ivShare, ivHome, ivLogo,
            ivHighlightMenu;
    /**
     * Static, so any code can retitle the toolbar without a reference to the activity. Drawer rows
     * and back presses reset it to the app title.
     */
    public static TextView tvToolbarTitle;
    TextView tvHome, tvDailyReading, tvQuoteMenu, tvFavMenu, tvHighlightMenu, tvCat, tvShare;
    /**
     * Holds the id of the book last passed to didSelectBook.
     */
    String catid;
    private MaterialSearchView mSearchView;

    RecyclerView rvNavigation;
    LinearLayout llHome, llDailyReading, llQuotes, llFavs, llAllBooks, llFaq, llHighlight, llSharing, lldrawer;
    ProgressDialog progressDialog;
    private IRepository repository;
    private Analytic analytic;
    InterstitialAd mInterstitialAd;
    /**
     * Holds the page loader to run once an interstitial closes. It is set just before each show(),
     * so onAdClosed opens the page of the row that showed that ad.
     */
    private Runnable pageAfterAd;
    SharedObjects sharedObjects;

    /**
     * onItemClicked marks entries here as selected by their position.
     */
    private List<NavigationDrawerModel> mNavigationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        initialize();
    }

    private void initialize() {
        sharedObjects = new SharedObjects(this);

        ivLogo = findViewById(R.id.ivLogo);
        // SharedObjects is created first because the logo, window setup and colors below all read
        // from it.
        AppUtils.loadImage(this, sharedObjects.getLogo(), ivLogo);

        analytic = Builder.createAnalytic(this);
        repository = Builder.getRepository();
        WindowHelper.setupWindowView(this, sharedObjects);
        // When offline this shows the no-internet dialog; setup goes on either way.
        isNetworkConnectionAvailable();

        Bundle bundle = getIntent().getExtras();
        // A true "QuoteFragment" extra loads the quotes page; otherwise MainFragment loads.
        if (bundle != null && bundle.containsKey("QuoteFragment")) {
            boolean isQuoteFragment = bundle.getBoolean("QuoteFragment");
            if (isQuoteFragment) {
                loadFragment(new QuoteFragment());
            } else {
                loadFragment(new MainFragment());
            }
        } else {
            loadFragment(new MainFragment());
        }

        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(AppUtils.getAppTitle());

        drawerLayout = findViewById(R.id.drawerlayout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toggle is bound to the toolbar so that toolbar navigation clicks reach this drawer.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // With the drawer indicator off, toolbar navigation clicks go to the listener set below
        // rather than to the default toggle.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        // This local shadows the field but finds the same view by id; the lambdas below capture
        // it.
        final DrawerLayout drawerLayout = findViewById(R.id.drawerlayout);
        actionBarDrawerToggle.setToolbarNavigationClickListener(v -> {
            if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Brings the toggle's state into line with whether the drawer is open now.
        actionBarDrawerToggle.syncState();
        ivBack = findViewById(R.id.ivBackBtn);
        ivHome = findViewById(R.id.ivHome);
        tvHome = findViewById(R.id.tvHome);

        ivDailyReading = findViewById(R.id.ivdaily_reading);
        tvDailyReading = findViewById(R.id.tvdaily_reading);

        ivQuoteMenu = findViewById(R.id.iv_quote_menu);
        tvQuoteMenu = findViewById(R.id.tv_quote_menu);

        ivFavMenu = findViewById(R.id.iv_fav_menu);
        tvFavMenu = findViewById(R.id.tv_fav_menu);

        ivHighlightMenu = findViewById(R.id.iv_highlight_menu);
        tvHighlightMenu = findViewById(R.id.tv_highlight_menu);

        ivCat = findViewById(R.id.ivCat);
        tvCat = findViewById(R.id.tvCat);

        ivShare = findViewById(R.id.ivShare);
        tvShare = findViewById(R.id.tvShare);

        rvNavigation = findViewById(R.id.rv_navigation);

        llHome = findViewById(R.id.ll_home);
        llDailyReading = findViewById(R.id.ll_daily_reading);
        llQuotes = findViewById(R.id.ll_quote_menu);
        llFavs = findViewById(R.id.ll_fav_menu);
        llAllBooks = findViewById(R.id.ll_allbooks);
        llFaq = findViewById(R.id.ll_faq);
        llHighlight = findViewById(R.id.ll_highlight_menu);
        llSharing = findViewById(R.id.ll_share);
        lldrawer = findViewById(R.id.lldrawer);

        mSearchView = findViewById(R.id.searchView);
        // Search events come to this activity; onQueryTextSubmit does the work.
        mSearchView.setOnSearchViewListener(this);

        // Must run before the row listeners below, which read mInterstitialAd.isLoaded() when
        // tapped.
        setupInterstitialAds();

        llHome.setOnClickListener(v -> {
            analytic.logClickHomeMenuItem();
            tvToolbarTitle.setText(AppUtils.getAppTitle());
            drawerLayout.closeDrawer(GravityCompat.START);
            loadFragment(new MainFragment());
        });

        llDailyReading.setOnClickListener(v -> {
            analytic.logGoToDailyReading("side_menu");
            goToDailyReading();
            drawerLayout.closeDrawer(GravityCompat.START);
        });

        llQuotes.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);

            // The row is gated on two things: ads are enabled and an ad has finished loading. If
            // both hold, the loader waits in pageAfterAd until onAdClosed runs it; otherwise the
            // page loads at once. The analytics call runs in both cases.
            if(AdsUtils.isShowAds() && mInterstitialAd.isLoaded()) {
                pageAfterAd = this::goToQuotePage;
                mInterstitialAd.show();
            } else {
                goToQuotePage();
            }
            analytic.logGoToQuote("homeMenu");
        });

        llFavs.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            if(AdsUtils.isShowAds() && mInterstitialAd.isLoaded()) {
                pageAfterAd = this::goToFavoritePage;
                mInterstitialAd.show();
            } else {
                goToFavoritePage();
            }

            analytic.logGoToFavorite();
        });

        llAllBooks.setOnClickListener(v -> {
            tvToolbarTitle.setText(AppUtils.getAppTitle());
            drawerLayout.closeDrawer(GravityCompat.START);
            if (AdsUtils.isShowAds() && mInterstitialAd.isLoaded()) {
                pageAfterAd = this::goToCategoryPage;
                mInterstitialAd.show();
            } else {
                goToCategoryPage();
            }
            analytic.logClickCategoriesMenuItem();
        });

        llHighlight.setOnClickListener(v -> {
            tvToolbarTitle.setText(getResources().getString(R.string.highlights));
            drawerLayout.closeDrawer(GravityCompat.START);
            if (AdsUtils.isShowAds() && mInterstitialAd.isLoaded()) {
                pageAfterAd = this::goToHighlightPage;
                mInterstitialAd.show();
            } else {
                goToHighlightPage();
            }
            analytic.logClickHighlightMenuItem();
        });

        llFaq.setOnClickListener(v -> {
            tvToolbarTitle.setText(AppUtils.getAppTitle());
            drawerLayout.closeDrawer(GravityCompat.START);
        });

        llSharing.setOnClickListener(v -> {
            analytic.logClickShareMenuItem();
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            // The package name is appended to a Play Store link, so the shared text points at this
            // app's store page.
            share.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            share.setType("text/plain");
            startActivity(Intent.createChooser(share, getResources().getString(R.string.app_name)));
        });


        // The menu icon only opens the drawer, while the toolbar navigation button toggles it.
        ivBack.setImageResource(R.drawable.menuicon);
        ivBack.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));

        // A tap on the title always reloads MainFragment.
        tvToolbarTitle.setOnClickListener(v -> loadFragment(new MainFragment()));

        /*Navigation Drawer Set up*/
        initComponent();

        // Comes after every view it tints has been found; calling it earlier would hit null views.
        setColorTheme();

        // This runs on every onCreate, so a recreated activity counts as another launch.
        repository.increaseAppLaunchCount();
    }

    private void goToCategoryPage() {
        loadFragment(new AllBookFragment());
    }

    private void goToHighlightPage(){
        loadFragment(new HighlightFragment());
    }

    /**
     * Creates the ad, sets its unit id from resources and starts the first load. The listener is
     * attached to that same instance, so each close triggers the next load.
     */
    private void setupInterstitialAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertatial_ad_id));
        loadInterstitialAds();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Every closed interstitial lands here; the user goes on to the page of the menu
                // item that showed it. A new ad is requested at once so the next tap can show one.
                loadInterstitialAds();
                pageAfterAd.run();
            }

        });
    }

    /**
     * finish() removes this screen, so back from the splash screen does not return here.
     */
    private void goToSelectVersionPage() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("CHANGEVERSION", "CHANGEVERSION");
        startActivity(intent);
        finish();
    }

    private void goToDailyReading() {
        loadFragment(new DailyReadingFragment());
    }


    private void goToQuotePage() {
        loadFragment(new QuoteFragment());
    }

    private void goToFavoritePage() {
        loadFragment(new FavoriteFragment());
    }

    /**
     * Each call starts a fresh load; isLoaded() stays false until it completes.
     */
    private void loadInterstitialAds() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Header color goes on the toolbar and the drawer row icons and labels; primary color goes on
     * the drawer background, menu icon and title. Color.parseColor throws IllegalArgumentException
     * for a string it cannot parse, so both stored colors must be in a form such as "#RRGGBB".
     */
    private void setColorTheme() {
        toolbar.setBackgroundColor(Color.parseColor(sharedObjects.getHeaderColor()));
        lldrawer.setBackgroundColor(Color.parseColor(sharedObjects.getPrimaryColor()));
        ivBack.setColorFilter(Color.parseColor(sharedObjects.getPrimaryColor()));
        tvToolbarTitle.setTextColor(Color.parseColor(sharedObjects.getPrimaryColor()));

        ivHome.setColorFilter(Color.parseColor(sharedObjects.getHeaderColor()));
        tvHome.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));

        tvDailyReading.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));

        ivQuoteMenu.setColorFilter(Color.parseColor(sharedObjects.getHeaderColor()));
        tvQuoteMenu.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));

        ivFavMenu.setColorFilter(Color.parseColor(sharedObjects.getHeaderColor()));
        tvFavMenu.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));

        ivHighlightMenu.setColorFilter(Color.parseColor(sharedObjects.getHeaderColor()));
        tvHighlightMenu.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));

        ivCat.setColorFilter(Color.parseColor(sharedObjects.getHeaderColor()));
        tvCat.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));

        ivShare.setColorFilter(Color.parseColor(sharedObjects.getHeaderColor()));
        tvShare.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));

    }

    /**
     * Builds and shows the no-internet alert, whose OK button only dismisses it.
     */
    public void checkNetworkConnection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Please turn on internet connection to continue");
        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The message view is looked up after show(), because the AlertDialog builds its content
        // views when it is shown.
        TextView messageText = alertDialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }

    /**
     * Returns true only when there is an active network and it reports connected. A null network
     * and a disconnected one both show the alert and return false.
     */
    public boolean isNetworkConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                Log.d("Network", "Connected");
                return true;
            } else {
                checkNetworkConnection();
                Log.d("Network", "Not Connected");
                return false;
            }
        } else {
            checkNetworkConnection();
            Log.d("Network", "Not Connected");
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Links the search view to the toolbar's search menu item.
        mSearchView.setMenuItem(item);
        // Enter hands the typed text to setQuery with submit set to true, on key down only, so one
        // press searches once. The cast needs ed_search_text to be an AppCompatEditText.
        EditText editText = mSearchView.findViewById(R.id.ed_search_text);
        // Enter key presses are caught here so the search can run from the keyboard.
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String query = ((AppCompatEditText) v).getText().toString();
                mSearchView.setQuery(query, true);
                return true;
            }
            return false;
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            // Returning true marks the search item as handled here.
            return true;
        }

        if (id == R.id.action_change_version) {
            analytic.logChangeVersionMenuItem();
            goToSelectVersionPage();
            return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a non-cancelable spinner dialog; onBackPressed dismisses it.
     */
    private void ProgressDialogSetup() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
    }

    private void initComponent() {
        // The dialog is created here in initialize, so it exists before any back press dismisses
        // it.
        ProgressDialogSetup();
        /*Navigation Drawer*/
        rvNavigation.setLayoutManager(new LinearLayoutManager(this));
        // Turns off nested scrolling for the drawer list, so it does not pass scroll events to a
        // scrolling parent.
        rvNavigation.setNestedScrollingEnabled(false);
    }

    /**
     * Every page switch on this screen goes through this one helper.
     */
    private void loadFragment(Fragment fragment) {
        LoadFragmentHelper.loadFragment(this, fragment);
    }

    @Override
    public void onItemClicked(int position, BookModel bookModel) {
        // A tap marks an entry only while the drawer is open.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            mNavigationList.get(position).setSelected(true);
        }
    }

    @Override
    public void didSelectBook(int position, BookModel bookModel) {
        // Records the book id, shows its name when setitem exists and flags the model itself as
        // selected.
        catid = bookModel.getId();
        // No layout of this screen holds a view for setitem, so it can stay unset.
        if (setitem != null) setitem.setText(bookModel.getName());
        bookModel.setSelected(true);
    }

    @Override
    public void onBackPressed() {
        // Each back press dismisses the dialog and resets the title first.
        progressDialog.dismiss();
        DrawerLayout drawer = findViewById(R.id.drawerlayout);
        tvToolbarTitle.setText(AppUtils.getAppTitle());
        // With exactly one back-stack entry the activity finishes instead of popping to an empty
        // container. With any other count, the default handling runs: it pops the top fragment, or
        // finishes when the stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            drawer.closeDrawer(GravityCompat.START);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The submitted text goes to SearchActivity under the AppConstants.KEYWORD extra key.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra(AppConstants.KEYWORD, s);
        startActivity(intent);
        return false;
    }

    @Override
    public void onQueryTextChange(String s) {

    }

    @Override
    public void onSearchViewClosed() {

    }

    @Override
    public void onSearchViewShown() {

    }
}
