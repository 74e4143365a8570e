/*
 * Shows quotes in a RecyclerView using the quote layout, one QuoteViewHolder per row. Each holder
 * receives the context and the quote API. updateItems appends to the caller's list in place and
 * redraws everything.
 */
package com.valneren.yon.cebrcpv.Evenements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Model.QuoteModel;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.RestApiService.IQuoteApi;
import com.valneren.yon.cebrcpv.ViewHolder.Quote.QuoteViewHolder;

import java.util.List;

public class QuoteList extends RecyclerView.Adapter<QuoteViewHolder> {

    private final List<QuoteModel> quoteModels ;
    private final Context context;
    private final IQuoteApi quoteApi;

    public QuoteList(Context context, List<QuoteModel> quoteModels,IQuoteApi quoteApi) {
        this.context = context;
        this.quoteModels = quoteModels;
        this.quoteApi = quoteApi;
    }


    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.quote,parent,false);
        // Every holder gets the same quoteApi, along with the fixed null and true arguments.
        return new QuoteViewHolder(v,context,quoteApi,null,true);
    }

    @Override
    public void onBindViewHolder(QuoteViewHolder holder, int position) {
        holder.bindingView(quoteModels.get(position),position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if(quoteModels != null) {
            return quoteModels.size();
        }
        return 0;
    }

    public void updateItems(List<QuoteModel> quotes){
        // Appends rather than replaces: 10 quotes plus 5 new gives 15 rows, and the caller's list
        // changes too.
        quoteModels.addAll(quotes);
        notifyDataSetChanged();
    }
}
