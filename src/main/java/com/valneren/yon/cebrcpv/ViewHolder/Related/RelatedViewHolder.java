/*
 * Binds a related-post row with its count and title and forwards taps to the delegate with the
 * bound position and model. Unless the repository is in cache mode, each bind also asks the
 * post-stat service for the highlight-quote stat of this post in the holder's category.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Related;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.RestApiService.IPostStat;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

public class RelatedViewHolder extends CellViewHolder {
    private final TextView relatedCount;
    private final TextView relatedTitle;

    private final IRepository repository;
    private final IPostStat postStat;
    private final int catId;

    private IRelatedDelegate delegate;

    public RelatedViewHolder(@NonNull View itemView,
                             @NonNull String catId,
                             @NonNull IRelatedDelegate onRelatedSelected) {
        super(itemView);

        // The category id arrives as a string and is parsed once; a non-numeric value throws
        // NumberFormatException here.
        this.catId = Integer.parseInt(catId);
        this.delegate = onRelatedSelected;

        relatedCount = itemView.findViewById(R.id.related_count);
        relatedTitle = itemView.findViewById(R.id.related_title);

        repository = Builder.getRepository();
        postStat = Builder.getPostStat();
    }

    @Override
    public void bindingView(ICellModel cellModel, int position) {
        if (!(cellModel instanceof RelatedCellModel))
            return;

        RelatedCellModel cell = (RelatedCellModel)cellModel;
        relatedCount.setText(cell.getCount());
        relatedTitle.setText(cell.getTitle());
        // The position is captured at bind time and passed to the delegate unchanged.
        itemView.setOnClickListener(v -> delegate.didSelectedRelated(position, cell));

        // Runs on every bind, so a row scrolled back into view requests the stat again; the post
        // id string is parsed to an int first.
        if (isInternetAvailable()) {
            int postId = Integer.parseInt(cell.getId());
            postStat.getHighlightQuoteStat(catId, postId);
        }
    }

    private boolean isInternetAvailable() {
        return !repository.isCacheMode();
    }
}
