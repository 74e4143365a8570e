/*
 * Builds the home screen's scrolling list as one flat list of cell models, where each model
 * carries a view type and a section id. Sections are rebuilt by first stripping every cell of a
 * section id through ListManipulate.removeBySection and then inserting fresh cells, either at the
 * head or anchored after other section ids through ListManipulate.insertAfterSection. The expanded
 * or collapsed state of the quote, recommended and verse sections is read from the repository when
 * a section is built. Tapping a title flips that stored state and rebuilds the section.
 * onCreateViewHolder turns each model's view type into a matching holder, and onBindViewHolder
 * hands the model at that position to the holder.
 */
package com.valneren.yon.cebrcpv.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Evenements.NormalPostList;
import com.valneren.yon.cebrcpv.Model.QuoteModel;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.ViewHolder.BooksHorizontal.BookHorizontalAdaptor;
import com.valneren.yon.cebrcpv.ViewHolder.BooksHorizontal.BooksHorizontalModel;
import com.valneren.yon.cebrcpv.ViewHolder.BooksHorizontal.BooksHorizontalViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingPortalModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingPortalViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.Highlight.HighlightCellDelegate;
import com.valneren.yon.cebrcpv.ViewHolder.Highlight.HighlightModel;
import com.valneren.yon.cebrcpv.ViewHolder.Highlight.HighlightViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;
import com.valneren.yon.cebrcpv.ViewHolder.Quote.OnQuoteSelectedListener;
import com.valneren.yon.cebrcpv.ViewHolder.Quote.QuoteViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.Recommended.RecommendedCellModel;
import com.valneren.yon.cebrcpv.ViewHolder.Recommended.RecommendedViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.Space.SpaceCellModel;
import com.valneren.yon.cebrcpv.ViewHolder.Space.SpaceViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.Title.CollapsedTitleViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.Title.ExpandedTitleViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.Title.TitleCellDelegate;
import com.valneren.yon.cebrcpv.ViewHolder.Title.TitleCellModel;
import com.valneren.yon.cebrcpv.ViewHolder.Title.TitleViewHolder;
import com.valneren.yon.cebrcpv.utils.ListManipulate;
import com.valneren.yon.cebrcpv.utils.VerseOfTheDayUtils;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentAdaptor extends RecyclerView.Adapter<CellViewHolder>
        implements TitleCellDelegate {

    // Section ids used to group cells in the list
    private static final int SECTION_RECOMMENDED = 1;
    private static final int SECTION_TOP_QUOTE = 3;
    private static final int SECTION_BOOKS_HORIZONTAL = 4;
    private static final int SECTION_CHAPTER = 5;
    private static final int SECTION_DAILY_READING = 7;
    private static final int SECTION_VERSE_OF_THE_DAY = 9;

    private final Context context;
    private final FragmentActivity activity;
    private final SlidingImage_Adapter.OnRecommendedListner recommendedListner;
    private final BookHorizontalAdaptor.OnBooksSelectedListener booksSelectedListner;
    private final NormalPostList.OnChapterSelectedListener chapterSelectedListner;
    private final OnQuoteSelectedListener quoteSelectedListener;
    private final HighlightCellDelegate highlightCellDelegate;
    private final boolean isRTL;

    private final List<ICellModel> cellModels;
    private final IRepository repository;
    /**
     * Holds the most recently created books row so that setSelectedBook can mark a book in it; it
     * stays null until RecyclerView has created that row.
     */
    private BooksHorizontalViewHolder booksHorizontalViewHolder;
    /**
     * A copy of the last non-empty recommended list, kept so that didTitleTapped can rebuild the
     * section without being handed the data again.
     */
    private List<ChapterModel> recommendedList;
    /**
     * The last non-empty verse list, kept for the same rebuild on a title tap.
     */
    private List<DailyReadingChapterModel> verseOfTheDays;

    public MainFragmentAdaptor(Context context,
                               FragmentActivity activity,
                               SlidingImage_Adapter.OnRecommendedListner recommendedListner,
                               BookHorizontalAdaptor.OnBooksSelectedListener booksSelectedListner,
                               NormalPostList.OnChapterSelectedListener chapterSelectedListner,
                               OnQuoteSelectedListener quoteSelectedListener,
                               HighlightCellDelegate highlightCellDelegate,
                               boolean isRTL) {

        this.context = context;
        this.activity = activity;
        this.recommendedListner = recommendedListner;
        this.booksSelectedListner = booksSelectedListner;
        this.chapterSelectedListner = chapterSelectedListner;
        this.quoteSelectedListener = quoteSelectedListener;
        this.highlightCellDelegate = highlightCellDelegate;
        this.isRTL = isRTL;

        // The repository and the list must be set before initCellModels runs, because building the
        // quote section reads the repository and writes into cellModels.
        repository = Builder.getRepository();
        cellModels = new ArrayList<>();
        initCellModels();
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Each branch inflates the layout for one view type; the three title types share
        // TitleCellDelegate, so collapsed and expanded headers report taps back to didTitleTapped.
        if (CellViewType.TITLE == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.titlecell, viewGroup, false);
            return new TitleViewHolder(view);

        } else if (CellViewType.COLLAPSED_TITLE == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.collapsed_titlecell, viewGroup, false);
            return new CollapsedTitleViewHolder(view, this);

        } else if (CellViewType.EXPANDED_TITLE == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.expaned_titlecell, viewGroup, false);
            return new ExpandedTitleViewHolder(view, this);

        } else if (CellViewType.RECOMMENDED == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.recommended_cell, viewGroup, false);
            return new RecommendedViewHolder(view, context, recommendedListner, isRTL);

        } else if (CellViewType.QUOTE == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.topquote_cell, viewGroup, false);
            return new QuoteViewHolder(view, context, null, quoteSelectedListener, false);

        } else if (CellViewType.BOOKS_HORIZONTAL == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.books_horizontal_cell, viewGroup, false);
            // The holder is kept in a field as well as returned, so that a later addChapterList
            // can reach it through setSelectedBook.
            booksHorizontalViewHolder = new BooksHorizontalViewHolder(view, context, booksSelectedListner);
            return booksHorizontalViewHolder;

        } else if (CellViewType.CHAPTER == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.chapter_cell, viewGroup, false);
            return new ChapterViewHolder(view, context, chapterSelectedListner);

        } else if (CellViewType.DAILYREADING_PORTAL == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.dailyreading_portal, viewGroup, false);
            return new DailyReadingPortalViewHolder(view, activity);

        } else if (CellViewType.HIGHLIGHT == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.verseoftheday_cell, viewGroup, false);
            return new HighlightViewHolder(view, highlightCellDelegate);

        }
        // Any view type not matched above, including a space cell, falls through to a blank spacer
        // layout.
        view = LayoutInflater.from(context).inflate(R.layout.spacecell, viewGroup, false);
        return new SpaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        ICellModel cellModel = cellModels.get(position);
        // The holder draws its content from the model alone, so the same holder class can show any
        // model of its view type.
        holder.bindingView(cellModel, position);
    }

    @Override
    public int getItemCount() {
        return cellModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        ICellModel cellModel = cellModels.get(position);
        // The view type comes from the model itself, so adding a model to cellModels is enough to
        // choose its holder in onCreateViewHolder.
        return cellModel.getViewType();
    }

    private void initCellModels() {
        // No notify is needed here because the adapter is still being constructed and nothing is
        // attached to it yet.
        addQuoteSection(false);
        addDailyReadingSection();
    }

    public void addQuoteSection(boolean notifyChanges) {
        // Old quote cells are removed first, so calling this again replaces the section instead of
        // duplicating it.
        ListManipulate.removeBySection(cellModels, SECTION_TOP_QUOTE);
        QuoteModel quote = repository.getTopQuote();
        List<ICellModel> sectionCells = new ArrayList<>();
        // With no top quote the section stays removed and nothing is inserted. Collapsed adds the
        // title alone, and expanded adds the title followed by the quote cell.
        if (quote != null) {
            String title = context.getResources().getString(R.string.top_quote);
            boolean shouldExpand = repository.shouldExpandTopQuote();
            if (shouldExpand) {
                sectionCells.add(new TitleCellModel(title, CellViewType.EXPANDED_TITLE, SECTION_TOP_QUOTE));
                sectionCells.add(quote);
            } else {
                sectionCells.add(new TitleCellModel(title, CellViewType.COLLAPSED_TITLE, SECTION_TOP_QUOTE));
            }
        }
        // Inserting at index 0 keeps the quote section at the head of the list whatever other
        // sections hold.
        cellModels.addAll(0, sectionCells);
        if (notifyChanges) {
            // The section's cell count changes, so the whole list is refreshed; a range change
            // would leave the list inconsistent.
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the single daily reading portal cell. Where it lands is left to insertAfterSection
     * with the quote and verse sections as anchors. No notify is sent, so callers after the first
     * layout must refresh the view themselves.
     */
    public void addDailyReadingSection() {
        ListManipulate.removeBySection(cellModels, SECTION_DAILY_READING);
        List<ICellModel> sectionCells = new ArrayList<>();
        sectionCells.add(new DailyReadingPortalModel());

        List<Integer> insertAfter = new ArrayList<>();
        insertAfter.add(SECTION_TOP_QUOTE);
        insertAfter.add(SECTION_VERSE_OF_THE_DAY);
        ListManipulate.insertAfterSection(cellModels, sectionCells, insertAfter);
    }


    public void addRecommendedAndBookListSection(List<ChapterModel> recommendedList, List<BookModel> bookList) {
        // Both lists must be non-null and non-empty. Otherwise nothing changes and sections added
        // earlier stay in place.
        if (recommendedList != null && bookList != null && recommendedList.size() != 0 && bookList.size() != 0) {
            this.recommendedList = new ArrayList<>(recommendedList);
            // The recommended section is added before the books row because the books row uses
            // SECTION_RECOMMENDED as its anchor. Only the recommended step calls
            // notifyDataSetChanged.
            addRecommendedSection(recommendedList, true);
            addBooksHorizontalSection(bookList);
        }
    }

    private void addRecommendedSection(List<ChapterModel> chapterModelList, boolean insertToView) {
        // Removing first makes a rebuild from didTitleTapped replace the section; the chapter list
        // is wrapped in a single RecommendedCellModel only when expanded.
        removeRecommendedSection();
        String title = context.getResources().getString(R.string.recommended);
        List<ICellModel> sectionCells = new ArrayList<>();

        boolean shouldExpand = repository.shouldExpandRecommendedChapter();
        if (shouldExpand) {
            sectionCells.add(new TitleCellModel(title, CellViewType.EXPANDED_TITLE, SECTION_RECOMMENDED));
            sectionCells.add(new RecommendedCellModel(chapterModelList));
        } else {
            sectionCells.add(new TitleCellModel(title, CellViewType.COLLAPSED_TITLE, SECTION_RECOMMENDED));
        }

        List<Integer> insertAfter = new ArrayList<>();
        insertAfter.add(SECTION_DAILY_READING);
        ListManipulate.insertAfterSection(cellModels, sectionCells, insertAfter);
        if (insertToView) {
            // The section's cell count changes and later cells shift, so the whole list is
            // refreshed.
            notifyDataSetChanged();
        }
    }

    public void addVerseOfTheDay(List<DailyReadingChapterModel> verseOfTheDay,
                                 boolean isRefreshCell) {

        // A null or empty list changes nothing, and any verse section shown earlier stays as it
        // was.
        if (verseOfTheDay != null && verseOfTheDay.size() != 0) {
            // The caller's list is stored as given, not copied, for later rebuilds from
            // didTitleTapped.
            this.verseOfTheDays = verseOfTheDay;
            removeVerseOfTheDay();
            // Only the first entry is shown, for example a list of three verses yields one
            // highlight cell built from element 0.
            DailyReadingChapterModel verse = verseOfTheDay.get(0);
            String title = context.getResources().getString(R.string.verse_of_the_day);
            List<ICellModel> sectionCells = new ArrayList<>();

            boolean shouldExpand = repository.shouldExpandVerseOfTheDay();
            if (shouldExpand) {
                sectionCells.add(new TitleCellModel(title, CellViewType.EXPANDED_TITLE, SECTION_VERSE_OF_THE_DAY));

                String chapterName = VerseOfTheDayUtils.createChapterName(verse.getChapterModel());
                String verseText = VerseOfTheDayUtils.createVerseText(verse.getChapterModel());

                // The highlight cell carries the section id too, so removeVerseOfTheDay also
                // strips it along with the title.
                HighlightModel highlightModel = new HighlightModel(verse.getBookId(),
                        verse.getChapterId(),
                        verseText,
                        chapterName,
                        verse.getVerseNumber(), SECTION_VERSE_OF_THE_DAY);

                sectionCells.add(highlightModel);

            } else {
                sectionCells.add(new TitleCellModel(title, CellViewType.COLLAPSED_TITLE, SECTION_VERSE_OF_THE_DAY));
            }

            List<Integer> insertAfter = new ArrayList<>();
            insertAfter.add(SECTION_TOP_QUOTE);
            ListManipulate.insertAfterSection(cellModels, sectionCells, insertAfter);
            if (isRefreshCell) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the books row with one model wrapping the whole list, anchored after the
     * recommended section; no notify is sent here.
     */
    private void addBooksHorizontalSection(List<BookModel> bookModelList) {
        removeBooksHorizontal();
        List<ICellModel> sectionCells = new ArrayList<>();
        sectionCells.add(new BooksHorizontalModel(bookModelList));

        List<Integer> insertAfter = new ArrayList<>();
        insertAfter.add(SECTION_RECOMMENDED);
        ListManipulate.insertAfterSection(cellModels, sectionCells, insertAfter);
    }

    public void addChapterList(String title, List<ChapterModel> chapterModels) {
        // A null or empty chapter list or title leaves the list untouched.
        if (chapterModels != null && title != null && chapterModels.size() != 0 && !title.isEmpty()) {
            removeChapterSection();
            // The first chapter's category id is taken as the selected book for the books row;
            // this does nothing if that row has not been created yet.
            setSelectedBook(chapterModels.get(0).getCatId());
            List<ICellModel> sectionCells = new ArrayList<>();
            // The section is a plain title, every chapter model in order, then a spacer, all
            // tagged SECTION_CHAPTER so removeChapterSection can strip them together; no notify is
            // sent.
            sectionCells.add(new TitleCellModel(title, CellViewType.TITLE, SECTION_CHAPTER));
            sectionCells.addAll(chapterModels);
            sectionCells.add(new SpaceCellModel(SECTION_CHAPTER));

            List<Integer> insertAfter = new ArrayList<>();
            insertAfter.add(SECTION_BOOKS_HORIZONTAL);
            ListManipulate.insertAfterSection(cellModels, sectionCells, insertAfter);
        }
    }

    /**
     * The four remove methods only edit cellModels and send no notify, so a caller that removes a
     * shown section must refresh the view itself.
     */
    public void removeRecommendedSection() {
        ListManipulate.removeBySection(cellModels, SECTION_RECOMMENDED);
    }

    public void removeVerseOfTheDay() {
        ListManipulate.removeBySection(cellModels, SECTION_VERSE_OF_THE_DAY);
    }

    public void removeBooksHorizontal() {
        ListManipulate.removeBySection(cellModels, SECTION_BOOKS_HORIZONTAL);
    }

    public void removeChapterSection() {
        ListManipulate.removeBySection(cellModels, SECTION_CHAPTER);
    }

    private void setSelectedBook(String catId) {
        if (booksHorizontalViewHolder == null) return;
        booksHorizontalViewHolder.setSelectedBook(catId);
    }

    /**
     * Flips the stored expand flag for the tapped section and rebuilds it with a full refresh. For
     * example, a stored true is saved as false and the section then comes back as a collapsed
     * title only; any other section id is ignored.
     */
    @Override
    public void didTitleTapped(int sectionId) {
        if (sectionId == SECTION_RECOMMENDED) {
            boolean shouldExpand = repository.shouldExpandRecommendedChapter();
            shouldExpand = !shouldExpand;
            repository.saveRecommendedChapterTitle(shouldExpand);
            addRecommendedSection(recommendedList, true);

        } else if (sectionId == SECTION_TOP_QUOTE) {
            boolean shouldExpand = repository.shouldExpandTopQuote();
            shouldExpand = !shouldExpand;
            repository.saveTopQuoteTitle(shouldExpand);
            addQuoteSection(true);

        } else if (sectionId == SECTION_VERSE_OF_THE_DAY) {
            boolean shouldExpand = repository.shouldExpandVerseOfTheDay();
            shouldExpand = !shouldExpand;
            repository.saveVerseOfTheDayTitle(shouldExpand);
            addVerseOfTheDay(verseOfTheDays, true);
        }
    }

}
