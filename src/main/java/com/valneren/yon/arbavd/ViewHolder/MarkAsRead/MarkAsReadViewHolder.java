/*
 * Row with a single button that marks the current chapter as read. The constructor reads the
 * chapter's category and post ids through Integer.parseInt, so it needs a non-null chapter with
 * numeric ids. It also takes a repository and an analytics instance from Builder. A tap logs the
 * chapter title, refreshes the whole adapter, notifies the delegate and then shows a confirmation
 * toast.
 */
package com.valneren.yon.arbavd.ViewHolder.MarkAsRead;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Analytics.Analytic;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;
import com.valneren.yon.arbavd.utils.ToastUtils;

import java.util.List;

public class MarkAsReadViewHolder extends CellViewHolder {
	private final int catId;
	private final int postId;
	private final IRepository repository;

	private final ChapterModel post;
	private Analytic analytic;

	private Button markAsRead;
	private IMarkAsReadDelegate delegate;
	private List<ICellModel> models;
	private Context context;
	private RecyclerView.Adapter adapter;

	public MarkAsReadViewHolder(Context context, RecyclerView.Adapter adapter, View view, List<ICellModel> models , ChapterModel post, IMarkAsReadDelegate delegate) {
		super(view);
		markAsRead = view.findViewById(R.id.markAsReadButton);
		this.delegate = delegate;
		this.models = models;
		this.adapter = adapter;
		this.context = context;

		this.post = post;

		catId   = Integer.parseInt(post.getCatId());
		postId  = Integer.parseInt(post.getId());

		repository = Builder.getRepository();
		analytic = Builder.createAnalytic(context);
	}

	@Override
	public void bindingView(ICellModel cellModel, int position) {
		// cellModel and position are unused; binding only re-attaches the button listener.
		markAsRead.setOnClickListener(v -> tappedReadUnread());
	}

	private void tappedReadUnread() {
		// Only the analytics call depends on post; the refresh, the delegate call and the toast
		// always run.
		if (post != null) {
			analytic.logClickRead(post.getTitle());
		}

		adapter.notifyDataSetChanged();
		delegate.tappedMarkAsRead();
		ToastUtils.showToast(context, "Marked as read");
	}
}
