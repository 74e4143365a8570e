/*
 * Shows related posts in a RecyclerView, each row with an HTML-rendered title and a count badge
 * coloured from saved theme colours. Row taps are forwarded, with the position and model, to a
 * listener that must be set through setRelatedNewsSelectedListner before the user taps. Binding a
 * row also asks the post-stat service for that post's stat under the adapter's category id, but
 * only when the shared repository is not in cache mode.
 */
package com.valneren.yon.arbavd;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.RestApiService.IPostStat;
import com.valneren.yon.arbavd.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.SharedObjects;

import java.util.ArrayList;

public class RelatedPostAdapter extends RecyclerView.Adapter<RelatedPostAdapter.RecyclerVH> {

    Context c;
    ArrayList<RelatedCellModel> arrCustomlist;
    OnRelatedNewsSelectedListner relatedNewsSelectedListner;
    SharedObjects sharedObjects;
    private LayoutInflater inflater;
    private int catId;

    private IRepository repository;
    private IPostStat postStat;

    /**
     * catId is kept for the stat request made while binding each row; the repository is the shared
     * instance from Builder, so cache mode set elsewhere applies here.
     */
    public RelatedPostAdapter(Context c, ArrayList<RelatedCellModel> arrCustomlist, int catId) {
        this.c = c;
        this.arrCustomlist = arrCustomlist;
        inflater = LayoutInflater.from(c);
        this.catId = catId;
        repository = Builder.getRepository();
        postStat = Builder.getPostStat();
    }

    public void setRelatedNewsSelectedListner(OnRelatedNewsSelectedListner relatedNewsSelectedListner)
    {
        this.relatedNewsSelectedListner = relatedNewsSelectedListner;
    }


    @Override
    public RecyclerVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(c).inflate(R.layout.related_content_cell,parent,false);
        return  new RecyclerVH(v);
    }

    @Override
    public void onBindViewHolder(RecyclerVH holder, final int position) {
        final RelatedCellModel ch= arrCustomlist.get(position);

        holder.txttitle.setText(Html.fromHtml(ch.getTitle()));
        holder.tvCount.setText(ch.getCount());
        // sharedObjects is assigned when a view holder is constructed, which always happens before
        // that holder is bound, so it is set here. Both colour strings must be in a form
        // Color.parseColor accepts, such as #RRGGBB, or it throws.
        AppUtils.setBackgroundToTextView(holder.tvCount, Color.parseColor(sharedObjects.getPrimaryColor()));
        holder.tvCount.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it must have been set before any
                // row is tapped.
                relatedNewsSelectedListner.setOnRelatedNewsSelectedListner(position,ch);
            }
        });

        if (isInternetAvailable()) {
            // The id is stored as a string and must parse as an integer, for example "42" becomes
            // 42; a non-numeric id throws NumberFormatException.
            int postId = Integer.parseInt(ch.getId());
            postStat.getHighlightQuoteStat(catId, postId);
        }
    }

    @Override
    public int getItemCount() {
        return arrCustomlist.size();
    }

    public interface OnRelatedNewsSelectedListner{
        public void setOnRelatedNewsSelectedListner(int position, RelatedCellModel model);
    }

    public class RecyclerVH extends RecyclerView.ViewHolder {

        TextView txttitle, tvCount;
        public RecyclerVH(View itemView) {
            super(itemView);
            // Writes the adapter's field, not a holder field, so each new holder replaces the one
            // SharedObjects instance that all rows use.
            sharedObjects = new SharedObjects(c);
            txttitle = itemView.findViewById(R.id.related_title);
            tvCount = itemView.findViewById(R.id.related_count);
        }
    }

    /**
     * Internet counts as available exactly when the shared repository is not in cache mode.
     */
    private boolean isInternetAvailable() {
        return !repository.isCacheMode();
    }
}
