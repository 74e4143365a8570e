/*
 * Orders books alphabetically by name, ignoring case, so "apple" comes before "Banana".
 */
package com.valneren.yon.cebrcpv.Home;

import java.util.Comparator;

class CategorySorting implements Comparator<BookModel> {

    @Override
    public int compare(BookModel o1, BookModel o2) {
        return o1.getName().compareToIgnoreCase(o2.getName());
    }
}
