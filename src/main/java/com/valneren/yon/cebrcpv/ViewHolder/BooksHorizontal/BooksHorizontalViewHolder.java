/*
 * Row holder that hosts a nested horizontal RecyclerView of books. Each bind builds a fresh
 * BookHorizontalAdaptor from the model's list and attaches the listener given to the constructor.
 * setSelectedBook forwards to the most recently built adapter and does nothing before the first
 * bind.
 */
package com.valneren.yon.cebrcpv.ViewHolder.BooksHorizontal;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

public class BooksHorizontalViewHolder extends CellViewHolder {
    private final RecyclerView booksHorizontalRecycler;
    private final Context context;
    private final BookHorizontalAdaptor.OnBooksSelectedListener booksSelectedListner;
    private BookHorizontalAdaptor bookHorizontalAdaptor;

    /**
     * Find views by their ids.
     */
    public BooksHorizontalViewHolder(View itemView, Context context, BookHorizontalAdaptor.OnBooksSelectedListener booksSelectedListener) {
        super(itemView);
        this.context = context;
        this.booksSelectedListner = booksSelectedListener;
        booksHorizontalRecycler = itemView.findViewById(R.id.bookHorizontalRecycler);
    }

    @Override
    public void bindingView(ICellModel model, int position) {
        // A model of any other type is ignored, and the adapter from the previous bind stays in
        // place.
        if (!(model instanceof BooksHorizontalModel)) {
            return;
        }
        BooksHorizontalModel booksModel = (BooksHorizontalModel)model;
        // A new adapter is built on every bind, so selection flags set through an older adapter
        // remain only on that older list's models.
        bookHorizontalAdaptor = new BookHorizontalAdaptor(context, booksModel.getBookList());
        booksHorizontalRecycler.setAdapter(bookHorizontalAdaptor);
        bookHorizontalAdaptor.setOnCategorySelectedListener(booksSelectedListner);
    }

    public void setSelectedBook(String bookId) {
        // Guards against calls made before any bind, when no adapter exists yet.
        if (bookHorizontalAdaptor == null) {
            return;
        }
        bookHorizontalAdaptor.setSelectedBook(bookId);
    }
}
