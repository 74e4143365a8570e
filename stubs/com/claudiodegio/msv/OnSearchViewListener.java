// Stand-in for MaterialSearchView's listener (com.claudiodegio:MsvSearch), which no registry here serves.
package com.claudiodegio.msv;

public interface OnSearchViewListener {
    boolean onQueryTextSubmit(String query);

    void onQueryTextChange(String newText);

    void onSearchViewClosed();

    void onSearchViewShown();
}
