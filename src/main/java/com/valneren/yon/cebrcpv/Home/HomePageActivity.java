/*
 * Hosts the app's main screen, which has a toolbar, a side drawer of menu rows and a fragment area
 * whose content LoadFragmentHelper swaps in. onCreate runs initialize, which picks the first
 * fragment from the launch extras, wires each drawer row to a page and colors the views from
 * values kept in SharedObjects. The quotes, favorites, categories and highlights rows first show a
 * loaded interstitial when ads are on, parking the target page in pageAfterAd so the ad listener
 * opens it once the ad closes. Submitted searches go to SearchActivity, and the options menu can
 * restart at SplashActivity to change version.
 */
package com.valneren.yon.cebrcpv.Home;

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
import android.view.View;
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

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.DailyReading.DailyReadingFragment;
import com.valneren.yon.cebrcpv.Favorite.FavoriteFragment;
import com.valneren.yon.cebrcpv.Highlight.HighlightFragment;
import com.valneren.yon.cebrcpv.Quotes.QuoteFragment;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.Search.SearchActivity;
import com.valneren.yon.cebrcpv.SplashActivity;
import com.valneren.yon.cebrcpv.ViewHolder.BooksHorizontal.BookHorizontalAdaptor;
import com.valneren.yon.cebrcpv.utils.AdsUtils;
import com.valneren.yon.cebrcpv.utils.AppConstants;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.LoadFragmentHelper;
import com.valneren.yon.cebrcpv.utils.SharedObjects;
import com.valneren.yon.cebrcpv.utils.WindowHelper;
import com.claudiodegio.msv.MaterialSearchView;
import com.claudiodegio.msv.OnSearchViewListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends AppCompatActivity implements ItemClickListener<NavigationDrawerModel>, BookHorizontalAdaptor.OnBooksSelectedListener, OnSearchViewListener {

    /**
     * Static, so it is shared by every instance, and each initialize call rebinds it to the newest
     * screen's title view; handlers and onBackPressed reset its text.
     */
    public static TextView tvToolbarTitle;
    ImageView ivLogo;
    String catid;
    TextView setitem;
    ImageView ivBack;
    LinearLayout llDailyReading;
    LinearLayout llQuotes;
    LinearLayout llFavs;
    LinearLayout llAllBooks;
    LinearLayout llFaq;
    LinearLayout llHighlight;
    LinearLayout llHome;
    LinearLayout llSharing;
    LinearLayout lldrawer;
    RecyclerView rvNavigation;
    ImageView ivHome;
    private MaterialSearchView mSearchView;
    TextView tvHome;
    ImageView ivDailyReading;
    TextView tvDailyReading;
    ImageView ivQuoteMenu;
    TextView tvQuoteMenu;
    ImageView ivFavMenu;
    TextView tvFavMenu;
    ImageView ivHighlightMenu;
    TextView tvHighlightMenu;
    ImageView ivCat;
    TextView tvCat;
    ImageView ivShare;
    TextView tvShare;

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    ProgressDialog progressDialog;
    SharedObjects sharedObjects;
    InterstitialAd mInterstitialAd;
    /**
     * Page to open once the interstitial closes; each menu click that shows the ad sets this just
     * before calling show().
     */
    private Runnable pageAfterAd;
    private Analytic analytic;
    private IRepository repository;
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
        AppUtils.loadImage(this, sharedObjects.getLogo(), ivLogo);
        analytic = Builder.createAnalytic(this);
        repository = Builder.getRepository();
        WindowHelper.setupWindowView(this, sharedObjects);
        // The result is ignored here: when offline the call only shows the no-connection dialog,
        // and setup goes on either way.
        isNetworkConnectionAvailable();

        // A launch carrying QuoteFragment=true opens the quotes page; any other launch opens the
        // main page.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("QuoteFragment")) {
            if (bundle.getBoolean("QuoteFragment")) {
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

        // The toggle's own indicator is disabled just below, so the toolbar navigation click
        // listener set next decides when the drawer opens or closes.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerLayout = findViewById(R.id.drawerlayout);

        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the drawer: if any part of it is visible, even mid-slide, it is closed;
                // otherwise it opens.
                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else drawerLayout.openDrawer(GravityCompat.START);

            }
        });
        // Runs after the listener and indicator setting are in place, so the toggle matches the
        // drawer's current state.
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
        // Submitted queries come back to this activity's onQueryTextSubmit.
        mSearchView.setOnSearchViewListener(this);

        // Has to run before any row can be clicked, since the row handlers below read
        // mInterstitialAd.isLoaded().
        setupInterstitialAds();

        // Logs the click, restores the app title, closes the drawer and shows a new MainFragment;
        // this row never shows an ad.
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
        // The favorites, categories and highlights rows follow the same pattern: with ads on and
        // an interstitial loaded, the page goes into pageAfterAd and is opened by onAdClosed;
        // otherwise it opens at once. The analytics event is logged in both cases.
        llQuotes.setOnClickListener(view -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            if (AdsUtils.isShowAds() && mInterstitialAd.isLoaded()) {
                pageAfterAd = this::goToQuotePage;
                mInterstitialAd.show();
            } else {
                goToQuotePage();
            }
            analytic.logGoToQuote("homeMenu");
        });
        llFavs.setOnClickListener(view -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            if (AdsUtils.isShowAds() && mInterstitialAd.isLoaded()) {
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
        // Only resets the title and closes the drawer; it opens no page.
        llFaq.setOnClickListener(v -> {
            tvToolbarTitle.setText(AppUtils.getAppTitle());
            drawerLayout.closeDrawer(GravityCompat.START);
        });
        llSharing.setOnClickListener(v -> {
            analytic.logClickShareMenuItem();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text ends with this app's package name, read at runtime.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            sendIntent.setType("text/plain");
            // The chooser lets the user pick which app to share with, and it is titled with the
            // app name.
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
        });

        // ivBack serves as the drawer button here: its icon becomes the menu icon and a tap only
        // opens the drawer.
        ivBack.setImageResource(R.drawable.menuicon);
        ivBack.setOnClickListener(view -> {
            drawerLayout.openDrawer(GravityCompat.START);


        });
        // Tapping the title returns to a new MainFragment without touching the drawer or the title
        // text.
        tvToolbarTitle.setOnClickListener(v -> {
            loadFragment(new MainFragment());
        });

        // initComponent builds progressDialog, which onBackPressed dismisses, so it has to run
        // during setup.
        initComponent();
        setColorTheme();
        // Runs once per onCreate, so the count also grows when the system recreates the activity.
        repository.increaseAppLaunchCount();

    }

    private void goToCategoryPage() {

        loadFragment(new AllBookFragment());
    }

    private void goToHighlightPage() {

        loadFragment(new HighlightFragment());
    }

    /**
     * Creates the interstitial and starts its first load. After each close, the listener first
     * requests the next ad, so a later menu click can find one loaded, and then opens the page
     * stored in pageAfterAd.
     */
    private void setupInterstitialAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertatial_ad_id));
        loadInterstitialAds();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAds();
                pageAfterAd.run();
            }
        });

    }

    /**
     * Finishing after the start means Back from SplashActivity does not return to this screen.
     */
    private void goToSelectVersionPage() {

        Intent intent = new Intent(HomePageActivity.this, SplashActivity.class);
        intent.putExtra("CHANGEVERSION", "CHANGEVERSION");
        this.startActivity(intent);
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

    private void loadInterstitialAds() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The colors arrive as strings and go through Color.parseColor, which accepts forms like
     * "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on anything else. For example,
     * "#1E88E5" becomes 0xFF1E88E5, with full alpha. The header color tints the toolbar and the
     * drawer rows, and the primary color tints the drawer background, the menu button and the
     * title.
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
     * Checks nothing itself: it only shows a dialog asking the user to go online. The message is
     * centered after show(), once the dialog's views exist.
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

        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
    }

    /**
     * Connected means an active network is present and reports itself connected, and no active
     * network counts as offline. The offline path also shows the dialog as a side effect.
     */
    public boolean isNetworkConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) {
            Log.d("Network", "Connected");
            return true;
        } else {
            checkNetworkConnection();
            Log.d("Network", "Not Connected");
            return false;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // setMenuItem ties the search view to the toolbar's search item.
        getMenuInflater().inflate(R.menu.home, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        mSearchView.setMenuItem(item);

        EditText editText = mSearchView.findViewById(R.id.ed_search_text);

        // Enter submits the typed text as a query on key down only, so one press searches once.
        // Returning true consumes the key so the field does not insert a newline or act on it
        // itself.
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // The cast assumes the search field is an AppCompatEditText.
                AppCompatEditText edSearch = (AppCompatEditText) v;
                String query = edSearch.getText().toString();
                mSearchView.setQuery(query, true);
                return true;
            }
            return false;
        });

        // Returning true lets the inflated menu be displayed.
        return true;
    }

    /**
     * The search item is consumed with no action of its own. Change-version logs the click and
     * leaves for SplashActivity. Any other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        if (item.getItemId() == R.id.action_search) {
            // search action
            return true;
        } else if (item.getItemId() == R.id.action_change_version) {
            analytic.logChangeVersionMenuItem();
            goToSelectVersionPage();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The dialog cannot be cancelled, so neither Back nor an outside tap closes it, and code must
     * dismiss it.
     */
    private void ProgressDialogSetup() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
    }

    private void initComponent() {
        ProgressDialogSetup();

        // With nested scrolling off, the drawer list does not take part in a parent's nested
        // scroll.
        rvNavigation.setLayoutManager(new LinearLayoutManager(this));
        rvNavigation.setNestedScrollingEnabled(false);


    }

    private void loadFragment(Fragment fragment) {
        LoadFragmentHelper.loadFragment(this, fragment);
    }

    @Override
    public void onItemClicked(int position, BookModel model) {

        // Marks the entry as selected only while the drawer is open and ignores clicks made with
        // it closed. position indexes mNavigationList, so it must be below that list's size.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            mNavigationList.get(position).setSelected(true);


        }

    }

    @Override
    public void didSelectBook(int position, BookModel model) {

        // Stores the chosen book's id and marks the model itself as selected, changing it in
        // place.
        catid = model.getId();

        // No layout of this screen holds a view for setitem, so it can stay unset.
        if (setitem != null) {
            setitem.setText(model.getName());
        }

        model.setSelected(true);

    }

    @Override
    public void onBackPressed() {
        // Every Back press dismisses the dialog and resets the title. With exactly one back-stack
        // entry, the drawer closes and the activity finishes; with none or more than one, the
        // default handling runs.
        progressDialog.dismiss();
        // This local shadows the drawerLayout field.
        DrawerLayout drawerLayout = findViewById(R.id.drawerlayout);
        tvToolbarTitle.setText(AppUtils.getAppTitle());
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            drawerLayout.closeDrawer(GravityCompat.START);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSearchViewShown() {
    }

    @Override
    public void onSearchViewClosed() {
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Passes the submitted text to SearchActivity under AppConstants.KEYWORD.
        Intent intent = new Intent(HomePageActivity.this, SearchActivity.class);
        intent.putExtra(AppConstants.KEYWORD, s);
        startActivity(intent);
        return false;
    }

    @Override
    public void onQueryTextChange(String s) {

    }
}
