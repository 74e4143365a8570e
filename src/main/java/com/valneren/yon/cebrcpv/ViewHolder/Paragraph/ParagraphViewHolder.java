/*
 * Renders one paragraph of a chapter, styling headers, colouring highlighted paragraphs and
 * showing a bordered hint with other readers' counts. The constructor parses the book and chapter
 * ids and works out the first verse shown; each bind turns the adapter position into a verse index
 * with revisePosition, and every repository read and write uses that index. Tapping the text opens
 * a popup menu to quote the paragraph, toggle its highlight or pick a highlight colour. The
 * isHighlight flag is set by setupHighlight during bind and flipped by toggleHighlight, so a
 * toggle relies on the row having been bound first.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Paragraph;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.DetailContent.IColorPicker;
import com.valneren.yon.cebrcpv.Error.IErrorDialog;
import com.valneren.yon.cebrcpv.Model.PostStatModel;
import com.valneren.yon.cebrcpv.Quotes.PostQuoteActivity;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.RestApiService.IPostStat;
import com.valneren.yon.cebrcpv.ViewHolder.CellSection;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.Highlight.HighlightModel;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;
import com.valneren.yon.cebrcpv.utils.AppUtils;

import java.util.Iterator;
import java.util.List;

public class ParagraphViewHolder extends CellViewHolder
{
    private final TextView text;
    private final TextView border_text;
    private final LinearLayout border_layout;
    private final ChapterModel chapterModel;
    private final int bookId;
    private final int chapterId;
    private final Context context;
    private final IRepository repository;
    private final IPostStat postStat;
    private final Analytic analytic;
    private final IErrorDialog errorDialog;
    private final IColorPicker colorPicker;

    /**
     * True when the stored colour from the last bind marks this paragraph as highlighted;
     * toggleHighlight reads it to choose between removing and adding.
     */
    private boolean isHighlight;

    /**
     * First verse number of a partial range; 0 means adapter positions need no offset.
     */
    private int startVerseIndex = 0;
    private boolean showFullChapter;

    public ParagraphViewHolder(Context context, View itemView,
           ChapterModel chapterModel, IErrorDialog errorDialog, IColorPicker colorPicker,
                               boolean showFullChapter)
    {
        super(itemView);
        text = itemView.findViewById(R.id.paragraph_text);
        border_text = itemView.findViewById(R.id.border_text);
        border_layout = itemView.findViewById(R.id.border_layout);
        this.chapterModel = chapterModel;

        // Integer.parseInt throws NumberFormatException when these ids are not plain integers.
        bookId = Integer.parseInt(chapterModel.getCatId());
        chapterId = Integer.parseInt(chapterModel.getId());

        this.context = context;
        repository = Builder.getRepository();
        postStat = Builder.getPostStat();
        analytic = Builder.createAnalytic(context);
        this.errorDialog = errorDialog;
        this.colorPicker = colorPicker;
        this.showFullChapter = showFullChapter;

        // Must run after showFullChapter is assigned, because configureVerseNumber reads it.
        configureVerseNumber();
    }

    // Converts a dimension resource from pixels to a size in sp/dp units.
    private int getTextSize(int resId)
    {
        float textPixel = context.getResources().getDimension(resId);
        // For example, a 48 px dimension at density 3.0 gives 16; the cast drops any fraction.
        return (int)(textPixel / context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void bindingView(ICellModel model, int position)
    {
        if(!(model instanceof ParagraphCellModel))
            return;
        // Revised first, so highlight, hint, quote and toggle all use the verse index rather than
        // the adapter position.
        position = revisePosition(position);

        final ParagraphCellModel paragraphCellModel = (ParagraphCellModel) model;

        int size = getTextSize(R.dimen.primeryText);
        Typeface typeFace = Typeface.defaultFromStyle(Typeface.NORMAL);
        if(paragraphCellModel.getType() == ParagraphCellType.header)
        {
            size = getTextSize(R.dimen.titleboldtext);
            typeFace = Typeface.defaultFromStyle(Typeface.BOLD);
        }
        text.setTextSize(size);
        text.setTypeface(typeFace);
        text.setText(paragraphCellModel.getText());

        // Runs on every bind because holders are recycled; it resets both the background and
        // isHighlight.
        setupHighlight(position);

        setupHintPost(position);

        // The lambdas need an effectively final copy, since position was reassigned above.
        final int revisedPosition = position;
        text.setOnClickListener(view -> {
            // A new popup is built on every tap, anchored to the paragraph text.
            final PopupMenu popupMenu = new PopupMenu(context, text);
            popupMenu.inflate(R.menu.paragraph_option_menu);
            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId())
                {
                    case R.id.paragraph_quote:
                        quickQuote(paragraphCellModel, revisedPosition);
                        break;
                    case R.id.paragraph_highlight:
                        toggleHighlight(view, revisedPosition,
                            createQuoteText(paragraphCellModel.getText()),
                            createChapterText(chapterModel.getTitle(), paragraphCellModel.getText()));
                        break;
                    case R.id.paragraph_highlight_color:
                        colorPicker.showColorPicker();
                        break;
                }
                return false;
            });
            popupMenu.show();
        });
    }

    private void setupHighlight(int position)
    {
        int color = repository.getHighlightParagraphColor(bookId, chapterId, position);
        // Both 0, meaning no stored colour, and off_white, which toggleHighlight stores when
        // unhighlighting, count as not highlighted and give a white background.
        if(color != 0 && color != context.getResources().getColor(R.color.off_white))
        {
            isHighlight = true;
            text.setBackgroundColor(color);
        }
        else
        {
            isHighlight = false;
            text.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    private void setupHintPost(int position)
    {
        PostStatModel postStatModel = repository.isHintPostStat(bookId, chapterId, position);
        // The hint appears only for a stored stat with a positive count.
        if(postStatModel != null && postStatModel.getCount() > 0)
        {
            border_text.setVisibility(View.VISIBLE);
            border_text.setText(getHintText(postStatModel.getCount(), postStatModel.getType()));
            border_layout.setBackgroundResource(R.drawable.border);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The wider top and left margins leave room for the border label; the else branch
            // resets them because a recycled row may have had the hint.
            layoutParams.setMargins(10,25,3, 3);
            text.setLayoutParams(layoutParams);
        }
        else
        {
            border_layout.setBackgroundResource(0);
            border_text.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,3,0, 3);
            text.setLayoutParams(layoutParams);
        }
    }

    private void quickQuote(ParagraphCellModel paragraphCellModel, int position)
    {
        // The repository decides whether this paragraph was already quoted; if it was, the error
        // dialog is shown and no screen opens.
        if(repository.isAlreadyQuote(bookId, chapterId, position))
        {
            String message = "You already quote this paragraph. Please try again next week.";
            errorDialog.showErrorDialog(message, "OK");
            return;
        }

        String chapter = createChapterText(chapterModel.getTitle(), paragraphCellModel.getText());
        String quote = createQuoteText(paragraphCellModel.getText());
        Intent intent = new Intent(context, PostQuoteActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CHAPTER", chapter);
        intent.putExtra("QUOTE", quote);
        intent.putExtra("CATID", String.valueOf(bookId));
        intent.putExtra("POSTID", String.valueOf(chapterId));
        // The index sent is the revised verse index, the same key used for highlights and stats.
        intent.putExtra("PARAGRAPHINDEX", String.valueOf(position));
        context.startActivity(intent);
    }

    private String createChapterText(final String rawTitle, final String rawParagraph)
    {
        // Group 1 of the pattern is a run of digits and hyphens followed by whitespace and a word,
        // as in "12-13 And"; when such a verse is found, a title "T" becomes "T:12-13".
        String verse = AppUtils.getTextFromRegex(rawParagraph,  "([-\\d]+)\\s+\\w+", 1);
        if (verse != null && !verse.equals(""))
            return rawTitle + ":" + verse;

        return rawTitle;
    }

    private String createQuoteText(String text)
    {
        // Removes the first run of digits or hyphens wherever it occurs, then trims: "3 In the
        // beginning" becomes "In the beginning".
        text = text.replaceFirst("[-\\d]+", "");
        return text.trim();
    }

    private String getHintText(final int count, String type)
    {
        // For count 4 and type "highlight" the result is "    4 people highlight this    ", padded
        // on both sides.
        return "    " + count + " people " + type + " this    ";
    }

    // Takes the first verse of a single verse or a range such as "3-5".
    private void configureVerseNumber()
    {
        String verse = chapterModel.getVerseNumber();
        // A null or empty verse, or full-chapter mode, leaves startVerseIndex at 0.
        if(verse == null || verse.equals("") || showFullChapter)
            return;

        if(verse.contains("-"))
        {
            // For "3-5", range[0] is "3", so the start is 3; parseInt throws on any part that is
            // not a number.
            String[] range = verse.split("-");
            startVerseIndex = Integer.parseInt(range[0]);
        }
        else
        {
            startVerseIndex = Integer.parseInt(verse);
        }
    }

    private void toggleHighlight(View view, int position, String quote,
                                 String chapterTitle)
    {
        // The whole list is loaded, changed in memory and written back by saveHighlightList at the
        // end.
        final List<HighlightModel> highlightList = repository.getHighlightList();
        int color;
        if(isHighlight)
        {
            // Unhighlighting stores off_white instead of 0, and setupHighlight treats that colour
            // as not highlighted.
            color = context.getResources().getColor(R.color.off_white);
            isHighlight = false;
            postStat.updateHighlightStat(bookId, chapterId, position, "minus");
            // The ids become strings to match the highlight model's string fields, and the quote
            // and chapter text are built the same way as when the entry was added, so the
            // comparison can find it.
            removeHighlight(highlightList, bookId + "", chapterId + "", quote, chapterTitle);
        }
        else
        {
            color = repository.getHighlightDefaultColor();
            // With no default colour saved (0), light_blue is used.
            if(color == 0)
                color = context.getResources().getColor(R.color.light_blue);

            isHighlight = true;
            postStat.updateHighlightStat(bookId, chapterId, position, "plus");
            // The verse and chapter text stored here are the values removeHighlight compares
            // later.
            HighlightModel highlightModel = new HighlightModel(bookId + "", chapterId + "",
                    quote, chapterTitle, "", CellSection.NO_SECTION);
            highlightList.add(highlightModel);
            analytic.logHighlight(chapterModel.getTitle());
        }

        // The tapped view is recoloured at once; the stored colour is what the next bind reads.
        view.setBackgroundColor(color);
        repository.setHighlightParagraphColor(bookId, chapterId, position, color);
        repository.saveHighlightList(highlightList);
    }

    // Removes the first highlight that belongs to the given book and chapter and has this verse text
    // and chapter text; the chapter text carries the verse number, so a repeated verse keeps its own.
    private void removeHighlight(List<HighlightModel> highlightList, String catId, String postId, String verse,
                                 String chapterTitle)
    {
        // An explicit iterator allows removal while looping; only the first match is removed.
        for(Iterator<HighlightModel> iterator = highlightList.iterator(); iterator.hasNext();)
        {
            HighlightModel mode = iterator.next();
            if(mode.getBookId().equals(catId) && mode.getChapterId().equals(postId) && mode.getVerse().equals(verse)
                    && mode.getChapterTitle().equals(chapterTitle))
            {
                iterator.remove();
                return;
            }
        }
    }

    private int revisePosition(int position)
    {
        // With startVerseIndex 5, position 0 becomes 4 and position 2 becomes 6, so verse N sits
        // at index N-1.
        if(startVerseIndex > 0)
            position += (startVerseIndex - 1);
        // The whole chapter after the show-full row (cell 0): position 1 becomes 0.
        else if(showFullChapter && chapterModel.getVerseNumber() != null && !chapterModel.getVerseNumber().equals(""))
            position -= 1;

        return position;
    }

}
