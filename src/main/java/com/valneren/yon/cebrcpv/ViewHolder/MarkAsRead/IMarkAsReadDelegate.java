/*
 * Callback a mark-as-read row fires after its button is tapped.
 */
package com.valneren.yon.cebrcpv.ViewHolder.MarkAsRead;

public interface IMarkAsReadDelegate
{
    void tappedMarkAsRead();
}
