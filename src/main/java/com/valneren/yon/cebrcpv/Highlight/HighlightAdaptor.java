/*
 * Adapter that lists the repository's highlights, with each model choosing its own view type and
 * each row bound through a holder that reports taps to the supplied delegate. It keeps a private
 * copy of the repository list, so repository changes appear only after refresh replaces the copy
 * and notifies the view.
 */
package com.valneren.yon.cebrcpv.Highlight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.Highlight.HighlightCellDelegate;
import com.valneren.yon.cebrcpv.ViewHolder.Highlight.HighlightViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

import java.util.ArrayList;
import java.util.List;

public class HighlightAdaptor extends RecyclerView.Adapter<CellViewHolder> {
    private final Context context;
    private final HighlightCellDelegate delegate;
    private final IRepository repository;
    private List<ICellModel> highlightList;

    public HighlightAdaptor(Context context, HighlightCellDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
        repository = Builder.getRepository();
        // Copied into a new list so the adapter's size and positions stay fixed between refreshes,
        // whatever later happens to the repository's own list.
        highlightList = new ArrayList<>(repository.getHighlightList());
    }

    @NonNull
    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the HIGHLIGHT view type gets a holder, inflated from highlight_cell and wired to
        // the delegate.
        if (CellViewType.HIGHLIGHT == viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.highlight_cell, parent, false);
            return new HighlightViewHolder(itemView, delegate);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
        holder.bindingView(highlightList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return highlightList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return highlightList.get(position).getViewType();
    }

    /**
     * Replaces the whole list and redraws every row; the fragment calls this from onResume.
     */
    public void refresh(){
        this.highlightList = new ArrayList<>(repository.getHighlightList());
        notifyDataSetChanged();
    }
}
