/*
 * View holder for the cell that contains the horizontal book strip. On each bind it builds a new
 * BookHorizontalAdaptor from the cell model's book list, attaches it to the inner RecyclerView,
 * and passes in the listener it received at construction. setSelectedBook forwards to whichever
 * adapter was bound last.
 */
package com.valneren.yon.arbavd.ViewHolder.BooksHorizontal;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

public class BooksHorizontalViewHolder extends CellViewHolder {

    private final BookHorizontalAdaptor.OnBooksSelectedListener booksSelectedListner;
    private final Context context;
    private final RecyclerView booksHorizontalRecycler;
    private BookHorizontalAdaptor bookHorizontalAdaptor;

    public BooksHorizontalViewHolder(View itemView, Context context, BookHorizontalAdaptor.OnBooksSelectedListener listener) {
        super(itemView);
        this.context = context;
        this.booksSelectedListner = listener;
        booksHorizontalRecycler = itemView.findViewById(R.id.bookHorizontalRecycler);
    }

    @Override
    public void bindingView(ICellModel item, int position) {
        if(!(item instanceof BooksHorizontalModel)){
            return;
        }
        BooksHorizontalModel booksHorizontalModel = (BooksHorizontalModel)item;
        // A new adapter is built on every bind, so after rebinding, selection calls reach only the
        // newest adapter.
        bookHorizontalAdaptor = new BookHorizontalAdaptor(context, booksHorizontalModel.getBookList());
        booksHorizontalRecycler.setAdapter(bookHorizontalAdaptor);
        bookHorizontalAdaptor.setOnCategorySelectedListener(booksSelectedListner);
    }

    public void setSelectedBook(String id) {
        // Before the first bind there is no adapter, so a selection request made then is dropped.
        if(bookHorizontalAdaptor==null){
            return;
        }
        bookHorizontalAdaptor.setSelectedBook(id);
    }
}
