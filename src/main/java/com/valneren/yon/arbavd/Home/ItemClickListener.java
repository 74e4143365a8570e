/*
 * Callback that reports a tapped list position with its BookModel.
 */
package com.valneren.yon.arbavd.Home;

public interface ItemClickListener<T> {
    void onItemClicked(int position, BookModel bookModel);
}
