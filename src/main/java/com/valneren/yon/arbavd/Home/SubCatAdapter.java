/*
 * Lists books as navigation rows, each showing the book name and its first letter in a badge, with
 * text and background colours taken from SharedObjects. Tapping a row calls the AllBookFragment's
 * onItemClicked with the holder's current adapter position and the bound model. The colour source
 * is created in each ViewHolder's constructor, so it is in place before any row is bound.
 */
package com.valneren.yon.arbavd.Home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.SharedObjects;

import java.util.List;

public class SubCatAdapter extends RecyclerView.Adapter<SubCatAdapter.ViewHolder> {

    /**
     * Assigned in the ViewHolder constructor, not in the adapter's own constructor, and shared by
     * every row.
     */
    SharedObjects sharedObjects;
    Context mContext;
    private List<BookModel> mList;
    private AllBookFragment itemClickListener;

    public SubCatAdapter(Context context, List<BookModel> list, AllBookFragment itemClickListener) {

        mContext = context;
        mList = list;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.row_navigation, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int pos) {

        final BookModel bookModel = mList.get(pos);

        holder.tvNavigation.setText(bookModel.getName());
        // charAt(0) throws StringIndexOutOfBoundsException when a book name is empty.
        holder.char_nm.setText("" + bookModel.getName().charAt(0));

        holder.char_nm.setTextColor((Color.parseColor(sharedObjects.getPrimaryColor())));
        holder.tvNavigation.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));

        AppUtils.setBackgroundToTextView(holder.llbg, Color.parseColor(sharedObjects.getPrimaryColor()));
        holder.llNavigation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reads the position at click time, so it follows later moves; getAdapterPosition
                // returns NO_POSITION (-1) once the row is no longer in the adapter.
                itemClickListener.onItemClicked(holder.getAdapterPosition(), bookModel);
            }
        });
    }

    @Override
    public int getItemCount() {

        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNavigation, char_nm;
        LinearLayout llNavigation, llbg;

        ViewHolder(View itemView) {

            super(itemView);
            // Reassigns the adapter's shared field on every holder creation, which makes it
            // available to onBindViewHolder.
            sharedObjects = new SharedObjects(mContext);
            tvNavigation = itemView.findViewById(R.id.tv_navigation);
            llNavigation = itemView.findViewById(R.id.ll_navigation);
            llbg = itemView.findViewById(R.id.llbg);
            char_nm = itemView.findViewById(R.id.char_nm);
        }
    }
}
