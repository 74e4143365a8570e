/*
 * Shows a paged list of quotes in a RecyclerView backed by bindedQuoteList, with a banner ad in
 * its container. Outside cache mode, onStart requests the current page when the list is empty.
 * Scrolling down near the end requests the next page, and isLoading blocks a second request until
 * quoteListCallBack arrives. In cache mode no pages are fetched; onStart instead starts a
 * reachability check, and its result goes to AppUtils to set the cache mode.
 */
package com.valneren.yon.arbavd.Quotes;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Error.IErrorDialog;
import com.valneren.yon.arbavd.Error.IErrorDialogCallBack;
import com.valneren.yon.arbavd.Evenements.QuoteList;
import com.valneren.yon.arbavd.Home.HomePageActivity;
import com.valneren.yon.arbavd.Model.QuoteModel;
import com.valneren.yon.arbavd.NetworkService.INetworkService;
import com.valneren.yon.arbavd.NetworkService.INetworkServiceCallback;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.RestApiService.IQuoteApi;
import com.valneren.yon.arbavd.RestApiService.IQuoteCallBack;
import com.valneren.yon.arbavd.utils.AdsUtils;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Quote Fragment.
 * Displays quotes given by quoteApi.
 * This fragment will decide wether to use network or cache loading.
 *
 */
public class QuoteFragment extends Fragment implements IQuoteCallBack,
        IErrorDialogCallBack,INetworkServiceCallback{

    private QuoteList quoteList;
    /**
     * Shared with the QuoteList adapter and kept across view recreation, so onStart uses it to
     * decide whether a first page is needed.
     */
    private final List<QuoteModel> bindedQuoteList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private IRepository repository;
    private RecyclerView quotesRecyclerView;
    private IQuoteApi quoteApi;
    private IErrorDialog errorDialog;
    /**
     * One-based page number for getQuoteList. It is incremented before each scroll-triggered
     * request. Like bindedQuoteList, it is kept when the view is created again.
     */
    private int page = 1;
    private FrameLayout adContainerView;
    private INetworkService networkService;
    /**
     * Last first-visible position seen by isScrolledDown, used to tell downward from upward
     * scrolling.
     */
    private int firstVisibleInListview;
    /**
     * A fetch starts once the last fully visible item is within four positions of the end.
     */
    private final int offsetBeforeFetchNewQuote = 4;
    /**
     * Set when a scroll fetch starts and cleared when a list arrives or when onStart finds cache
     * mode. This allows one scroll request at a time.
     */
    public boolean isLoading ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote, container, false);

        repository = Builder.getRepository();
        quoteApi = Builder.getQuoteApi(this);
        errorDialog = Builder.getErrorDialog(getContext(),this);
        networkService = Builder.getNetworkService(this);

        // Writes a static toolbar field on the host activity, so tvToolbarTitle must already exist
        // when this view is created.
        HomePageActivity.tvToolbarTitle.setText(getResources().getString(R.string.quotes));

        quotesRecyclerView = view.findViewById(R.id.quotes_recycler);
        adContainerView = view.findViewById(R.id.ad_view_container);

        progressDialog = ProgressDialogHelper.createProgressDialog(getContext());
        setupQuoteAdapter();

        setupBannerAds();
        return view;

    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(getActivity(),adContainerView);

    }


    @Override
    public void onStart() {
        super.onStart();
        //if not on cache mode, load quotes; otherwise check whether internet is back
        if(!repository.isCacheMode() && bindedQuoteList.isEmpty()){
            showProgress();
            // Only an empty list is requested, so a restart does not append the page again.
            quoteApi.getQuoteList(page);

        }else if(repository.isCacheMode()) {
            // The check replies on a worker thread. loadFinished clears isLoading so scrolling can
            // fetch again once cache mode ends.
            networkService.checkInternetAvailable();
            loadFinished();
        }

    }

    private void loadFinished() {
        isLoading = false;
    }

    private void showProgress() {
        if(progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * setupQuoteAdapter
     * setup the Quote adapter
     */
    private void setupQuoteAdapter(){
        quoteList = new QuoteList(getContext(),bindedQuoteList,quoteApi);
        quotesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        quotesRecyclerView.setAdapter(quoteList);

        quotesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Because of short-circuiting, isScrolledDown and its update of
                // firstVisibleInListview run only when the end is near and nothing is loading.
                if (isLastVisible() && !isLoading && isScrolledDown() && !repository.isCacheMode()) {
                    // Pre-increment means the first scroll fetch asks for page 2 after onStart
                    // loaded page 1.
                    quoteApi.getQuoteList(++page);
                    isLoading = true;
                }
            }
        });
    }

    private boolean isScrolledDown() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) quotesRecyclerView.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // The comparison is strict, so an unchanged first position counts as not scrolling down.
        boolean isScrolledDown = (firstVisible > firstVisibleInListview);
        firstVisibleInListview = firstVisible;
        return (isScrolledDown);
    }

    private boolean isLastVisible() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) quotesRecyclerView.getLayoutManager();
        int pos = layoutManager.findLastCompletelyVisibleItemPosition();
        int numItems = quotesRecyclerView.getAdapter().getItemCount();
        // With 20 items the threshold is 16, so a last fully visible position of 16 or more
        // triggers a fetch. With three items the threshold is -1, so even no fully visible item
        // (-1) passes.
        return (pos >= numItems - offsetBeforeFetchNewQuote);
    }


    @Override
    public void checkInternetCallback(boolean isInternetAvailable) {
        // Runs on NetworkService's worker thread; the reachability result is passed to AppUtils
        // together with the repository.
        AppUtils.setCacheModeWithStatus(repository,isInternetAvailable);
    }

    @Override
    public void addQuote( String quoteId) {
        //NOT used
    }

    @Override
    public void quoteListCallBack(List<QuoteModel> quoteList) {

        // A null list leaves the items unchanged, but the progress dialog and loading flag are
        // still cleared so later scrolls can try again.
        if (quoteList != null) {
            this.quoteList.updateItems(quoteList);
        }
        dismissProgress();
        loadFinished();
    }

    @Override
    public void randomQuoteCallback(QuoteModel quote) {
        //NOT used
    }

    @Override
    public void topQuoteCallBack(QuoteModel quote) {
        //NOT used
    }

    @Override
    public void showErrorToast() {
        // Failures from quoteApi arrive here and show the internet-problem message; its OK
        // callback does nothing in this fragment.
        errorDialog.showErrorDialog(getString(R.string.internet_problem),getString(R.string.ok));
    }

    @Override
    public void okCallBack() {
        //NOT used
    }

    @Override
    public void cancelCallBack() {
        //NOT used
    }
}
