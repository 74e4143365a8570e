/*
 * Lists books as rows showing each name and its first letter, with colours taken from
 * SharedObjects. A row tap is forwarded to AllBookFragment.onItemClicked together with the book.
 */
package com.valneren.yon.cebrcpv.Home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.SharedObjects;

import java.util.List;

public class SubCatAdapter extends RecyclerView.Adapter<SubCatAdapter.ViewHolder> {

    private List<BookModel> mList;
    private AllBookFragment itemClickListener;
    Context mContext;
    /**
     * Assigned in each ViewHolder constructor, so it is set before any row is bound, because
     * RecyclerView creates a holder before binding it.
     */
    SharedObjects sharedObjects;

    public SubCatAdapter(Context context, List<BookModel> mList, AllBookFragment listener) {
        mContext = context;
        this.mList = mList;
        itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_navigation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BookModel book = mList.get(position);

        holder.tvNavigation.setText(book.getName());
        // charAt(0) throws StringIndexOutOfBoundsException for an empty book name.
        holder.char_nm.setText("" + book.getName().charAt(0));
        holder.char_nm.setTextColor(Color.parseColor(sharedObjects.getPrimaryColor()));
        holder.tvNavigation.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));
        AppUtils.setBackgroundToTextView(holder.llbg, Color.parseColor(sharedObjects.getPrimaryColor()));
        holder.llNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens rather than at bind time, so it
                // follows later moves of the row, and it is RecyclerView.NO_POSITION (-1) once the
                // row is no longer laid out.
                itemClickListener.onItemClicked(holder.getAdapterPosition(), book);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNavigation;
        LinearLayout llNavigation;
        LinearLayout llbg;
        TextView char_nm;

        ViewHolder(View view) {
            super(view);
            // Every holder creates a new SharedObjects and replaces the adapter-wide field, so all
            // rows bind with whichever instance was created last.
            sharedObjects = new SharedObjects(mContext);
            tvNavigation = itemView.findViewById(R.id.tv_navigation);
            llNavigation = itemView.findViewById(R.id.ll_navigation);
            llbg = itemView.findViewById(R.id.llbg);
            char_nm = itemView.findViewById(R.id.char_nm);

        }
    }


}
