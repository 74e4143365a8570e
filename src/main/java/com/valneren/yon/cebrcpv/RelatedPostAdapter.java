/*
 * RecyclerView adapter that lists related posts as rows with a title and a count, coloured from
 * SharedObjects. Binding a row renders the HTML title, sets the count and its colours, and
 * forwards taps to the selection listener. When the repository isn't in cache mode, binding also
 * reports a stat for the post under the adapter's category id. The listener must be set before any
 * row is tapped.
 */
package com.valneren.yon.cebrcpv;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.RestApiService.IPostStat;
import com.valneren.yon.cebrcpv.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.SharedObjects;

import java.util.ArrayList;

public class RelatedPostAdapter extends RecyclerView.Adapter<RelatedPostAdapter.RecyclerVH> {
    ArrayList<RelatedCellModel> arrCustomlist;
    Context c;
    /**
     * Not set in the constructor; each new RecyclerVH assigns it, and onBindViewHolder reads it,
     * which works because a holder is always created before it is bound.
     */
    SharedObjects sharedObjects;
    private LayoutInflater inflater;
    private IRepository repository;
    private IPostStat postStat;
    /**
     * Category id sent with every stat report.
     */
    private int catId;

    OnRelatedNewsSelectedListner relatedNewsSelectedListner;

    public void setRelatedNewsSelectedListner(OnRelatedNewsSelectedListner relatedNewsSelectedListner) {
        this.relatedNewsSelectedListner = relatedNewsSelectedListner;
    }

    public RelatedPostAdapter(Context c, ArrayList<RelatedCellModel> arrCustomlist, final int mCatId) {
        this.c = c;
        this.arrCustomlist = arrCustomlist;
        this.inflater = LayoutInflater.from(c);
        this.catId = mCatId;
        // Shared repository from Builder, asked only whether cache mode is on.
        repository = Builder.getRepository();
        postStat = Builder.getPostStat();
    }

    @Override
    public RecyclerVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(c).inflate(R.layout.related_content_cell, parent, false);

        return new RecyclerVH(view);

    }

    @Override
    public void onBindViewHolder(RecyclerVH holder, int position) {

        final RelatedCellModel model = arrCustomlist.get(position);
        holder.txttitle.setText(Html.fromHtml(model.getTitle()));
        holder.tvCount.setText(model.getCount());

        // Colours are parsed from stored hex strings, so a malformed value makes parseColor throw.
        AppUtils.setBackgroundToTextView(holder.tvCount, Color.parseColor(sharedObjects.getPrimaryColor()));
        holder.tvCount.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fails with a NullPointerException if no listener was set; the position is the
                // one captured at bind time.
                relatedNewsSelectedListner.setOnRelatedNewsSelectedListner(position, model);
            }
        });
        if (isInternetAvailable()) {
            // The model id must be a numeric string, or parseInt throws NumberFormatException.
            int mainPostId = Integer.parseInt(model.getId());
            // Runs on every bind, so a row scrolled back into view reports again.
            postStat.getHighlightQuoteStat(catId, mainPostId);
        }
    }

    @Override
    public int getItemCount() {
        return arrCustomlist.size();
    }


    public class RecyclerVH extends RecyclerView.ViewHolder {
        TextView txttitle;
        TextView tvCount;

        public RecyclerVH(View vi) {
            super(vi);
            // Each holder replaces the adapter-wide SharedObjects with a new one built from the
            // adapter's context.
            sharedObjects = new SharedObjects(c);
            txttitle = vi.findViewById(R.id.related_title);
            tvCount = vi.findViewById(R.id.related_count);
        }
    }


    /**
     * Treats cache mode as offline; no real network check is made.
     */
    private boolean isInternetAvailable() {
        return !repository.isCacheMode();
    }

    /**
     * Receives the tapped row's position and model; set through setRelatedNewsSelectedListner.
     */
    public interface OnRelatedNewsSelectedListner {
        void setOnRelatedNewsSelectedListner(int id, RelatedCellModel model);
    }
}
