/*
 * Receives the section of the title row that the user tapped.
 */
package com.valneren.yon.arbavd.ViewHolder.Title;

public interface TitleCellDelegate {
    void didTitleTapped(int section);
}
