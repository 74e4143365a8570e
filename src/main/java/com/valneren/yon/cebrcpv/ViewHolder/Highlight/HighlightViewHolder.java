/*
 * Shows one saved highlight as a row with its chapter text and quoted verse, and reports taps to
 * the delegate given at construction. The view lookups are done once in the constructor, and each
 * bind fills the texts and sets the row's click listener.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Highlight;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

public class HighlightViewHolder extends CellViewHolder
{
    private final TextView bookText;
    private final TextView quoteText;
    private final LinearLayout highlightCellLayout;
    private final HighlightCellDelegate delegate;

    public HighlightViewHolder(View itemView, HighlightCellDelegate delegate)
    {
        super(itemView);
        bookText = itemView.findViewById(R.id.booktext);
        quoteText = itemView.findViewById(R.id.quote_text);
        highlightCellLayout = itemView.findViewById(R.id.highlightCellLayout);
        this.delegate = delegate;
    }

    @Override
    public void bindingView(ICellModel model, int pos)
    {
        // Models of any other type are ignored, so the row keeps whatever it showed before.
        if (!(model instanceof HighlightModel))
            return;

        final HighlightModel highlightModel = (HighlightModel) model;
        bookText.setText(highlightModel.getChapterTitle());
        quoteText.setText(highlightModel.getVerse());

        // The listener reads from the model bound right now, so a recycled row always reports its
        // current highlight.
        highlightCellLayout.setOnClickListener(v -> delegate.didHighlightSelected(highlightModel.getBookId(),
                highlightModel.getChapterId(), highlightModel.getChapterTitle(),
                highlightModel.getVerseNumber()));
    }
}
