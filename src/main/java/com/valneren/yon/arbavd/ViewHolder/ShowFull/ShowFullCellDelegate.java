/*
 * Callback fired when the show full / show less row is tapped.
 */
package com.valneren.yon.arbavd.ViewHolder.ShowFull;

public interface ShowFullCellDelegate {
    public void didShowFullSelected();
}
