/*
 * Binds chapter models to chapter_cell rows. Each row shows an HTML title, a read or unread label
 * with a matching icon and colour, and a feature image. A tap goes to the listener given through
 * setOnChapterSelectedListener, which must be set before any row is clicked. The SharedObjects
 * instance that supplies the primary colour is created in each RecyclerVH constructor and stored
 * on the adapter. Binding can use it because RecyclerView always creates a holder before binding
 * one.
 */
package com.valneren.yon.cebrcpv.Evenements;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.SharedObjects;

import java.util.List;

public class NormalPostList extends RecyclerView.Adapter<NormalPostList.RecyclerVH> {
    Context c;
    /**
     * Assigned by RecyclerVH's constructor, not this adapter's, and replaced each time a holder is
     * created.
     */
    SharedObjects sharedObjects;
    List<ChapterModel> arrEvenementList;
    NormalPostList.OnChapterSelectedListener onChapterSelectedListener;


    public NormalPostList(Context c, List<ChapterModel> arrEvenementList) {
        this.c = c;
        this.arrEvenementList = arrEvenementList;
    }

    public void setOnChapterSelectedListener(OnChapterSelectedListener onChapterSelectedListener) {
        this.onChapterSelectedListener = onChapterSelectedListener;
    }

    @Override
    public RecyclerVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(c).inflate(R.layout.chapter_cell, viewGroup, false);
        return new RecyclerVH(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerVH vh, final int position) {
        final ChapterModel bean = arrEvenementList.get(position);

        boolean isRead = bean.isRead();

        // Html.fromHtml renders any markup in the title instead of showing the tags.
        vh.txttitle.setText(Html.fromHtml(bean.getTitle()));
        vh.txttime.setText(isRead ? "Read" : "Unread");
        // Read rows use the primary colour, parsed from its string form; unread rows use gray.
        vh.txttime.setTextColor(isRead ? Color.parseColor(sharedObjects.getPrimaryColor()) : Color.GRAY);

        // Icons come from the static SharedObjects context, not from c.
        Drawable img = isRead ? SharedObjects.getContext().getResources().getDrawable(R.drawable.correct10x10) : SharedObjects.getContext().getResources().getDrawable(R.drawable.time_small_gray);
        Configuration config = SharedObjects.getContext().getResources().getConfiguration();

        // getLayoutDirection exists from JELLY_BEAN_MR1 on. In a right-to-left layout the icon
        // moves to the right end and the text is right-aligned.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            vh.txttime.setGravity(Gravity.RIGHT);
            vh.txttime.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        } else {
            vh.txttime.setGravity(Gravity.LEFT);
            vh.txttime.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        }


        // Category text is always blanked, which also clears what a recycled row held.
        vh.textcat.setText("");
        vh.textcat.setTextColor(Color.parseColor(sharedObjects.getPrimaryColor()));

        // An empty link skips the image load and clears what a recycled row showed.
        if (!(bean.getFeatureImageLink().equals(""))) {
            AppUtils.loadImage( c, bean.getFeatureImageLink(), vh.ivevenment);
        } else {
            Glide.with(c).clear(vh.ivevenment);
        }
        // A new listener each bind captures this bind's position and model.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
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

    public class RecyclerVH extends RecyclerView.ViewHolder {
        TextView txttitle, txttime, txtcomment, textcat;
        ImageView ivevenment;

        public RecyclerVH(View itemView) {
            super(itemView);
            // Every new holder refreshes the adapter-wide SharedObjects with the adapter's
            // context.
            sharedObjects = new SharedObjects(c);
            txttitle = itemView.findViewById(R.id.txttitle);
            txttime = itemView.findViewById(R.id.texttime);
            textcat = itemView.findViewById(R.id.txt_cat);
            ivevenment = itemView.findViewById(R.id.imgevn);

        }
    }

    /**
     * Told which row was tapped, by position and model.
     */
    public interface OnChapterSelectedListener {
        void didChapterSelected(int index, ChapterModel chapterModel);
    }
}
