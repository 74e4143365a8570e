/*
 * Lists chapters in a RecyclerView, where a null entry in the list stands for a loading row.
 * getItemViewType marks nulls as loading. onCreateViewHolder then builds either a chapter cell
 * wired to the selection listener or a bare ProgressBar. Binding passes the entry, null included,
 * to the holder.
 */
package com.valneren.yon.cebrcpv.Evenements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterViewHolder;

import java.util.List;

public class AdapterEventment extends RecyclerView.Adapter<CellViewHolder> {
    List<ChapterModel> chapterList;
    RecyclerView mRecyclerView;
    Context c;
    NormalPostList.OnChapterSelectedListener chapterSelectedListener;
    /**
     * Row kinds returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;

    public AdapterEventment(Context c, List<ChapterModel> chapterList, RecyclerView mRecyclerView, NormalPostList.OnChapterSelectedListener chapterSelectedListener) {
        this.c = c;
        this.chapterList = chapterList;
        this.mRecyclerView = mRecyclerView;
        this.chapterSelectedListener = chapterSelectedListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading placeholder, for example one added at the end while more
        // chapters load.
        if(chapterList.get(position) == null){
            return VIEW_TYPE_LOADING;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_cell, parent, false);
            return new ChapterViewHolder(view,c,chapterSelectedListener);
        }
        // The holder wraps a plain ProgressBar, and its bindingView does nothing, so binding it
        // with a null entry has no effect.
        return new CellViewHolder(new ProgressBar(c)) {
            @Override
            public void bindingView(ICellModel model, int position) {
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
        // For loading rows this passes null, which the empty bindingView above ignores.
        holder.bindingView(chapterList.get(position),position);
    }


    @Override
    public int getItemCount() {
        return chapterList.size();
    }
}
