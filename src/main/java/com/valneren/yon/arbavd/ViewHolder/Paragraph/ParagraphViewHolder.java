/*
 * Binds one paragraph of a chapter into a list row. It sizes and styles the text by paragraph
 * type, paints any stored highlight color, and shows a bordered hint when stats report that others
 * reacted to the paragraph. Tapping the text opens a menu to toggle the highlight, open the quote
 * screen or pick a color. Each repository lookup is keyed by book id, chapter id and a paragraph
 * position that revisePosition derives from the adapter index and the verse offset fixed in the
 * constructor. Toggling updates the stored color, the saved highlight list and the remote stat
 * together.
 */
package com.valneren.yon.arbavd.ViewHolder.Paragraph;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Analytics.Analytic;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.DetailContent.IColorPicker;
import com.valneren.yon.arbavd.Error.IErrorDialog;
import com.valneren.yon.arbavd.Model.PostStatModel;
import com.valneren.yon.arbavd.Quotes.PostQuoteActivity;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.RestApiService.IPostStat;
import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.Highlight.HighlightModel;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;
import com.valneren.yon.arbavd.utils.AppUtils;

import java.util.Iterator;
import java.util.List;

public class ParagraphViewHolder extends CellViewHolder {
	private final TextView text;
	private final TextView border_text;
	private final LinearLayout border_layout;
	private final IRepository repository;
	private final IPostStat postStat;
	private final Analytic analytic;

	private final Context context;

	private final IErrorDialog errorDialog;
	private final IColorPicker colorPicker;
	/**
	 * Set on every bind by setupHighlight and flipped by toggleHighlight; it decides whether the
	 * next toggle removes or adds a highlight.
	 */
	private boolean isHighlight;

	private final int bookId;
	private final int chapterId;
	private final ChapterModel chapterModel;

	/**
	 * First verse of the shown range, or 0 when no range applies; it is set once by
	 * configureVerseNumber.
	 */
	private int startVerseIndex = 0;
	private boolean showFullChapter;

	public ParagraphViewHolder(Context context, View view, ChapterModel chapterModel, IErrorDialog errorDialog, IColorPicker colorPicker, boolean showFullChapter) {
		super(view);
		text = view.findViewById(R.id.paragraph_text);
		border_text = view.findViewById(R.id.border_text);
		border_layout = view.findViewById(R.id.border_layout);

		this.chapterModel = chapterModel;

		// Both ids come from the chapter's strings, so non-numeric ids make construction throw.
		this.bookId = Integer.parseInt(chapterModel.getCatId());
		this.chapterId = Integer.parseInt(chapterModel.getId());
		this.context = context;

		repository = Builder.getRepository();
		postStat = Builder.getPostStat();
		analytic = Builder.createAnalytic(context);

		this.errorDialog = errorDialog;
		this.colorPicker = colorPicker;
		this.showFullChapter = showFullChapter;

		// Runs after chapterModel and showFullChapter are assigned, because it reads both.
		configureVerseNumber();
	}

	@Override
	public void bindingView(ICellModel cellModel, int index) {
		if (!(cellModel instanceof ParagraphCellModel)) return;

		// position is the paragraph index in the full chapter. The raw index is kept for
		// quickQuote, which revises it itself.
		final int position = revisePosition(index);

		final ParagraphCellModel paragraphModel = (ParagraphCellModel) cellModel;

		int textSizeDimens = R.dimen.primeryText;
		int style = Typeface.NORMAL;
		if (paragraphModel.getType() == ParagraphCellType.header) {
			textSizeDimens = R.dimen.titleboldtext;
			style = Typeface.BOLD;
		}

		// setTextSize with one argument takes sp, so getTextSize turns the pixel dimension back
		// into a density-independent number first.
		text.setTextSize(getTextSize(textSizeDimens));
		text.setTypeface(Typeface.defaultFromStyle(style));

		text.setText(paragraphModel.getText());

		// Both setup calls rerun on every bind and set the background, visibility and margins in
		// each branch, so a recycled row never keeps another paragraph's state.
		setupHighlight(position);

		setupHintPost(position);

		// The listener captures this bind's model and position and is replaced on the next bind.
		text.setOnClickListener(v -> {
			PopupMenu popupMenu = new PopupMenu(context, text);
			popupMenu.inflate(R.menu.paragraph_option_menu);
			popupMenu.setOnMenuItemClickListener(item -> {
				switch (item.getItemId()){
					case R.id.paragraph_highlight: {
						String quoteText = createQuoteText(paragraphModel.getText());
						String chapterText = createChapterText(chapterModel.getTitle(), paragraphModel.getText());
						toggleHighlight(v, position, quoteText, chapterText);
						break;
					}
					case R.id.paragraph_quote: {
						quickQuote(paragraphModel, index);
						break;
					}
					case R.id.paragraph_highlight_color: {
						colorPicker.showColorPicker();
						break;
					}
				}
				return false;
			});

			popupMenu.show();
		});
	}

	/**
	 * Divides the pixel dimension by screen density and truncates. For example, 33px at density
	 * 2.0 gives 16.
	 */
	private int getTextSize(int textSizeDimens) {
		float textSizeInPixel = context.getResources().getDimension(textSizeDimens);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int textSizeInDp = (int) (textSizeInPixel / metrics.density);
		return textSizeInDp;
	}

	private void setupHighlight(final int position) {
		int color = repository.getHighlightParagraphColor(bookId, chapterId, position);
		// A color of 0 means nothing is stored, and off_white is what toggleHighlight stores on
		// removal. Both count as not highlighted and fall back to white.
		if (color != 0 && color != context.getResources().getColor(R.color.off_white)) {
			isHighlight = true;
			text.setBackgroundColor(color);
		} else {
			isHighlight = false;
			text.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
	}

	private void setupHintPost(final int position) {
		PostStatModel postStatModel = repository.isHintPostStat(bookId, chapterId, position);
		// The hint shows only for a positive count. setMargins takes pixels, and the bordered
		// branch uses wider margins than the plain one.
		if (postStatModel != null && postStatModel.getCount() > 0) {
			border_text.setVisibility(View.VISIBLE);
			border_text.setText(getHintText(postStatModel.getCount(), postStatModel.getType()));
			border_layout.setBackgroundResource(R.drawable.border);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 25, 3, 3);
			text.setLayoutParams(params);
		} else {
			border_layout.setBackgroundResource(0);
			border_text.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 3, 0, 3);
			text.setLayoutParams(params);
		}
	}

	/**
	 * Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. All extras
	 * are passed as strings, including the revised paragraph position.
	 */
	private void quickQuote(ParagraphCellModel paragraphModel, final int index) {
		int position = revisePosition(index);

		if (repository.isAlreadyQuote(bookId, chapterId, position)) {
			errorDialog.showErrorDialog("You already quote this paragraph. Please try again next week.", "OK");
		} else {
			String chapterText = createChapterText(chapterModel.getTitle(), paragraphModel.getText());
			String quoteText = createQuoteText(paragraphModel.getText());

			Intent intent = new Intent(context, PostQuoteActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("CHAPTER", chapterText);
			intent.putExtra("QUOTE", quoteText);
			intent.putExtra("CATID", String.valueOf(bookId));
			intent.putExtra("POSTID", String.valueOf(chapterId));
			intent.putExtra("PARAGRAPHINDEX", String.valueOf(position));
			context.startActivity(intent);
		}
	}

	/**
	 * Group 1 of the pattern is the run of digits and hyphens before whitespace and a word, such
	 * as 4 or 4-6. When it is found it follows the title after a colon; otherwise the title is
	 * returned alone.
	 */
	private String createChapterText(String chapterTitle, String text) {
		String regex = "([-\\d]+)\\s+\\w+";
		String verse = AppUtils.getTextFromRegex(text, regex, 1);
		if (verse != null && !verse.equals("")) {
			return chapterTitle + ":" + verse;
		} else {
			return chapterTitle;
		}
	}

	/**
	 * Drops the first run of digits or hyphens and trims, so "4 And he said" becomes "And he
	 * said".
	 */
	private String createQuoteText(String text) {
		String quoteText = text.replaceFirst("[-\\d]+", "");
		return quoteText.trim();
	}

	private void configureVerseNumber() {
		String verseNumber = chapterModel.getVerseNumber();
		// This is skipped for the full chapter, where revisePosition allows for the show-full row.
		// "5-9" gives 5 and "12" gives 12. Non-numeric text makes parseInt throw.
		if (verseNumber != null && !verseNumber.equals("") && !showFullChapter) {
			if (verseNumber.contains("-")) {
				startVerseIndex = Integer.parseInt(verseNumber.split("-")[0]);
			} else {
				startVerseIndex = Integer.parseInt(verseNumber);
			}
		}
	}

	/**
	 * The quote and chapter strings must be built as they were when the entry was added, or
	 * removeHighlight will not find it.
	 */
	private void toggleHighlight(View view, final int position, String quoteText, String chapterText) {
		List<HighlightModel> highlightList = repository.getHighlightList();

		int color;
		if (isHighlight) {
			// Removal stores off_white rather than 0, and setupHighlight treats that color as not
			// highlighted.
			color = context.getResources().getColor(R.color.off_white);
			isHighlight = false;
			postStat.updateHighlightStat(bookId, chapterId, position, "minus");

			removeHighlight(highlightList, bookId + "", chapterId + "", quoteText, chapterText);
		} else {
			color = repository.getHighlightDefaultColor();

			// A default color of 0 means none is configured, so light blue is used.
			if (color == 0) {
				color = context.getResources().getColor(R.color.light_blue);
			}

			isHighlight = true;

			postStat.updateHighlightStat(bookId, chapterId, position, "plus");

			// removeHighlight finds an entry by its book and chapter ids, its verse text and its chapter text.
			highlightList.add(new HighlightModel(bookId + "", chapterId + "", quoteText, chapterText, "", CellSection.NO_SECTION));

			analytic.logHighlight(chapterModel.getTitle());
		}

		// The clicked view is painted at once, so no rebind is needed to show the change.
		view.setBackgroundColor(color);

		// The stored color and the saved list are both written in either branch, so later binds
		// and the highlight list stay in step.
		repository.setHighlightParagraphColor(bookId, chapterId, position, color);
		repository.saveHighlightList(highlightList);
	}

	/**
	 * For count 3 and type "liked" this gives "    3 people liked this    ", with four spaces of
	 * padding on each side.
	 */
	private String getHintText(int possibleCount, String type) {
		String possibleStringCount = "    " + String.valueOf(possibleCount) + " people " + type + " this    ";

		return possibleStringCount;
	}

	private void removeHighlight(List<HighlightModel> highlightModels, String bookId, String chapterId, String verse, String chapterText){
		// Removing through the iterator keeps the loop valid. Only the first matching entry is
		// removed; the chapter text carries the verse number, so a repeated verse keeps its own.
		for (Iterator<HighlightModel> i = highlightModels.iterator(); i.hasNext(); ) {
			HighlightModel item = i.next();
			if (item.getBookId().equals(bookId) && item.getChapterId().equals(chapterId) && item.getVerse().equals(verse) && item.getChapterTitle().equals(chapterText)) {
				i.remove();
				break;
			}
		}
	}

	// When only a verse range is shown, offsets the adapter position to the paragraph index in the full chapter
	private int revisePosition(int position){
		// With startVerseIndex 5, index 0 maps to 4 and index 2 maps to 6. A value of 0 leaves the
		// index unchanged, but for the whole chapter behind the show-full row.
		if (startVerseIndex > 0) {
			position += startVerseIndex - 1;
		} else if (showFullChapter && chapterModel.getVerseNumber() != null && !chapterModel.getVerseNumber().equals("")) {
			// The whole chapter follows the show-full row (cell 0): index 1 is paragraph 0.
			position -= 1;
		}
		return position;
	}
}
