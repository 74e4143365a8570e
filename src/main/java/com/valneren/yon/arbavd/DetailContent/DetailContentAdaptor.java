/*
 * Feeds a RecyclerView from one list of cell models, where each model's getViewType picks the
 * layout and view holder for its row. The list is held by reference and changed in place.
 * addMarkAsReadCell and addRelatedContent append to its end and then refresh the whole view, while
 * the smaller add and remove helpers edit it without notifying. The chapter, error dialog, color
 * picker and delegates given to the constructor go to the holders that need them, so all holders
 * of one type share them.
 */
package com.valneren.yon.arbavd.DetailContent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Error.IErrorDialog;
import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;
import com.valneren.yon.arbavd.ViewHolder.MarkAsRead.IMarkAsReadDelegate;
import com.valneren.yon.arbavd.ViewHolder.MarkAsRead.MarkAsReadCellModel;
import com.valneren.yon.arbavd.ViewHolder.MarkAsRead.MarkAsReadViewHolder;
import com.valneren.yon.arbavd.ViewHolder.Paragraph.ParagraphViewHolder;
import com.valneren.yon.arbavd.ViewHolder.Related.IRelatedDelegate;
import com.valneren.yon.arbavd.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.arbavd.ViewHolder.Related.RelatedViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ShowFull.ShowFullCellDelegate;
import com.valneren.yon.arbavd.ViewHolder.ShowFull.ShowFullViewHolder;
import com.valneren.yon.arbavd.ViewHolder.SocialShare.SocialShareCellModel;
import com.valneren.yon.arbavd.ViewHolder.SocialShare.SocialShareViewHolder;
import com.valneren.yon.arbavd.ViewHolder.Space.SpaceCellModel;
import com.valneren.yon.arbavd.ViewHolder.Space.SpaceViewHolder;
import com.valneren.yon.arbavd.ViewHolder.Title.TitleCellModel;
import com.valneren.yon.arbavd.ViewHolder.Title.TitleViewHolder;
import com.valneren.yon.arbavd.utils.ListManipulate;

import java.util.List;

public class DetailContentAdaptor extends RecyclerView.Adapter<CellViewHolder> {
    /**
     * Passed unchanged to each paragraph holder and fixed for the adapter's life.
     */
    private final boolean shouldShowFull;
    private Context context;
    /**
     * The caller's own list, not a copy, so every add or remove here changes it, and getItemCount
     * and getItemViewType read it live.
     */
    private List<ICellModel> models;
    private IMarkAsReadDelegate markAsReadDelegate;
    private ChapterModel chapterModel;
    private IErrorDialog errorDialog;
    private IColorPicker colorPicker;
    private IRelatedDelegate relatedDelegate;
    private ShowFullCellDelegate showFullCellDelegate;

    public DetailContentAdaptor(Context context, ChapterModel chapterModel,
                                List<ICellModel> models, IErrorDialog errorDialog,
                                IColorPicker colorPicker, IMarkAsReadDelegate markAsReadDelegate,
                                IRelatedDelegate relatedDelegate,
                                ShowFullCellDelegate showFullCellDelegate, boolean shouldShowFull) {
        this.context = context;
        this.chapterModel = chapterModel;
        this.models = models;
        this.errorDialog = errorDialog;
        this.colorPicker = colorPicker;
        this.markAsReadDelegate = markAsReadDelegate;
        this.relatedDelegate = relatedDelegate;
        this.showFullCellDelegate = showFullCellDelegate;
        this.shouldShowFull =shouldShowFull;
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Seven view types are matched; any other value leaves holder null, and null is returned.
        CellViewHolder holder = null;
        if (CellViewType.PARAGRAPH == viewType) {
            View item = LayoutInflater.from(context).inflate(R.layout.paragraph, parent, false);
            holder = new ParagraphViewHolder(context, item, chapterModel, errorDialog, colorPicker, shouldShowFull);
        } else if (CellViewType.MARK_AS_READ == viewType) {
            View markAsReadCell = LayoutInflater.from(context).inflate(R.layout.markasread, parent, false);
            // Only this holder gets the adapter itself and the shared model list, so it works on
            // the same list the adapter displays.
            holder = new MarkAsReadViewHolder(context, this, markAsReadCell, models, chapterModel, markAsReadDelegate);
        } else if (CellViewType.TITLE == viewType) {
            View titleCell = LayoutInflater.from(context).inflate(R.layout.titlecell, parent, false);
            holder = new TitleViewHolder(titleCell);
        } else if (CellViewType.SPACE == viewType) {
            View spaceCell = LayoutInflater.from(context).inflate(R.layout.spacecell, parent, false);
            holder = new SpaceViewHolder(spaceCell);
        } else if (CellViewType.RELATED == viewType) {
            View item = LayoutInflater.from(context).inflate(R.layout.related_content_cell, parent, false);
            // Reads the category id from chapterModel when the holder is built, so chapterModel
            // must be non-null whenever a related row is created.
            holder = new RelatedViewHolder(item, chapterModel.getCatId(), relatedDelegate);
        } else if (CellViewType.SOCIAL_SHARE == viewType) {
            View item = LayoutInflater.from(context).inflate(R.layout.social_share_cell, parent, false);
            holder = new SocialShareViewHolder(context, item);
        }  else if (CellViewType.SHOWFULL == viewType) {
            View showFullCell = LayoutInflater.from(context).inflate(R.layout.showfull_cell, parent, false);
            holder = new ShowFullViewHolder(showFullCell, context, showFullCellDelegate);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The model decides the type, not its position; for example, a TitleCellModel built with
        // CellViewType.TITLE gets a TitleViewHolder.
        return models.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        // Each holder binds the model at the same index, so holder class and model class must
        // agree through getViewType.
        holder.bindingView(models.get(position), position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public void addMarkAsReadCell() {
        // A null or empty list gets no mark-as-read cell, so the cell never appears alone;
        // otherwise it is appended last and the whole list is refreshed.
        if (models == null) {
            return;
        }
        if (models.size() == 0) {
            return;
        }
        models.add(new MarkAsReadCellModel());
        notifyDataSetChanged();
    }

    public void removeMarkAsRead() {
        // Edits the list only and sends no notify call, so the view shows the removal at its next
        // refresh.
        ListManipulate.removeCellModelByType(models, CellViewType.MARK_AS_READ);
    }

    public void addRelatedContent(List<RelatedCellModel> relatedPosts) {
        // Runs the clearing step before appending a title, the numbered rows, one share cell and
        // two spacers, so three posts add seven cells after whatever the clearing leaves, followed
        // by one full refresh.
        removeRelatedSection();
        addRelatedSection(relatedPosts);
        addSocialShareCell();
        addSpaceCell();
        notifyDataSetChanged();
    }

    public void addRelatedSection(List<RelatedCellModel> relatedPosts) {
        // Title goes first so the heading sits above its rows; no refresh is sent here.
        addRelatedTitle();
        addRelatedContentItem(relatedPosts);
    }

    public void addRelatedContentItem(List<RelatedCellModel> relatedPosts) {
        // Builds new models that carry each post's id and title, numbered from one, so three posts
        // get "1", "2" and "3".
        for (int i = 0; i < relatedPosts.size(); i++) {
            // related post
            models.add(new RelatedCellModel(relatedPosts.get(i).getId(), (i+1)+"",
                    relatedPosts.get(i).getTitle()));
        }
    }

    /**
     * Appends a heading cell titled "Related" and tagged with the RELATED section, without
     * refreshing.
     */
    public void addRelatedTitle() {
        // title
        models.add(new TitleCellModel("Related", CellViewType.TITLE, CellSection.RELATED));
    }

    public void addSocialShareCell() {
        // social share cell
        models.add(new SocialShareCellModel());
    }

    public void addSpaceCell() {
        // Adds exactly two blank spacer cells, outside any section, at the end.
        for (int i = 0; i < 2; i++) {
            models.add(new SpaceCellModel(CellSection.NO_SECTION));
        }
    }

    public void removeRelatedSection() {
        // Passes the list and the TITLE type to ListManipulate; whatever it removes is gone from
        // the caller's list too, and no refresh is sent.
        ListManipulate.removeCellToEnd_StartFromType(models, CellViewType.TITLE);
    }
}
