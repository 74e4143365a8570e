/*
 * Orders books alphabetically by name, case-insensitively, for the category list.
 */
package com.valneren.yon.arbavd.Home;

import java.util.Comparator;

class CategorySorting implements Comparator<BookModel> {

    @Override
    public int compare(BookModel a, BookModel b) {
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
