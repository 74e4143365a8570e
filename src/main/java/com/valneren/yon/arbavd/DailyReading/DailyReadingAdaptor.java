/*
 * Feeds a RecyclerView from one shared list of cell models, choosing a view holder by each model's
 * view type: calendar, chapter, information text, read plan or highlight. getItemViewType reads
 * the type from the model, onCreateViewHolder inflates the matching layout and wires in that
 * cell's delegate, and onBindViewHolder passes the model to the holder's bindingView. The add
 * methods change the same list the caller passed in, replacing whole sections and then calling
 * notifyDataSetChanged so every row rebinds.
 */
package com.valneren.yon.arbavd.DailyReading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Evenements.NormalPostList;
import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterViewHolder;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingCalendarDelegate;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingCalendarViewHolder;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingInformTextModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingInformTextViewHolder;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingReadPlanViewHolder;
import com.valneren.yon.arbavd.ViewHolder.Highlight.HighlightCellDelegate;
import com.valneren.yon.arbavd.ViewHolder.Highlight.HighlightModel;
import com.valneren.yon.arbavd.ViewHolder.Highlight.HighlightViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;
import com.valneren.yon.arbavd.utils.ListManipulate;
import com.valneren.yon.arbavd.utils.VerseOfTheDayUtils;

import java.util.List;

public class DailyReadingAdaptor extends RecyclerView.Adapter<CellViewHolder> {
    private final Context context;
    private final FragmentActivity fragment;
    /**
     * Stored by reference, not copied, so caller and adapter share one list; changes made
     * elsewhere are not displayed until a notify method runs.
     */
    private final List<ICellModel> dailyReadingModels;
    private final NormalPostList.OnChapterSelectedListener chapterSelectedListener;
    private final DailyReadingCalendarDelegate dailyReadingCalendarDelegate;
    private final IReadPlanDelegate readPlanDelegate;
    private final HighlightCellDelegate highlightCellDelegate;

    public DailyReadingAdaptor(Context context, FragmentActivity fragment, List<ICellModel> dailyReadingModels,
                               NormalPostList.OnChapterSelectedListener chapterSelectedListener,
                               DailyReadingCalendarDelegate dailyReadingCalendarDelegate,
                               IReadPlanDelegate readPlanDelegate, HighlightCellDelegate highlightCellDelegate) {
        this.context = context;
        this.fragment = fragment;
        this.dailyReadingModels = dailyReadingModels;
        this.chapterSelectedListener = chapterSelectedListener;
        this.dailyReadingCalendarDelegate = dailyReadingCalendarDelegate;
        this.readPlanDelegate = readPlanDelegate;
        this.highlightCellDelegate = highlightCellDelegate;
    }

    @NonNull
    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the five handled below leaves this null, so every model placed
        // in the list must report one of those types.
        CellViewHolder cellViewHolder = null;
        if (CellViewType.DAILYREADING_CALENDAR == viewType) {
            View calendarView = LayoutInflater.from(context).inflate(R.layout.dailyreading_calendar_selecting, parent, false);
            cellViewHolder = new DailyReadingCalendarViewHolder(calendarView, fragment, dailyReadingCalendarDelegate);
        } else if (CellViewType.CHAPTER == viewType) {
            View chapterView = LayoutInflater.from(context).inflate(R.layout.chapter_cell, parent, false);
            cellViewHolder = new ChapterViewHolder(chapterView, context, chapterSelectedListener);
        } else if (CellViewType.DAILYREADING_INFORMTEXT == viewType) {
            View informTextView = LayoutInflater.from(context).inflate(R.layout.dailyreading_inform_text, parent, false);
            cellViewHolder = new DailyReadingInformTextViewHolder(informTextView);
        } else if (CellViewType.DAILYREADING_READPLAN == viewType) {
            View readPlanView = LayoutInflater.from(context).inflate(R.layout.dailyreading_readplan, parent, false);
            cellViewHolder = new DailyReadingReadPlanViewHolder(readPlanView, context, readPlanDelegate);
        } else if(CellViewType.HIGHLIGHT == viewType){
            View highlightView = LayoutInflater.from(context).inflate(R.layout.verseoftheday_cell, parent, false);
            cellViewHolder = new HighlightViewHolder(highlightView, highlightCellDelegate);
        }
        return cellViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
        // The model at this position also chose the holder type through getItemViewType, so the
        // holder receives a model of the kind it was created for.
        holder.bindingView(dailyReadingModels.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return dailyReadingModels.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return dailyReadingModels.size();
    }

    public void addDailyReading(List<DailyReadingChapterModel> dailyReadingModels, String readPlanId) {
        // Clearing these three sections first makes each call replace the previous rows instead of
        // appending to them; rows in other sections, such as the read plan, stay in place.
        ListManipulate.removeBySection(this.dailyReadingModels, CellSection.VERSE_OF_THE_DAY);
        ListManipulate.removeBySection(this.dailyReadingModels, CellSection.CHAPTER);
        ListManipulate.removeBySection(this.dailyReadingModels, CellSection.DAILYREADING_NOCONTENT);
        // An empty list leaves the three sections cleared and adds nothing, so neither chapter
        // rows nor a message appear; addNoContent is the call that shows a message.
        for (DailyReadingChapterModel model : dailyReadingModels) {
            // readPlanId must be non-null, because equals is called on it, and the check does not
            // depend on the model, so every model in one call takes the same branch. Example: with
            // the verse-of-the-day id and two models, two HighlightModel rows are appended; with
            // any other id, their two chapter models are appended unchanged.
            if (readPlanId.equals(ReadPlanId.VERSE_OF_THE_DAY.getId())) {
                String title = VerseOfTheDayUtils.createChapterName(model.getChapterModel());
                String detail = VerseOfTheDayUtils.createVerseText(model.getChapterModel());
                // Title and verse text are built from the chapter model, and the row is tagged
                // VERSE_OF_THE_DAY so the next call's removal finds it.
                HighlightModel highlightModel = new HighlightModel(model.getBookId(), model.getChapterId(), detail, title, model.getVerseNumber(), CellSection.VERSE_OF_THE_DAY);
                this.dailyReadingModels.add(highlightModel);
            } else {
                this.dailyReadingModels.add(model.getChapterModel());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Nothing is removed first, so calling this twice appends the unsupported message twice, and
     * existing chapter rows stay above it.
     */
    public void addNoSupportView() {
        String message = context.getResources().getString(R.string.dailyreading_not_supported);
        DailyReadingInformTextModel informTextModel = new DailyReadingInformTextModel(message, CellSection.DAILYREADING_NOCONTENT);
        this.dailyReadingModels.add(informTextModel);
        notifyDataSetChanged();
    }

    /**
     * Sections 9, 5 and 10 are removed before the message is added, as addDailyReading does.
     */
    public void addNoContent() {
        ListManipulate.removeBySection(this.dailyReadingModels, CellSection.VERSE_OF_THE_DAY);
        ListManipulate.removeBySection(this.dailyReadingModels, CellSection.CHAPTER);
        ListManipulate.removeBySection(this.dailyReadingModels, CellSection.DAILYREADING_NOCONTENT);
        String message = context.getResources().getString(R.string.dailyreading_no_content);
        // Tagged DAILYREADING_NOCONTENT so the next addDailyReading or addNoContent call removes
        // it again.
        DailyReadingInformTextModel informTextModel = new DailyReadingInformTextModel(message, CellSection.DAILYREADING_NOCONTENT);
        this.dailyReadingModels.add(informTextModel);
        notifyDataSetChanged();
    }

    public void addReadPlan(DailyReadingReadPlanModel model) {
        // Removing the old plan cell before inserting at index 0 keeps a single read-plan row at
        // the top and shifts every other row down by one.
        ListManipulate.removeBySection(dailyReadingModels, CellSection.DAILYREADING_READPLAN);
        dailyReadingModels.add(0, model);
        notifyDataSetChanged();
    }
}
