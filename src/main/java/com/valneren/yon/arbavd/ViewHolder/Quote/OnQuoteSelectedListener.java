/*
 * Callback a quote row uses to report that it was tapped.
 */
package com.valneren.yon.arbavd.ViewHolder.Quote;

public interface OnQuoteSelectedListener {
    void didQuoteSelected();
}
