/*
 * Callback for a click on a list row, given its position and book.
 */
package com.valneren.yon.cebrcpv.Home;

public interface ItemClickListener<T> {
    void onItemClicked(int position, BookModel model);
}
