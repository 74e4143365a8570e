/*
 * Binds a related-item row: its count and title, a click that hands the bind-time position and
 * model to the delegate, and, outside cache mode, a highlight-quote stat request for the holder's
 * category and the row's id. The request is sent on every bind, including rebinds during
 * scrolling.
 */
package com.valneren.yon.arbavd.ViewHolder.Related;

import android.view.View;
import android.widget.TextView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.RestApiService.IPostStat;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

public class RelatedViewHolder extends CellViewHolder {

    private IRelatedDelegate delegate;
    private TextView relatedCount;
    private TextView relatedTitle;
    private int catId;
    private IRepository repository;
    private IPostStat postStat;

    public RelatedViewHolder(View view, String idString, IRelatedDelegate delegate) {
        super(view);

        // Integer.parseInt throws NumberFormatException for a non-numeric id, so construction
        // fails rather than a later bind.
        this.catId = Integer.parseInt(idString);
        this.delegate = delegate;
        relatedCount = view.findViewById(R.id.related_count);
        relatedTitle = view.findViewById(R.id.related_title);

        repository = Builder.getRepository();
        postStat = Builder.getPostStat();
    }

    @Override
    public void bindingView(ICellModel model, int position) {
        if (!(model instanceof RelatedCellModel)) {
            return;
        }

        RelatedCellModel relatedCellModel = (RelatedCellModel) model;
        relatedCount.setText(relatedCellModel.getCount());
        relatedTitle.setText(relatedCellModel.getTitle());

        itemView.setOnClickListener(view -> {
            delegate.didSelectedRelated(position, relatedCellModel);
        });

        if (isInternetAvailable()) {
            int pID = Integer.parseInt(relatedCellModel.getId());
            postStat.getHighlightQuoteStat(catId, pID);
        }
    }

    /**
     * Treats the network as available whenever the repository is not in cache mode; no
     * connectivity check is made.
     */
    private boolean isInternetAvailable() {
        return !repository.isCacheMode();
    }
}
