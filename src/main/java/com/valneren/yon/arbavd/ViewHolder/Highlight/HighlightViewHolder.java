/*
 * Shows one saved highlight as a list row, with its chapter title and verse text, and reports taps
 * to the delegate given at construction. bindingView ignores any model that is not a
 * HighlightModel, so a row bound with the wrong model keeps its earlier text and listener.
 */
package com.valneren.yon.arbavd.ViewHolder.Highlight;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

public class HighlightViewHolder extends CellViewHolder {
	private final TextView bookText;
	private final TextView quoteText;
	private final LinearLayout highlightCellLayout;
	private final HighlightCellDelegate delegate;

	public HighlightViewHolder(View view, HighlightCellDelegate delegate) {
		super(view);
		bookText = view.findViewById(R.id.booktext);
		quoteText = view.findViewById(R.id.quote_text);
		highlightCellLayout = view.findViewById(R.id.highlightCellLayout);
		this.delegate = delegate;
	}

	@Override
	public void bindingView(ICellModel cellModel, int position) {
		if (!(cellModel instanceof HighlightModel)) return;

		HighlightModel  highlightModel = (HighlightModel) cellModel;

		bookText.setText(highlightModel.getChapterTitle());
		quoteText.setText(highlightModel.getVerse());

		// The listener is replaced on each bind and passes the book id, chapter id, chapter title
		// and verse number. The delegate's last parameter, named verse, receives the verse number
		// here, not the verse text.
		highlightCellLayout.setOnClickListener(view -> delegate.didHighlightSelected(highlightModel.getBookId(),
				highlightModel.getChapterId(), highlightModel.getChapterTitle(), highlightModel.getVerseNumber()));
	}
}
