/*
 * Cell model that wraps a list of books so the horizontal book strip can appear as one cell, with
 * the BOOKS_HORIZONTAL view type and section.
 */
package com.valneren.yon.arbavd.ViewHolder.BooksHorizontal;

import com.valneren.yon.arbavd.Home.BookModel;
import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

import java.util.List;

public class BooksHorizontalModel implements ICellModel {

    /**
     * The list is kept by reference and passed to the adapter, so the adapter's selection flags
     * change these same BookModel objects.
     */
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
