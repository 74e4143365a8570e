/*
 * Binds a quote cell: it fills book, quote text, username and vote counts from a QuoteModel, then
 * colors fields from the user's own quotes and from the vote state stored in the shared
 * repository. On a quote page the thumbs toggle votes. Each tap sends a request through the quote
 * API, records the vote in the repository, adjusts the model's count in place and repaints the
 * count and tint, and an up vote and a down vote are not left set together. Elsewhere a tap on the
 * top panel only notifies the selection listener.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Quote;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Model.QuoteModel;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.RestApiService.IQuoteApi;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

import java.util.List;

public class QuoteViewHolder extends CellViewHolder {
    private final TextView bookText;
    private final TextView quoteText;
    private final TextView username;
    private final ImageView voteUp;
    private final ImageView voteDown;
    private final TextView voteUpCount;
    private final TextView voteDownCount;
    private final LinearLayout bottom_separator;
    private final LinearLayout top_separator;
    private final ConstraintLayout topQuotePanel;

    private final IQuoteApi quoteApi;
    private final IRepository repository;

    private final OnQuoteSelectedListener quoteSelectedListener;

    /**
     * Ids of the user's own quotes, fetched from the repository once per holder; setupMyQuote
     * tolerates null here.
     */
    private final List<Integer> myQuote;
    private final Context context;
    /**
     * Fixed per holder, it chooses in every bind between vote buttons and panel selection.
     */
    private final boolean isQuotePage;


    public QuoteViewHolder(@NonNull View itemView,
                           @NonNull Context context,
                           @NonNull IQuoteApi quoteApi,
                           OnQuoteSelectedListener onQuoteSelectedListener,
                           boolean isQuotePage) {
        super(itemView);

        this.context = context;
        this.repository = Builder.getRepository();
        this.myQuote = repository.getMyQuote();
        this.quoteApi = quoteApi;
        this.isQuotePage = isQuotePage;
        this.quoteSelectedListener = onQuoteSelectedListener;

        bookText = itemView.findViewById(R.id.booktext);
        quoteText = itemView.findViewById(R.id.quote_text);
        username = itemView.findViewById(R.id.username);
        voteUp = itemView.findViewById(R.id.voteUp);
        voteDown = itemView.findViewById(R.id.voteDown);
        voteUpCount = itemView.findViewById(R.id.voteUpCount);
        voteDownCount = itemView.findViewById(R.id.voteDownCount);

        bottom_separator = itemView.findViewById(R.id.quote_bottom_separator);
        top_separator = itemView.findViewById(R.id.quote_top_separator);
        topQuotePanel = itemView.findViewById(R.id.topQuotePanel);
    }

    @Override
    public void bindingView(ICellModel cellModel, int position) {
        // Models of any other type are ignored, leaving the views as an earlier bind set them.
        if (!(cellModel instanceof QuoteModel))
            return;

        QuoteModel quoteModel = (QuoteModel)cellModel;
        bookText.setText(quoteModel.getBook());
        quoteText.setText(quoteModel.getQuoteText());

        String username = quoteModel.getUsername();
        // Names over 30 characters are cut: a 45-character name shows its first 30, and a name of
        // 30 or fewer is unchanged.
        int maxUsernameLength = 30;
        if (username.length() > maxUsernameLength)
            username = username.substring(0, maxUsernameLength);

        this.username.setText(username);

        voteUpCount.setText(String.valueOf(quoteModel.getVoteUpCount()));
        voteDownCount.setText(String.valueOf(quoteModel.getVoteDownCount()));

        //setup first

        configureSeparatorView(top_separator, View.GONE);
        // The top separator is always hidden and the bottom one shown, so a reused holder gets the
        // same separators on every bind.
        configureSeparatorView(bottom_separator, View.VISIBLE);
        // Gray must be restored before setupMyQuote, which only ever applies the main color;
        // without this a reused holder would keep the highlight of a previous quote.
        restoreFieldColor();
        setupMyQuote(quoteModel.getId());
        // Thumb tints come from the repository rather than the model, so stored votes show again
        // after rebinding.
        setupVoteUpDownColor(quoteModel);

        //setup logic
        if (isQuotePage) {
            // The listeners capture this bind's model, so each rebind replaces them and taps
            // update the quote now shown.
            voteUp.setOnClickListener(v -> {
                tapVoteUp(quoteModel.getId(), quoteModel);
            });
            voteDown.setOnClickListener(v -> {
                tapVoteDown(quoteModel.getId(), quoteModel);
            });
        }
        else {
            // Off the quote page the vote icons get no listeners here, and the panel tap passes no
            // quote data to the listener.
            topQuotePanel.setOnClickListener(v -> {
                quoteSelectedListener.didQuoteSelected();
            });
        }
    }

    private void configureSeparatorView(LinearLayout view, int visibility) {
        view.setVisibility(visibility);
    }

    private void restoreFieldColor() {
        int grayColor = ContextCompat.getColor(context, R.color.graycolor_dark2);
        bookText.setTextColor(grayColor);
        username.setTextColor(grayColor);
    }

    private void setupMyQuote(int id) {
        // Book title and username switch to the main color only when the quote's id is found in
        // the user's own list.
        if (myQuote != null && myQuote.contains((double) id)) {
            int mainColor = ContextCompat.getColor(context, R.color.app_main_color);
            bookText.setTextColor(mainColor);
            username.setTextColor(mainColor);
        }
    }

    private void setupVoteUpDownColor(QuoteModel quoteModel) {
        // Up vote tints main color, down vote dark gray, neutral black; the plus and minus helpers
        // below use the same colors, so taps and rebinds agree.
        if (repository.isVoteUp(quoteModel.getId()))
            voteUp.setColorFilter(ContextCompat.getColor(context, R.color.app_main_color));
        else
            voteUp.setColorFilter(ContextCompat.getColor(context, R.color.blackcolor));

        if (repository.isVoteDown(quoteModel.getId()))
            voteDown.setColorFilter(ContextCompat.getColor(context, R.color.graycolor_dark));
        else
            voteDown.setColorFilter(ContextCompat.getColor(context, R.color.blackcolor));
    }

    /**
     * A tap on an up-voted quote retracts the vote, otherwise the vote is added; any down vote is
     * then retracted. Example: counts up 2, down 5 with a down vote held; tapping up gives up 3,
     * down 4.
     */
    private void tapVoteUp(int quoteId, QuoteModel quoteModel) {
        if (repository.isVoteUp(quoteId))
            voteUpMinus(quoteId, quoteModel);
        else
            voteUpPlus(quoteId, quoteModel);

        if (repository.isVoteDown(quoteId))
            voteDownMinus(quoteId, quoteModel);
    }

    /**
     * Mirror of tapVoteUp for the down vote, retracting an up vote afterwards.
     */
    private void tapVoteDown(int quoteId, QuoteModel quoteModel) {
        if (repository.isVoteDown(quoteId))
            voteDownMinus(quoteId, quoteModel);
        else
            voteDownPlus(quoteId, quoteModel);

        if (repository.isVoteUp(quoteId))
            voteUpMinus(quoteId, quoteModel);
    }

    /**
     * Adds an up vote: the API gets an empty second argument, the repository marks the vote, and
     * the model count rises by one so later binds of this model show it. The local count changes
     * without checking any result of the API call.
     */
    private void voteUpPlus(int quoteId, QuoteModel quoteModel) {
        quoteApi.voteUp(quoteId, "");
        repository.voteUp(quoteId, true);
        quoteModel.setVoteUpCount(quoteModel.getVoteUpCount() + 1);
        voteUpCount.setText(String.valueOf(quoteModel.getVoteUpCount()));
        voteUp.setColorFilter(ContextCompat.getColor(context, R.color.app_main_color));
    }

    /**
     * Retracts an up vote: the same steps with "minus" as the second argument, a decrement, and
     * the tint back to black.
     */
    private void voteUpMinus(int quoteId, QuoteModel quoteModel) {
        quoteApi.voteUp(quoteId, "minus");
        repository.voteUp(quoteId, false);
        quoteModel.setVoteUpCount(quoteModel.getVoteUpCount() - 1);
        voteUpCount.setText(String.valueOf(quoteModel.getVoteUpCount()));
        voteUp.setColorFilter(ContextCompat.getColor(context, R.color.blackcolor));
    }

    /**
     * Adds a down vote, incrementing the count and tinting the thumb dark gray.
     */
    private void voteDownPlus(int quoteId, QuoteModel quoteModel) {
        quoteApi.voteDown(quoteId, "");
        repository.voteDown(quoteId, true);
        quoteModel.setVoteDownCount(quoteModel.getVoteDownCount() + 1);
        voteDownCount.setText(String.valueOf(quoteModel.getVoteDownCount()));
        voteDown.setColorFilter(ContextCompat.getColor(context, R.color.graycolor_dark));
    }

    /**
     * Retracts a down vote, decrementing the count and restoring the black tint.
     */
    private void voteDownMinus(int quoteId, QuoteModel quoteModel) {
        quoteApi.voteDown(quoteId, "minus");
        repository.voteDown(quoteId, false);
        quoteModel.setVoteDownCount(quoteModel.getVoteDownCount() - 1);
        voteDownCount.setText(String.valueOf(quoteModel.getVoteDownCount()));
        voteDown.setColorFilter(ContextCompat.getColor(context, R.color.blackcolor));
    }
}
