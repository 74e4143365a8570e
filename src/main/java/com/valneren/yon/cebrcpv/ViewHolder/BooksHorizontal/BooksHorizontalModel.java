/*
 * Cell model that wraps a list of books and reports the BOOKS_HORIZONTAL view type and section, so
 * the containing list can pick the matching row. The list is stored as given and not copied, so an
 * adapter built from it sees later changes made to the same list.
 */
package com.valneren.yon.cebrcpv.ViewHolder.BooksHorizontal;

import com.valneren.yon.cebrcpv.Home.BookModel;
import com.valneren.yon.cebrcpv.ViewHolder.CellSection;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

import java.util.List;

public class BooksHorizontalModel implements ICellModel {
    private final List<BookModel> bookList;

    public BooksHorizontalModel(List<BookModel> bookList) {
        this.bookList = bookList;
    }

    public List<BookModel> getBookList() {
        return bookList;
    }

    @Override
    public int getViewType() {
        return CellViewType.BOOKS_HORIZONTAL;
    }

    @Override
    public int getSection() {
        return CellSection.BOOKS_HORIZONTAL;
    }
}
