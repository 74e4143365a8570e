/*
 * Adapter for a horizontal list of books in which each row shows one book name with a background
 * that reflects whether the book is selected. It binds each row from the shared book list, colors
 * it from the stored theme colors, and sends taps to an OnBooksSelectedListener. setSelectedBook
 * marks which book counts as selected, and the next bind of each row reads that flag.
 */
package com.valneren.yon.arbavd.ViewHolder.BooksHorizontal;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Home.BookModel;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.SharedObjects;

import java.util.List;

public class BookHorizontalAdaptor extends RecyclerView.Adapter<BookHorizontalAdaptor.RecyclerVH>{

    /**
     * Used both to inflate row layouts and to build the SharedObjects that supplies the theme
     * colors.
     */
    Context c;
    List<BookModel> bookList;
    OnBooksSelectedListener onCategorySelectedListener;
    /**
     * Assigned in the RecyclerVH constructor, not in the adapter constructor. onBindViewHolder
     * depends on this, because RecyclerView always creates a holder before it binds one.
     */
    SharedObjects sharedObjects;

    public void setOnCategorySelectedListener(OnBooksSelectedListener selectedListener){
        this.onCategorySelectedListener = selectedListener;
    }

    public BookHorizontalAdaptor(Context c, List<BookModel> bookList) {
        this.c = c;
        this.bookList = bookList;
    }

    @NonNull
    @Override
    public RecyclerVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(c).inflate(R.layout.homehorizontalitem,parent,false);
        RecyclerVH vh = new RecyclerVH(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerVH holder, final int position) {

        // The name is parsed as HTML, so any markup in getNamePercent is shown as styled text
        // rather than as literal tags.
        holder.nameTxt.setText(Html.fromHtml(bookList.get(position).getNamePercent()));

        // A selected book gets the primary color as its background and any other book gets the
        // footer color. Color.parseColor throws IllegalArgumentException if a stored color string
        // cannot be parsed.
        if(bookList.get(position).isSelected()){
            AppUtils.setBackgroundToTextView(holder.nameTxt, Color.parseColor(sharedObjects.getPrimaryColor()));
        }else {
            AppUtils.setBackgroundToTextView(holder.nameTxt, Color.parseColor(sharedObjects.getFooterColor()));
        }
        holder.nameTxt.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));

        // The position is captured at bind time. setOnCategorySelectedListener must be called
        // before a row is tapped, because the listener is used here without a null check.
        holder.itemView.setOnClickListener(v->{
            onCategorySelectedListener.didSelectBook(position, bookList.get(position));
        });

    }

    @Override
    public int getItemCount() {
        return bookList.size();
    }

    public class RecyclerVH extends RecyclerView.ViewHolder {

        TextView nameTxt;

        public RecyclerVH(@NonNull View itemView) {
            super(itemView);
            // Each new holder replaces the adapter-wide SharedObjects, so all rows read colors
            // from whichever instance was created last.
            sharedObjects=new SharedObjects(c);
            nameTxt = itemView.findViewById(R.id.listtext);

        }
    }
    public interface OnBooksSelectedListener {
         void didSelectBook(int position,BookModel model);
    }

    /**
     * Each book's selected flag is set to true only if its id equals the given id. With no match,
     * every flag is cleared. No change is signalled to RecyclerView, so the colors update only
     * when rows are rebound.
     */
    public void setSelectedBook(String id){
        for (BookModel model : bookList){
            model.setSelected(model.getId().equals(id));
        }
    }
}
