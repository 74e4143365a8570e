/*
 * Builds the home screen's RecyclerView from one flat list of cell models grouped into sections:
 * top quote, verse of the day, daily reading portal, recommended, horizontal books and a book's
 * chapters. Each add method first removes its own section's cells and then inserts fresh ones,
 * either at the head of the list or placed by ListManipulate relative to anchor sections, so
 * calling it again replaces the section instead of duplicating it. A model's view type picks the
 * layout and holder in onCreateViewHolder. Title taps come back through didTitleTapped, which
 * flips the expand flag stored in the repository and rebuilds that section. Whether a title shows
 * its content therefore always follows that stored flag.
 */
package com.valneren.yon.arbavd.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Evenements.NormalPostList;
import com.valneren.yon.arbavd.Model.QuoteModel;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.ViewHolder.BooksHorizontal.BookHorizontalAdaptor;
import com.valneren.yon.arbavd.ViewHolder.BooksHorizontal.BooksHorizontalModel;
import com.valneren.yon.arbavd.ViewHolder.BooksHorizontal.BooksHorizontalViewHolder;
import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterViewHolder;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingPortalModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingPortalViewHolder;
import com.valneren.yon.arbavd.ViewHolder.Highlight.HighlightCellDelegate;
import com.valneren.yon.arbavd.ViewHolder.Highlight.HighlightModel;
import com.valneren.yon.arbavd.ViewHolder.Highlight.HighlightViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;
import com.valneren.yon.arbavd.ViewHolder.Quote.OnQuoteSelectedListener;
import com.valneren.yon.arbavd.ViewHolder.Quote.QuoteViewHolder;
import com.valneren.yon.arbavd.ViewHolder.Recommended.RecommendedCellModel;
import com.valneren.yon.arbavd.ViewHolder.Recommended.RecommendedViewHolder;
import com.valneren.yon.arbavd.ViewHolder.Space.SpaceCellModel;
import com.valneren.yon.arbavd.ViewHolder.Space.SpaceViewHolder;
import com.valneren.yon.arbavd.ViewHolder.Title.CollapsedTitleViewHolder;
import com.valneren.yon.arbavd.ViewHolder.Title.ExpandedTitleViewHolder;
import com.valneren.yon.arbavd.ViewHolder.Title.TitleCellDelegate;
import com.valneren.yon.arbavd.ViewHolder.Title.TitleCellModel;
import com.valneren.yon.arbavd.ViewHolder.Title.TitleViewHolder;
import com.valneren.yon.arbavd.utils.ListManipulate;
import com.valneren.yon.arbavd.utils.VerseOfTheDayUtils;

import java.util.ArrayList;
import java.util.List;

// Section ids: 1 recommended, 3 top quote, 4 books, 5 chapters, 7 daily reading portal, 9 verse of the day
public class MainFragmentAdaptor extends RecyclerView.Adapter<CellViewHolder> implements TitleCellDelegate {

    /**
     * Ordered backing list: a RecyclerView position is an index into it, and the section tags on
     * the models drive removal and anchoring.
     */
    private final List<ICellModel> cellModels;
    private final Context context;
    private final FragmentActivity activity;
    private final SlidingImage_Adapter.OnRecommendedListner recommendedListner;
    private final BookHorizontalAdaptor.OnBooksSelectedListener booksSelectedListner;
    private final NormalPostList.OnChapterSelectedListener chapterSelectedListner;
    private final OnQuoteSelectedListener quoteSelectedListener;
    private final HighlightCellDelegate highlightCellDelegate;
    private final boolean isRTL;
    /**
     * Holds only the most recently created books row holder, so setSelectedBook can reach it; null
     * until that row has been created once.
     */
    private BooksHorizontalViewHolder booksHorizontalViewHolder;
    private final IRepository repository;
    /**
     * Copy of the last accepted recommended list, reused when a title tap rebuilds the section
     * without the caller supplying the list again.
     */
    private List<ChapterModel> recommendedList;
    /**
     * Last non-empty verse list given to addVerseOfTheDay, reused by didTitleTapped to rebuild the
     * section.
     */
    private List<DailyReadingChapterModel> verseOfTheDays;

    public MainFragmentAdaptor(Context context,
                               FragmentActivity activity,
                               SlidingImage_Adapter.OnRecommendedListner onRecommendedListner,
                               BookHorizontalAdaptor.OnBooksSelectedListener onBooksSelectedListener,
                               NormalPostList.OnChapterSelectedListener onChapterSelectedListner,
                               OnQuoteSelectedListener quoteSelectedListener,
                               HighlightCellDelegate highlightCellDelegate,
                               boolean isRTL) {
        this.context = context;
        this.activity = activity;
        this.recommendedListner = onRecommendedListner;
        this.booksSelectedListner = onBooksSelectedListener;
        this.chapterSelectedListner = onChapterSelectedListner;
        this.quoteSelectedListener = quoteSelectedListener;
        this.highlightCellDelegate = highlightCellDelegate;
        this.isRTL = isRTL;
        // Repository from Builder supplies the top quote and the persisted expand/collapse flag of
        // each titled section.
        this.repository = Builder.getRepository();
        cellModels = new ArrayList<>();
        // Seeds the quote and daily reading sections; recommended, books, verse and chapter
        // sections arrive later through the public add methods.
        initCellModels();
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Maps each view type to its layout and holder; any type not matched here, including the
        // space cell, falls through to the space layout.
        if (CellViewType.TITLE == viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.titlecell, parent, false);
            return new TitleViewHolder(view);

        } else if (CellViewType.COLLAPSED_TITLE == viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.collapsed_titlecell, parent, false);
            return new CollapsedTitleViewHolder(view, this);

        } else if (CellViewType.EXPANDED_TITLE == viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.expaned_titlecell, parent, false);
            return new ExpandedTitleViewHolder(view, this);

        } else if (CellViewType.RECOMMENDED == viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.recommended_cell, parent, false);
            return new RecommendedViewHolder(view, context, recommendedListner, isRTL);

        } else if (CellViewType.QUOTE == viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.topquote_cell, parent, false);
            return new QuoteViewHolder(view, context, null, quoteSelectedListener, false);

        } else if (CellViewType.BOOKS_HORIZONTAL == viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.books_horizontal_cell, parent, false);
            // The field is overwritten each time this row type is created, so it always points at
            // the newest books holder.
            booksHorizontalViewHolder = new BooksHorizontalViewHolder(view, context, booksSelectedListner);
            return booksHorizontalViewHolder; //TODO how to reuse the previous?

        } else if (CellViewType.CHAPTER == viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.chapter_cell, parent, false);
            return new ChapterViewHolder(view, context, chapterSelectedListner);

        } else  if (CellViewType.DAILYREADING_PORTAL == viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.dailyreading_portal, parent, false);
            return new DailyReadingPortalViewHolder(view, activity);

        } else if (CellViewType.HIGHLIGHT == viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.verseoftheday_cell, parent, false);
            return new HighlightViewHolder(view, highlightCellDelegate);

        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.spacecell, parent, false);
            return new SpaceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        // Binding is delegated to the holder, which receives the model at the same index together
        // with its position.
        holder.bindingView(cellModels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return cellModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return cellModels.get(position).getViewType();
    }

    private void initCellModels() {

        // Called with notify false because this runs inside the constructor, before any
        // RecyclerView can be observing the adapter.
        addQuoteSection(false);
        addDailyReadingSection();
    }

    public void addQuoteSection(boolean notify) {

        // Removing first makes repeated calls replace the section; when there is no top quote,
        // only this removal takes effect.
        ListManipulate.removeBySection(cellModels, CellSection.QUOTE);

        QuoteModel topQuote = repository.getTopQuote();
        List<ICellModel> sectionCells = new ArrayList<>();

        if (topQuote != null) {

            String title = context.getResources().getString(R.string.top_quote);
            // Expanded adds the title plus the quote (two cells); collapsed adds the title alone,
            // so the section is one or two cells long.
            if (repository.shouldExpandTopQuote()) {

                sectionCells.add(new TitleCellModel(title, CellViewType.EXPANDED_TITLE, CellSection.QUOTE));
                sectionCells.add(topQuote);

            } else {

                sectionCells.add(new TitleCellModel(title, CellViewType.COLLAPSED_TITLE, CellSection.QUOTE));
            }
        }

        // Inserted at index 0 so the quote section always leads the list, whatever was added
        // before.
        cellModels.addAll(0, sectionCells);

        if (notify) {

            // The section's cell count changes, so a range change would leave the list inconsistent.
            notifyDataSetChanged();
        }
    }

    public void addDailyReadingSection() {

        ListManipulate.removeBySection(cellModels, CellSection.DAILYREADING_PORTAL);

        List<ICellModel> sectionCells = new ArrayList<>();
        // The portal is a single cell with no title.
        sectionCells.add(new DailyReadingPortalModel());

        // Anchors are QUOTE and VERSE_OF_THE_DAY; the placement rule lives in ListManipulate.
        // Nothing is notified here, so callers must refresh the view themselves.
        List<Integer> insertAfterSections = new ArrayList<>();
        insertAfterSections.add(CellSection.QUOTE);
        insertAfterSections.add(CellSection.VERSE_OF_THE_DAY);
        ListManipulate.insertAfterSection(cellModels, sectionCells, insertAfterSections);
    }

    public void addRecommendedAndBookListSection(List<ChapterModel> recommendedList, List<BookModel> booksModel) {

        // A null or empty list on either side leaves both existing sections untouched.
        if (recommendedList == null || booksModel == null || recommendedList.size() == 0 || booksModel.size() == 0) {

            return;
        }

        // The copy is stored before rebuilding so that later title taps rebuild from the same data
        // even if the caller changes its list.
        this.recommendedList = new ArrayList<>(recommendedList);
        // Recommended is inserted before books because the books section is anchored after
        // RECOMMENDED.
        addRecommendedSection(recommendedList, true);
        addBooksHorizontalSection(booksModel);
    }

    private void addRecommendedSection(List<ChapterModel> recommendedList, boolean notify) {

        removeRecommendedSection();

        String title = context.getResources().getString(R.string.recommended);
        List<ICellModel> sectionCells = new ArrayList<>();
        // The stored flag decides whether the section is a title plus the carousel cell, or the
        // title alone.
        if (repository.shouldExpandRecommendedChapter()) {

            sectionCells.add(new TitleCellModel(title, CellViewType.EXPANDED_TITLE, CellSection.RECOMMENDED));
            sectionCells.add(new RecommendedCellModel(recommendedList));

        } else {

            sectionCells.add(new TitleCellModel(title, CellViewType.COLLAPSED_TITLE, CellSection.RECOMMENDED));
        }

        List<Integer> insertAfterSections = new ArrayList<>();
        insertAfterSections.add(CellSection.DAILYREADING_PORTAL);
        // Anchored after the daily reading portal.
        ListManipulate.insertAfterSection(cellModels, sectionCells, insertAfterSections);

        if (notify) {

            // The section's cell count changes, so later cells shift and the whole list is rebound.
            notifyDataSetChanged();
        }
    }

    public void addVerseOfTheDay(List<DailyReadingChapterModel> verseOfTheDayList, boolean notify) {

        if (verseOfTheDayList == null || verseOfTheDayList.size() == 0) {

            return;
        }

        // Kept only after the empty check, so a title tap always rebuilds from the last non-empty
        // list.
        this.verseOfTheDays = verseOfTheDayList;
        removeVerseOfTheDay();

        // Only the first entry is shown; any further entries are kept in the field but never
        // rendered.
        DailyReadingChapterModel highlightModel = verseOfTheDayList.get(0);

        String title = context.getResources().getString(R.string.verse_of_the_day);
        List<ICellModel> sectionCells = new ArrayList<>();
        if (repository.shouldExpandVerseOfTheDay()) {

            sectionCells.add(new TitleCellModel(title, CellViewType.EXPANDED_TITLE, CellSection.VERSE_OF_THE_DAY));

            // The chapter label and the verse text are both derived from the chapter model of that
            // first entry.
            String chapterName = VerseOfTheDayUtils.createChapterName(highlightModel.getChapterModel());
            String verseText = VerseOfTheDayUtils.createVerseText(highlightModel.getChapterModel());

            sectionCells.add(new HighlightModel(highlightModel.getBookId(),
                                                highlightModel.getChapterId(),
                                                verseText,
                                                chapterName,
                                                highlightModel.getVerseNumber(),
                                                CellSection.VERSE_OF_THE_DAY));


        } else {

            sectionCells.add(new TitleCellModel(title, CellViewType.COLLAPSED_TITLE, CellSection.VERSE_OF_THE_DAY));
        }

        List<Integer> insertAfterSections = new ArrayList<>();
        insertAfterSections.add(CellSection.QUOTE);
        // Anchored after QUOTE; the daily reading portal also names QUOTE as an anchor, so
        // ListManipulate decides their relative order.
        ListManipulate.insertAfterSection(cellModels, sectionCells, insertAfterSections);

        // With notify false the caller can batch several changes and refresh once.
        if (notify) {

            notifyDataSetChanged();
        }
    }

    private void addBooksHorizontalSection(List<BookModel> booksModel) {

        removeBooksHorizontal();
        List<ICellModel> sectionCells = new ArrayList<>();
        // The whole book list is wrapped in one cell that renders as a single horizontal row.
        sectionCells.add(new BooksHorizontalModel(booksModel));

        List<Integer> insertAfterSections = new ArrayList<>();
        insertAfterSections.add(CellSection.RECOMMENDED);
        ListManipulate.insertAfterSection(cellModels, sectionCells, insertAfterSections);
    }

    public void addChapterList(String bookName, List<ChapterModel> chapterList) {

        // A null or empty name or list is ignored, and the previous chapter section stays in
        // place.
        if (chapterList == null || bookName == null || chapterList.size() == 0 || bookName.isEmpty()) {

            return;
        }

        removeChapterSection();
        // The category id comes from the first chapter and is used to mark the matching book in
        // the horizontal row.
        String bookCatogoryId = chapterList.get(0).getCatId();
        setSelectedBook(bookCatogoryId);

        List<ICellModel> sectionCells = new ArrayList<>();
        // Title, chapters and a trailing space cell make up the section; the title and space are
        // tagged CHAPTER so removeChapterSection drops them with the chapters.
        sectionCells.add(new TitleCellModel(bookName, CellViewType.TITLE, CellSection.CHAPTER));
        sectionCells.addAll(chapterList);
        sectionCells.add(new SpaceCellModel(CellSection.CHAPTER));

        List<Integer> insertAfterSections = new ArrayList<>();
        insertAfterSections.add(CellSection.BOOKS_HORIZONTAL);
        // Anchored after the books row and not notified; the caller must refresh.
        ListManipulate.insertAfterSection(cellModels, sectionCells, insertAfterSections);
    }

    /**
     * None of the remove methods notify the adapter, so callers must refresh after removing.
     */
    public void removeRecommendedSection() {

        ListManipulate.removeBySection(cellModels, CellSection.RECOMMENDED);
    }

    public void removeVerseOfTheDay() {

        ListManipulate.removeBySection(cellModels, CellSection.VERSE_OF_THE_DAY);
    }

    public void removeBooksHorizontal() {

        ListManipulate.removeBySection(cellModels, CellSection.BOOKS_HORIZONTAL);
    }

    public void removeChapterSection() {

        ListManipulate.removeBySection(cellModels, CellSection.CHAPTER);
    }

    private void setSelectedBook(String bookCatId) {

        // If the books row has not been created yet, the selection is simply skipped.
        if (booksHorizontalViewHolder == null) {

            return;
        }

        booksHorizontalViewHolder.setSelectedBook(bookCatId);
    }

    //TitleCellDelegate methods
    @Override
    public void didTitleTapped(int sectionIndex) {

        // Example: recommended collapsed, tap, stored flag becomes true, section rebuilt as title
        // plus carousel and the whole list rebound. Section ids other than these three are
        // ignored.
        if (sectionIndex == CellSection.RECOMMENDED) {

            boolean expand = !repository.shouldExpandRecommendedChapter();
            repository.saveRecommendedChapterTitle(expand);
            addRecommendedSection(recommendedList, true);

        } else if (sectionIndex == CellSection.QUOTE) {

            boolean expand = !repository.shouldExpandTopQuote();
            repository.saveTopQuoteTitle(expand);
            addQuoteSection(true);

        } else if (sectionIndex == CellSection.VERSE_OF_THE_DAY) {

            boolean expand = !repository.shouldExpandVerseOfTheDay();
            repository.saveVerseOfTheDayTitle(expand);
            addVerseOfTheDay(verseOfTheDays, true);
        }
    }
}
