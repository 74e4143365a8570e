/*
 * Adapter for a horizontal strip of books. Each row shows the book's label parsed as HTML, with
 * text in the header color. The row background is the primary color for the selected book and the
 * footer color for the others; all three colors come from SharedObjects. Row taps go to the
 * OnBooksSelectedListener set through setOnCategorySelectedListener. setSelectedBook only changes
 * the selected flags on the models, so a row shows the change the next time it is bound.
 */
package com.valneren.yon.cebrcpv.ViewHolder.BooksHorizontal;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Home.BookModel;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.SharedObjects;

import java.util.List;

public class BookHorizontalAdaptor extends RecyclerView.Adapter<BookHorizontalAdaptor.RecyclerVH> {
    Context c;
    List<BookModel> bookList;
    OnBooksSelectedListener onCategorySelectedListener;
    /**
     * Assigned in the RecyclerVH constructor, so it is set once onCreateViewHolder has run, before
     * the first onBindViewHolder reads colors from it.
     */
    SharedObjects sharedObjects;

    public BookHorizontalAdaptor(Context c, List<BookModel> bookList) {
        this.c = c;
        this.bookList = bookList;
    }

    public void setOnCategorySelectedListener(OnBooksSelectedListener onCategorySelectedListener) {
        this.onCategorySelectedListener = onCategorySelectedListener;
    }

    @NonNull
    @Override
    public RecyclerVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(c).inflate(R.layout.homehorizontalitem, parent, false);
        return new RecyclerVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BookHorizontalAdaptor.RecyclerVH holder, int position) {
        // The label is parsed as HTML, so markup returned by getNamePercent is rendered rather
        // than shown as literal text.
        holder.nameTxt.setText(Html.fromHtml(bookList.get(position).getNamePercent()));

        if (bookList.get(position).isSelected()) {
            AppUtils.setBackgroundToTextView(holder.nameTxt, Color.parseColor(sharedObjects.getPrimaryColor()));
        } else {
            AppUtils.setBackgroundToTextView(holder.nameTxt, Color.parseColor(sharedObjects.getFooterColor()));
        }

        holder.nameTxt.setTextColor(Color.parseColor(sharedObjects.getHeaderColor()));

        // The listener is read when the tap happens, not at bind time, so it has to be set before
        // any row is tapped; the position reported is the one captured at this bind.
        holder.itemView.setOnClickListener(v -> {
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

            sharedObjects = new SharedObjects(c);

            nameTxt = itemView.findViewById(R.id.listtext);
        }
    }

    public void setSelectedBook(String bookId) {
        for (BookModel book : bookList) {
            // Marks every book whose id equals bookId and clears all others. A null or unknown
            // bookId leaves no book selected, and duplicate ids leave several selected.
            book.setSelected(book.getId().equals(bookId));
        }
    }

    public interface OnBooksSelectedListener {
        void didSelectBook(int position, BookModel book);
    }
}
