/*
 * Receives the section number of the title row the user tapped.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Title;

public interface TitleCellDelegate {
    void didTitleTapped(int section);
}
