/*
 * Drives a RecyclerView for the daily-reading screen from a single list of ICellModel rows, each
 * of which reports its own view type and section. onCreateViewHolder maps a view type to a layout
 * and a holder, handing each holder the delegate or listener it needs. onBindViewHolder then
 * passes the model at that position to the holder. The add methods edit the list in place by
 * section, removing a section's old rows before adding new ones, and each ends with
 * notifyDataSetChanged so the view re-reads counts and types.
 */
package com.valneren.yon.cebrcpv.DailyReading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Evenements.NormalPostList;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellSection;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingCalendarDelegate;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingCalendarViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingInformTextModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingInformTextViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingReadPlanViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.Highlight.HighlightCellDelegate;
import com.valneren.yon.cebrcpv.ViewHolder.Highlight.HighlightModel;
import com.valneren.yon.cebrcpv.ViewHolder.Highlight.HighlightViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;
import com.valneren.yon.cebrcpv.utils.ListManipulate;
import com.valneren.yon.cebrcpv.utils.VerseOfTheDayUtils;

import java.util.List;

public class DailyReadingAdaptor extends RecyclerView.Adapter<CellViewHolder> {
    private final Context context;
    private final FragmentActivity fragment;
    /**
     * This is the list passed in, not a copy; the add methods change it in place, and
     * getItemCount, getItemViewType and onBindViewHolder all read it directly.
     */
    private final List<ICellModel> dailyReadingModels;
    private final NormalPostList.OnChapterSelectedListener chapterSelectedListener;


    private final DailyReadingCalendarDelegate dailyReadingCalendarDelegate;
    private final IReadPlanDelegate readPlanDelegate;
    private final HighlightCellDelegate highlightCellDelegate;

    public DailyReadingAdaptor(Context context,
                               FragmentActivity fragment,
                               List<ICellModel> dailyReadingModels,
                               NormalPostList.OnChapterSelectedListener chapterSelectedListener,
                               DailyReadingCalendarDelegate dailyReadingCalendarDelegate,
                               IReadPlanDelegate readPlanDelegate,
                               HighlightCellDelegate highlightCellDelegate) {
        this.context = context;
        this.fragment = fragment;
        this.dailyReadingModels = dailyReadingModels;
        this.chapterSelectedListener = chapterSelectedListener;
        this.dailyReadingCalendarDelegate = dailyReadingCalendarDelegate;
        this.readPlanDelegate = readPlanDelegate;
        this.highlightCellDelegate = highlightCellDelegate;
    }


    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row's view type comes from getItemViewType, so every model in the list needs one of
        // the five types checked below to get a holder.
        if (CellViewType.DAILYREADING_CALENDAR == viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.dailyreading_calendar_selecting, parent, false);
            return new DailyReadingCalendarViewHolder(view, fragment, dailyReadingCalendarDelegate);
        }

        if (CellViewType.CHAPTER == viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.chapter_cell, parent, false);
            // Chapter rows report taps through the chapter-selected listener, which the adapter
            // only forwards.
            return new ChapterViewHolder(view, this.context, this.chapterSelectedListener);
        }

        if (CellViewType.DAILYREADING_INFORMTEXT == viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.dailyreading_inform_text, parent, false);
            return new DailyReadingInformTextViewHolder(view);
        }

        if (CellViewType.DAILYREADING_READPLAN == viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.dailyreading_readplan, parent, false);
            return new DailyReadingReadPlanViewHolder(view, context, readPlanDelegate);
        }

        if (CellViewType.HIGHLIGHT == viewType) {
            // Highlight rows, including the verse-of-the-day ones built in addDailyReading, use
            // the verse-of-the-day layout.
            View view = LayoutInflater.from(this.context).inflate(R.layout.verseoftheday_cell, parent, false);
            return new HighlightViewHolder(view, highlightCellDelegate);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        // The position is passed on as well, so a holder knows its place in the list.
        holder.bindingView(this.dailyReadingModels.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return this.dailyReadingModels.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return this.dailyReadingModels.size();
    }

    public void addDailyReading(List<DailyReadingChapterModel> chapterModels, String readPlanId) {
        // Clears the verse-of-the-day, chapter and no-content sections first, so a repeated call
        // replaces the earlier results instead of appending to them; rows of other sections, such
        // as the read plan, stay. An empty chapterModels leaves those three sections empty.
        ListManipulate.removeBySection(dailyReadingModels, CellSection.VERSE_OF_THE_DAY);
        ListManipulate.removeBySection(dailyReadingModels, CellSection.CHAPTER);
        ListManipulate.removeBySection(dailyReadingModels, CellSection.DAILYREADING_NOCONTENT);
        for (DailyReadingChapterModel dailyReadingChapterModel : chapterModels) {
            // For the verse-of-the-day plan, each chapter becomes a HighlightModel whose text and
            // name VerseOfTheDayUtils builds; any other plan id adds the chapter model unchanged.
            // For example, three chapter models under another plan add three chapter rows.
            if (readPlanId.equals(ReadPlanId.VERSE_OF_THE_DAY.getId())) {
                //VERSE OF THE DAY
                String chapterName = VerseOfTheDayUtils.createChapterName(dailyReadingChapterModel.getChapterModel());
                String verseContent = VerseOfTheDayUtils.createVerseText(dailyReadingChapterModel.getChapterModel());
                HighlightModel highlightModel = new HighlightModel(
                        dailyReadingChapterModel.getBookId(),
                        dailyReadingChapterModel.getChapterId(),
                        verseContent,
                        chapterName,
                        dailyReadingChapterModel.getVerseNumber(),
                        CellSection.VERSE_OF_THE_DAY);
                dailyReadingModels.add(highlightModel);
            } else {
                dailyReadingModels.add(dailyReadingChapterModel.getChapterModel());
            }
        }


        // Needed after the bulk edit: without it the RecyclerView keeps the old item count and
        // could bind positions that no longer exist.
        notifyDataSetChanged();
    }

    public void addNoSupportView() {
        // Appends at the end without removing anything, so the notice follows whatever rows are
        // already present.
        dailyReadingModels.add(
                new DailyReadingInformTextModel(this.context.getResources().getString(R.string.dailyreading_not_supported), CellSection.DAILYREADING_NOCONTENT)
        );

        notifyDataSetChanged();
    }

    public void addNoContent() {
        // Highlights, chapters and an earlier notice (sections 9, 5 and 10) give way to this one.
        ListManipulate.removeBySection(dailyReadingModels, CellSection.VERSE_OF_THE_DAY);
        ListManipulate.removeBySection(dailyReadingModels, CellSection.CHAPTER);
        ListManipulate.removeBySection(dailyReadingModels, CellSection.DAILYREADING_NOCONTENT);
        // The not-supported notice shares the no-content section, so this call also removes it,
        // leaving only this message.
        dailyReadingModels.add(
                new DailyReadingInformTextModel(this.context.getResources().getString(R.string.dailyreading_no_content), CellSection.DAILYREADING_NOCONTENT)
        );

        notifyDataSetChanged();
    }

    public void addReadPlan(DailyReadingReadPlanModel dailyReadingReadPlanModel) {
        ListManipulate.removeBySection(this.dailyReadingModels, CellSection.DAILYREADING_READPLAN);
        // Index 0 keeps the plan row first however many rows follow, and removing the old plan
        // before inserting leaves at most one such row.
        this.dailyReadingModels.add(0, dailyReadingReadPlanModel);
        notifyDataSetChanged();
    }
}
