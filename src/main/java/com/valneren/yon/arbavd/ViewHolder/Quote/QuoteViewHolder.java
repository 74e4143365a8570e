/*
 * Binds one quote row: book, quote text, a username cut to 30 characters and both vote counts,
 * coloured from the shared repository. On the quote page, vote taps toggle a vote through the
 * remote API, the repository's vote flags and the model's counts at once, so an up and a down vote
 * do not stand together after a tap. Elsewhere a tap on the top panel only notifies the listener.
 * The list of the user's own quote ids is read from the repository once, in the constructor.
 */
package com.valneren.yon.arbavd.ViewHolder.Quote;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Model.QuoteModel;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.RestApiService.IQuoteApi;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

import java.util.List;

public class QuoteViewHolder extends CellViewHolder {

    private IQuoteApi quoteApi;
    private IRepository repository;
    private TextView bookText;
    private TextView quoteText;
    private TextView username;
    private ImageView voteUp;
    private ImageView voteDown;
    private TextView voteUpCount;
    private TextView voteDownCount;
    private LinearLayout bottom_separator;
    private LinearLayout top_separator;
    /**
     * Ids of the user's own quotes, fetched once at construction and reused on every bind; may be
     * null, which setupMyQuote tolerates.
     */
    private List<Integer> myQuote;
    /**
     * Fixed per holder; decides in bindingView whether the vote icons or the top panel get a click
     * listener.
     */
    private boolean isQuotePage;
    private Context context;
    private ConstraintLayout topQuotePanel;
    private OnQuoteSelectedListener quoteSelectedListener;

    public QuoteViewHolder(View view, Context context, IQuoteApi quoteApi, OnQuoteSelectedListener quoteSelectedListener, boolean isQuotePage) {
        super(view);

        this.context = context;
        repository = Builder.getRepository();
        myQuote = repository.getMyQuote();

        this.quoteApi = quoteApi;
        this.isQuotePage = isQuotePage;
        this.quoteSelectedListener = quoteSelectedListener;

        bookText = view.findViewById(R.id.booktext);
        quoteText = view.findViewById(R.id.quote_text);
        username = view.findViewById(R.id.username);
        voteUp = view.findViewById(R.id.voteUp);
        voteDown = view.findViewById(R.id.voteDown);
        voteUpCount = view.findViewById(R.id.voteUpCount);
        voteDownCount = view.findViewById(R.id.voteDownCount);
        bottom_separator = view.findViewById(R.id.quote_bottom_separator);
        top_separator = view.findViewById(R.id.quote_top_separator);
        topQuotePanel = view.findViewById(R.id.topQuotePanel);
    }

    @Override
    public void bindingView(ICellModel model, int position) {
        if (!(model instanceof QuoteModel)) {
            return;
        }

        final QuoteModel qModel = (QuoteModel) model;
        bookText.setText(qModel.getBook());
        String quoteTextString = qModel.getQuoteText();
        quoteText.setText(quoteTextString);

        String usernameString = qModel.getUsername();
        // Truncates longer names: a 45-character name shows its first 30 characters, while one of
        // exactly 30 is kept whole.
        int maxLengthOfUsername = 30;
        if (usernameString.length() > maxLengthOfUsername)
            usernameString = usernameString.substring(0, maxLengthOfUsername);
        username.setText(usernameString);
        voteUpCount.setText(String.valueOf(qModel.getVoteUpCount()));
        voteDownCount.setText(String.valueOf(qModel.getVoteDownCount()));

        // Separator visibility is set on every bind so a reused row never keeps an earlier state:
        // top hidden, bottom shown.
        configureSeparatorView(top_separator, View.GONE);
        configureSeparatorView(bottom_separator, View.VISIBLE);

        // Must run before setupMyQuote: rows are recycled, so without resetting to gray a row that
        // once showed the user's quote would stay highlighted for another quote.
        restoreFieldColor();
        setupMyQuote(qModel.getId());
        setupVoteUpDownColor(qModel);

        // Listeners are replaced on each bind so the lambdas capture the model now shown, not one
        // from a recycled row.
        if (this.isQuotePage) {
            voteUp.setOnClickListener(view -> {
                tapVoteUp(qModel.getId(), qModel);
            });

            voteDown.setOnClickListener(view -> {
                tapVoteDown(qModel.getId(), qModel);
            });
        } else {
            topQuotePanel.setOnClickListener(view -> {
                quoteSelectedListener.didQuoteSelected();
            });
        }
    }

    private void configureSeparatorView(LinearLayout v, int visibility) {
        v.setVisibility(visibility);
    }

    private void restoreFieldColor() {
        int color = ContextCompat.getColor(context, R.color.graycolor_dark2);
        bookText.setTextColor(color);
        username.setTextColor(color);
    }

    private void setupMyQuote(int quoteID) {
        if (myQuote != null && myQuote.contains((double) quoteID)) {
            int color = ContextCompat.getColor(context, R.color.app_main_color);
            bookText.setTextColor(color);
            username.setTextColor(color);
        }
    }

    private void setupVoteUpDownColor(QuoteModel qModel) {
        // Restores icon tints from the stored vote flags, so a rebound row shows earlier votes;
        // down votes use dark gray, not the main colour.
        if (repository.isVoteUp(qModel.getId())) {
            voteUp.setColorFilter(ContextCompat.getColor(context, R.color.app_main_color));
        } else {
            voteUp.setColorFilter(ContextCompat.getColor(context, R.color.blackcolor));
        }

        if (repository.isVoteDown(qModel.getId())) {
            voteDown.setColorFilter(ContextCompat.getColor(context, R.color.graycolor_dark));
        } else {
            voteDown.setColorFilter(ContextCompat.getColor(context, R.color.blackcolor));
        }
    }

    //MARK: TAP ********************************
    private void tapVoteUp(int quoteID, QuoteModel qModel) {
        // Toggles the up vote, then clears any down vote so only one can stand: with no up vote
        // and an existing down vote, a tap runs voteUpPlus (up count +1) and then voteDownMinus
        // (down count -1).
        if (repository.isVoteUp(quoteID)) {
            voteUpMinus(quoteID, qModel);
        }
        else {
            voteUpPlus(quoteID, qModel);
        }

        if (repository.isVoteDown(quoteID)) {
            voteDownMinus(quoteID, qModel);
        }
    }

    private void tapVoteDown(int quoteID, QuoteModel qModel) {
        // Mirror of tapVoteUp: toggles the down vote, then withdraws an up vote if one is
        // recorded.
        if (repository.isVoteDown(quoteID)) {
            voteDownMinus(quoteID, qModel);
        }
        else {
            voteDownPlus(quoteID, qModel);
        }

        if (repository.isVoteUp(quoteID)) {
            voteUpMinus(quoteID, qModel);
        }
    }

    //MARK: PLUS or MINUS ********************************
    private void voteUpPlus(int quoteID, QuoteModel qModel) {
        // An empty action string adds the vote, while the minus variants send minus to withdraw
        // it; the API call, repository flag, count and tint change together.
        quoteApi.voteUp(quoteID, "");

        repository.voteUp(quoteID, true);

        // Mutates the model itself so the count stays right when the row is rebound after
        // scrolling, since bindingView reads it back.
        qModel.setVoteUpCount(qModel.getVoteUpCount() + 1);
        voteUpCount.setText(String.valueOf(qModel.getVoteUpCount()));
        voteUp.setColorFilter(ContextCompat.getColor(context, R.color.app_main_color));
    }

    private void voteUpMinus(int quoteID, QuoteModel qModel) {
        quoteApi.voteUp(quoteID, "minus");

        repository.voteUp(quoteID, false);

        qModel.setVoteUpCount(qModel.getVoteUpCount() - 1);
        voteUpCount.setText(String.valueOf(qModel.getVoteUpCount()));
        voteUp.setColorFilter(ContextCompat.getColor(context, R.color.blackcolor));
    }

    private void voteDownPlus(int quoteID, QuoteModel qModel) {
        quoteApi.voteDown(quoteID, "");

        repository.voteDown(quoteID, true);

        qModel.setVoteDownCount(qModel.getVoteDownCount() + 1);
        voteDownCount.setText(String.valueOf(qModel.getVoteDownCount()));
        voteDown.setColorFilter(ContextCompat.getColor(context, R.color.graycolor_dark));
    }

    private void voteDownMinus(int quoteID, QuoteModel qModel) {
        quoteApi.voteDown(quoteID, "minus");

        repository.voteDown(quoteID, false);

        qModel.setVoteDownCount(qModel.getVoteDownCount() - 1);
        voteDownCount.setText(String.valueOf(qModel.getVoteDownCount()));
        voteDown.setColorFilter(ContextCompat.getColor(context, R.color.blackcolor));
    }
}
