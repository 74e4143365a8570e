/*
 * Shows a paged list of quotes in a RecyclerView with a banner ad, getting pages from the quote
 * API and passing each received list to the QuoteList adapter. When the repository is not in cache
 * mode, onStart requests the first page if the bound list is empty, and the scroll listener
 * requests each following page once the user scrolls down near the end. isLoading stops repeat
 * requests from scrolling and is cleared when a page arrives. In cache mode nothing is fetched; a
 * reachability check runs instead, and its result updates cache mode through
 * checkInternetCallback.
 */
package com.valneren.yon.cebrcpv.Quotes;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Error.IErrorDialog;
import com.valneren.yon.cebrcpv.Error.IErrorDialogCallBack;
import com.valneren.yon.cebrcpv.Evenements.QuoteList;
import com.valneren.yon.cebrcpv.Home.HomePageActivity;
import com.valneren.yon.cebrcpv.Model.QuoteModel;
import com.valneren.yon.cebrcpv.NetworkService.INetworkService;
import com.valneren.yon.cebrcpv.NetworkService.INetworkServiceCallback;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.RestApiService.IQuoteApi;
import com.valneren.yon.cebrcpv.RestApiService.IQuoteCallBack;
import com.valneren.yon.cebrcpv.utils.AdsUtils;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class QuoteFragment extends Fragment implements IQuoteCallBack, IErrorDialogCallBack, INetworkServiceCallback {

    private RecyclerView quotesRecyclerView;
    /**
     * Given to the adapter when it is built; onStart treats an empty list as nothing loaded yet.
     */
    private final List<QuoteModel> bindedQuoteList = new ArrayList<>();
    private QuoteList quoteList;
    /**
     * 1-based. Like bindedQuoteList, it is kept when the view is created again.
     */
    private int page = 1;
    /**
     * Starts the next fetch once the last fully visible row is within 4 of the end, e.g. with 20
     * items, at position 16 or later.
     */
    private final int offsetBeforeFetchNewQuote = 4;
    /**
     * Set true when the scroll listener sends a page request, and cleared by quoteListCallBack or
     * by onStart in cache mode.
     */
    public boolean isLoading;
    private FrameLayout adContainerView;
    private ProgressDialog progressDialog;
    private IErrorDialog errorDialog;
    private IRepository repository;
    private IQuoteApi quoteApi;
    private INetworkService networkService;

    /**
     * The first visible position seen by the previous isScrolledDown call; it starts at 0.
     */
    private int firstVisibleInListview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_quote, container, false);
        repository = Builder.getRepository();
        // Makes this fragment the receiver of every quote API callback, including
        // quoteListCallBack.
        quoteApi = Builder.getQuoteApi(this);
        errorDialog = Builder.getErrorDialog(getContext(), this);
        // checkInternetCallback will run on NetworkService's worker thread, not the UI thread.
        networkService = Builder.getNetworkService(this);

        // Writes to a static view on the home activity, so that activity must have set it before
        // this view is created.
        HomePageActivity.tvToolbarTitle.setText(getResources().getString(R.string.quotes));
        quotesRecyclerView = root.findViewById(R.id.quotes_recycler);
        adContainerView = root.findViewById(R.id.ad_view_container);

        progressDialog = ProgressDialogHelper.createProgressDialog(getContext());

        setupQuoteAdapter();
        setupBannerAds();
        return root;
    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(getActivity(), adContainerView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only an empty list is fetched, so a restart does not append the page again. In cache
        // mode nothing is fetched. Reachability is rechecked, and the result updates cache mode
        // for later loads.
        if (!repository.isCacheMode() && bindedQuoteList.isEmpty()) {
            // isLoading is left false here; only requests sent from the scroll listener set it.
            showProgress();
            quoteApi.getQuoteList(page);
        } else if (repository.isCacheMode()) {
            networkService.checkInternetAvailable();
            loadFinished();
        }
    }


    private void loadFinished() {
        isLoading = false;
    }

    @Override
    public void checkInternetCallback(boolean available) {
        // Passes the result to AppUtils, which updates the repository's cache mode for later
        // onStart and scroll checks.
        AppUtils.setCacheModeWithStatus(repository, available);
    }

    @Override
    public void quoteListCallBack(List<QuoteModel> quoteModelList) {
        // A null list adds nothing, but the progress dialog and isLoading are still cleared so
        // scrolling can send requests again.
        if (quoteModelList != null) {
            quoteList.updateItems(quoteModelList);
        }
        dismissProgress();
        loadFinished();
    }

    @Override
    public void randomQuoteCallback(QuoteModel quoteModel) {
        //do nothing
    }

    @Override
    public void topQuoteCallBack(QuoteModel topQuote) {
        //do nothing
    }

    private void showProgress() {
        // Both guards make showing or dismissing twice do nothing the second time.
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    @Override
    public void addQuote(String quoteId) {
        //do nothing
    }

    @Override
    public void showErrorToast() {
        // Uses the general internet-problem message; OK and cancel do nothing in this fragment.
        errorDialog.showErrorDialog(getString(R.string.internet_problem), getString(R.string.ok));

    }

    @Override
    public void okCallBack() {
        //do nothing
    }

    @Override
    public void cancelCallBack() {
        //do nothing
    }


    private void setupQuoteAdapter() {

        // The adapter gets the quote API as well as the list it displays.
        quoteList = new QuoteList(getContext(), bindedQuoteList, quoteApi);
        quotesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        quotesRecyclerView.setAdapter(quoteList);

        quotesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                boolean isLastVisible = isLastVisible();
                // All four must hold: near the end, no scroll request pending, moving down, and
                // not in cache mode.
                if (isLastVisible && !isLoading && isScrolledDown() && !repository.isCacheMode()) {
                    // page is increased before the request, e.g. after page 1 has loaded, the next
                    // request is for page 2.
                    page = page + 1;
                    quoteApi.getQuoteList(page);
                    // Blocks further scroll requests until quoteListCallBack clears the flag.
                    isLoading = true;
                }
            }
        });
    }

    //It happens when scrolling down and prevent calling rest api when scrolling up
    //no need to call API when scrolling up, because the scrolling down data still on mobile phone memory
    private boolean isScrolledDown() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) quotesRecyclerView.getLayoutManager();
        int curFirstVisible = layoutManager.findFirstVisibleItemPosition();
        // Strictly greater, so both no movement and scrolling up count as not down; the position
        // is stored on every call, so each scroll event is compared with the one before it.
        boolean hasScrolledDown = curFirstVisible > this.firstVisibleInListview;
        this.firstVisibleInListview = curFirstVisible;
        return hasScrolledDown;
    }

    private boolean isLastVisible() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) quotesRecyclerView.getLayoutManager());
        // Returns -1 when no row is fully visible, which passes the check below only if the
        // adapter has at most 3 items.
        int pos = layoutManager.findLastCompletelyVisibleItemPosition();
        int numItems = quotesRecyclerView.getAdapter().getItemCount();

        // E.g. pos 16 with 20 items gives 16 >= 16, so this returns true.
        return (pos >= numItems - offsetBeforeFetchNewQuote);
    }


}
