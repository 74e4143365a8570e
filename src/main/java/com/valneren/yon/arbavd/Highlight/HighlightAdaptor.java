/*
 * Feeds the repository's highlights to a RecyclerView. It copies the repository list into its own
 * ArrayList at construction and again on refresh, then reports a full data change. Each row's view
 * type comes from its model, and only the highlight type gets a holder, which is wired to the
 * delegate for taps.
 */
package com.valneren.yon.arbavd.Highlight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.Highlight.HighlightCellDelegate;
import com.valneren.yon.arbavd.ViewHolder.Highlight.HighlightViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

import java.util.ArrayList;
import java.util.List;

public class HighlightAdaptor extends RecyclerView.Adapter<CellViewHolder> {
    private final Context context;
    private final HighlightCellDelegate delegate;
    private final IRepository repository;
    /**
     * A private copy, so changes in the repository's list appear only after refresh.
     */
    private List<ICellModel> highlightList;

    public HighlightAdaptor(Context context, HighlightCellDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
        this.repository = Builder.getRepository();
        this.highlightList = new ArrayList<>(this.repository.getHighlightList());
    }

    @NonNull
    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Only the highlight type is inflated here, matched against the type that getItemViewType
        // reads from each model.
        if (CellViewType.HIGHLIGHT == viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.highlight_cell, viewGroup, false);
            return new HighlightViewHolder(view, delegate);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder cellViewHolder, int position) {
        // Binding is left to the holder, which gets the model and its position.
        cellViewHolder.bindingView(this.highlightList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return this.highlightList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.highlightList.get(position).getViewType();
    }

    public void refresh() {
        // The copy is replaced wholesale and a full change is notified, so rows are rebound
        // without per-item change events.
        this.highlightList = new ArrayList<>(this.repository.getHighlightList());

        this.notifyDataSetChanged();
    }
}
