/*
 * Callback a mark-as-read row invokes after its button is tapped.
 */
package com.valneren.yon.arbavd.ViewHolder.MarkAsRead;

public interface IMarkAsReadDelegate {
	void tappedMarkAsRead();
}
