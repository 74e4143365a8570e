/*
 * Callback invoked when the show-full or show-less row is tapped.
 */
package com.valneren.yon.cebrcpv.ViewHolder.ShowFull;

public interface ShowFullCellDelegate {
    void didShowFullSelected();
}
