/*
 * Binds each chapter in the list to a chapter_cell row that shows its HTML title, a Read or Unread
 * label with a matching icon and color, and its feature image. Taps call the listener set through
 * setOnChapterSelectedListener with the row index and the chapter. The shared color source is
 * created by the view holder constructor, so it is in place before any row is bound.
 */
package com.valneren.yon.arbavd.Evenements;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valneren.xxx.R;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.SharedObjects;

import java.util.List;

public class NormalPostList extends RecyclerView.Adapter<NormalPostList.RecyclerVH> {

    Context c;
    List<ChapterModel> arrEvenementList;

    /**
     * Assigned again each time a RecyclerVH is built; onBindViewHolder reads it for the primary
     * color.
     */
    SharedObjects sharedObjects;

    OnChapterSelectedListener onChapterSelectedListener;

    public NormalPostList(Context c, List<ChapterModel> arrEvenementList) {
        this.c = c;
        this.arrEvenementList = arrEvenementList;
    }

    public void setOnChapterSelectedListener(OnChapterSelectedListener onChapterSelectedListener) {
        this.onChapterSelectedListener = onChapterSelectedListener;
    }

    @Override
    public RecyclerVH onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(c).inflate(R.layout.chapter_cell, parent, false);
        return new RecyclerVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerVH holder, int position) {
        final ChapterModel bean = arrEvenementList.get(position);

        boolean isChapterRead = bean.isRead();

        // The title is parsed as HTML, so markup such as &amp; shows as its character.
        holder.txttitle.setText(Html.fromHtml(bean.getTitle()));

        holder.txttime.setText(isChapterRead ? "Read" : "Unread");


        // Read chapters use the app's primary color and unread ones gray; the color string must be
        // in a form Color.parseColor accepts, or it throws.
        int selectedTextColor = isChapterRead ? Color.parseColor(sharedObjects.getPrimaryColor()) : Color.GRAY;
        holder.txttime.setTextColor(selectedTextColor);

        Drawable drawable = null;

        if (isChapterRead) {
            drawable = SharedObjects.getContext().getResources().getDrawable(R.drawable.correct10x10);
        } else {
            drawable = SharedObjects.getContext().getResources().getDrawable(R.drawable.time_small_gray);
        }

        Configuration config = SharedObjects.getContext().getResources().getConfiguration();
        // getLayoutDirection exists from API 17, hence the version check; in a right-to-left
        // layout the label aligns right with the icon on its right, otherwise it aligns left with
        // the icon on its left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            holder.txttime.setGravity(Gravity.RIGHT);
            holder.txttime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            holder.txttime.setGravity(Gravity.LEFT);
            holder.txttime.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // The category text is always emptied here; only its color is set.
        holder.textcat.setText("");

        holder.textcat.setTextColor(Color.parseColor(sharedObjects.getPrimaryColor()));

        // An empty link skips loading and clears what a recycled row showed.
        if (!bean.getFeatureImageLink().equals("")) {
            AppUtils.loadImage(c, bean.getFeatureImageLink(), holder.ivevenment);
        } else {
            Glide.with(c).clear(holder.ivevenment);
        }

        // Set on every bind so a recycled row reports its current chapter; the listener is read at
        // tap time, so it may be set after binding but must be set before a tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChapterSelectedListener.didChapterSelected(position, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrEvenementList.size();
    }

    /**
     * Looks up the title, status, category and image views once per row.
     */
    public class RecyclerVH extends RecyclerView.ViewHolder {
        TextView txttitle;
        TextView txttime, txtcomment;
        ImageView ivevenment;
        TextView textcat;


        public RecyclerVH(View itemView) {
            super(itemView);

            // Writes the adapter's shared field, so the adapter has a SharedObjects once any
            // holder exists.
            sharedObjects = new SharedObjects(c);

            txttitle = itemView.findViewById(R.id.txttitle);
            txttime = itemView.findViewById(R.id.texttime);
            textcat = itemView.findViewById(R.id.txt_cat);

            ivevenment = itemView.findViewById(R.id.imgevn);

        }
    }

    /**
     * Receives the tapped row's index and chapter.
     */
    public interface OnChapterSelectedListener {
        void didChapterSelected(int index, ChapterModel chapterModel);
    }
}
