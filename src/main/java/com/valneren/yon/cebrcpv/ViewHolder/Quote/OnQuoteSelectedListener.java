/*
 * Callback for a tap on a quote's top panel, carrying no data.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Quote;

public interface OnQuoteSelectedListener {
    void didQuoteSelected();
}
