/*
 * Row holding a button that marks the current chapter as read. The constructor parses the
 * chapter's ids and gets the repository and analytics from Builder. Each bind sets the button
 * listener, and a tap logs the click, refreshes the adapter, calls the delegate and shows a toast.
 */
package com.valneren.yon.cebrcpv.ViewHolder.MarkAsRead;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;
import com.valneren.yon.cebrcpv.utils.ToastUtils;

import java.util.List;

public class MarkAsReadViewHolder extends CellViewHolder
{
    private Button markAsRead;
    private IMarkAsReadDelegate delegate;
    private List<ICellModel> models;
    private RecyclerView.Adapter adapter;
    private Context context;
    private final Analytic analytic;
    private final ChapterModel post;
    private final int catId;
    private final int postId;
    private final IRepository repository;

    public MarkAsReadViewHolder(Context context, RecyclerView.Adapter adapter, View view, List<ICellModel> models,
                                ChapterModel post, IMarkAsReadDelegate delegate)
    {
        super(view);
        markAsRead = view.findViewById(R.id.markAsReadButton);
        this.delegate = delegate;
        this.models = models;
        this.adapter = adapter;
        this.context = context;
        this.post = post;
        // Integer.parseInt throws NumberFormatException if the chapter's ids are not plain
        // integers, so building this row fails on such a model.
        catId = Integer.parseInt(post.getCatId());
        postId = Integer.parseInt(post.getId());
        repository = Builder.getRepository();
        analytic = Builder.createAnalytic(context);
    }

    @Override
    public void bindingView(final ICellModel model, int pos)
    {
        // The listener is set again on every bind because view holders are reused for other rows.
        markAsRead.setOnClickListener(v -> tappedReadUnread());
    }

    private void tappedReadUnread()
    {
        if(post != null)
            analytic.logClickRead(post.getTitle());
        // Every row of the adapter is rebound before the delegate is told about the tap.
        adapter.notifyDataSetChanged();
        delegate.tappedMarkAsRead();

        String info = "Marked as read";
        ToastUtils.showToast(context, info);
    }
}
