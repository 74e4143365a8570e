/*
 * Shows quote models in a RecyclerView using the quote layout, one QuoteViewHolder per row, each
 * given the same quote api. New quotes come in through updateItems, which grows the held list in
 * place and redraws every row.
 */
package com.valneren.yon.arbavd.Evenements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Model.QuoteModel;
import com.valneren.yon.arbavd.RestApiService.IQuoteApi;
import com.valneren.yon.arbavd.ViewHolder.Quote.QuoteViewHolder;

import java.util.List;

public class QuoteList extends RecyclerView.Adapter<QuoteViewHolder> {

    private final Context context;
    private final List<QuoteModel> quoteModels;
    private final IQuoteApi quoteApi;

    public QuoteList(Context context, List<QuoteModel> quoteModels, IQuoteApi apiDelegate) {
        this.context = context;
        this.quoteModels = quoteModels;
        this.quoteApi = apiDelegate;
    }

    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quote, viewGroup, false);
        // Every holder gets the shared api along with the same fixed null and true arguments.
        QuoteViewHolder holder = new QuoteViewHolder(view, context, quoteApi, null, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(QuoteViewHolder quoteViewHolder, int position) {
        quoteViewHolder.bindingView(quoteModels.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        if (quoteModels != null) {
            return quoteModels.size();
        }
        return 0;
    }

    public void updateItems(List<QuoteModel> quoteModels) {
        // Appends and never replaces, so ten held quotes plus five new ones give fifteen rows; the
        // list passed to the constructor grows as well.
        this.quoteModels.addAll(quoteModels);
        notifyDataSetChanged();
    }
}
