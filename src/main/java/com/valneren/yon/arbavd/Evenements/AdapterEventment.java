/*
 * Lists chapters in a RecyclerView and treats each null entry in the list as a loading row.
 * getItemViewType tests the entry for null, and onCreateViewHolder builds either a chapter cell or
 * a bare ProgressBar holder to match. onBindViewHolder then hands the entry, null included, to
 * that holder.
 */
package com.valneren.yon.arbavd.Evenements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterViewHolder;

import java.util.List;

public class AdapterEventment extends RecyclerView.Adapter<CellViewHolder> {

    Context c;
    List<ChapterModel> chapterList;

    NormalPostList.OnChapterSelectedListener chapterSelectedListener;

    RecyclerView mRecyclerView;

    /**
     * Item type is zero and loading type is one; getItemViewType produces only these two values.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;

    public AdapterEventment(Context c, List<ChapterModel> chapterList, RecyclerView mRecyclerView,
                            NormalPostList.OnChapterSelectedListener chapterSelectedListener) {
        this.c = c;
        this.chapterList = chapterList;
        this.mRecyclerView = mRecyclerView;
        this.chapterSelectedListener = chapterSelectedListener;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list of [chapter, chapter, null] shows two chapter rows and then a
        // spinner.
        return chapterList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        CellViewHolder holder = null;

        // Chapter rows get a ChapterViewHolder; VIEW_TYPE_LOADING gets a spinner that binds nothing.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chapter_cell, viewGroup, false);
            // Each chapter holder gets the selection listener, so taps on the row go to it.
            holder = new ChapterViewHolder(view, c, chapterSelectedListener);
        } else {
            // Its empty bindingView lets onBindViewHolder pass the null entry without reading it.
            holder = new CellViewHolder(new ProgressBar(c)) {
                @Override
                public void bindingView(ICellModel model, int position) {
                }
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        holder.bindingView(chapterList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Null placeholders count as rows too.
        return chapterList.size();
    }
}
