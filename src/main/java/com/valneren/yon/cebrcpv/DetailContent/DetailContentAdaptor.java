/*
 * Feeds a RecyclerView from a caller-supplied list of cell models, picking a layout and holder
 * type by each model's view type. The list is not copied: the add and remove methods change it in
 * place, and the same list goes to each MarkAsReadViewHolder together with this adapter. A related
 * block is rebuilt by addRelatedContent. It first drops the cells from the TITLE marker onward,
 * then appends a title, numbered related items, a social-share cell and two spacers, and refreshes
 * once. Only addMarkAsReadCell and addRelatedContent notify the RecyclerView; the other mutators
 * leave refreshing to their caller.
 */
package com.valneren.yon.cebrcpv.DetailContent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Error.IErrorDialog;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellSection;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;
import com.valneren.yon.cebrcpv.ViewHolder.MarkAsRead.IMarkAsReadDelegate;
import com.valneren.yon.cebrcpv.ViewHolder.MarkAsRead.MarkAsReadCellModel;
import com.valneren.yon.cebrcpv.ViewHolder.MarkAsRead.MarkAsReadViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.Paragraph.ParagraphViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.Related.IRelatedDelegate;
import com.valneren.yon.cebrcpv.ViewHolder.Related.RelatedCellModel;
import com.valneren.yon.cebrcpv.ViewHolder.Related.RelatedViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ShowFull.ShowFullCellDelegate;
import com.valneren.yon.cebrcpv.ViewHolder.ShowFull.ShowFullViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.SocialShare.SocialShareCellModel;
import com.valneren.yon.cebrcpv.ViewHolder.SocialShare.SocialShareViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.Space.SpaceCellModel;
import com.valneren.yon.cebrcpv.ViewHolder.Space.SpaceViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.Title.TitleCellModel;
import com.valneren.yon.cebrcpv.ViewHolder.Title.TitleViewHolder;
import com.valneren.yon.cebrcpv.utils.ListManipulate;

import java.util.List;

public class DetailContentAdaptor extends RecyclerView.Adapter<CellViewHolder> {
    private final Context context;
    /**
     * Given to paragraph and mark-as-read holders; related holders get only its category id.
     */
    private final ChapterModel chapterModel;
    /**
     * Shared, mutable list owned by the caller; its size and order are exactly what the
     * RecyclerView shows.
     */
    private final List<ICellModel> models;
    private final IErrorDialog errorDialog;
    private final IColorPicker colorPicker;
    private final IMarkAsReadDelegate markAsReadDelegate;
    private final IRelatedDelegate relatedDelegate;
    private final ShowFullCellDelegate showFullCellDelegate;
    /**
     * Fixed at construction and passed to every paragraph holder created.
     */
    private final boolean shouldShowFull;

    public DetailContentAdaptor(Context context,
                                ChapterModel chapterModel,
                                List<ICellModel> models,
                                IErrorDialog errorDialog,
                                IColorPicker colorPicker,
                                IMarkAsReadDelegate markAsReadDelegate,
                                IRelatedDelegate relatedDelegate,
                                ShowFullCellDelegate showFullCellDelegate,
                                boolean shouldShowFull) {
        this.context = context;
        this.chapterModel = chapterModel;
        this.models = models;
        this.errorDialog = errorDialog;
        this.colorPicker = colorPicker;
        this.markAsReadDelegate = markAsReadDelegate;
        this.relatedDelegate = relatedDelegate;
        this.showFullCellDelegate = showFullCellDelegate;
        this.shouldShowFull = shouldShowFull;

    }

    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the value a model returned through getItemViewType, so each type a model can
        // report needs a branch here.
        View v;
        if(CellViewType.PARAGRAPH == viewType){
            v = LayoutInflater.from(context).inflate(R.layout.paragraph,parent,false);
            return new ParagraphViewHolder(context,v,chapterModel,errorDialog,colorPicker, shouldShowFull);
        }
        else if(CellViewType.MARK_AS_READ == viewType){
            v = LayoutInflater.from(context).inflate(R.layout.markasread,parent,false);
            // Receives this adapter and the shared model list, not a copy.
            return new MarkAsReadViewHolder(context,this,v,models,chapterModel,markAsReadDelegate);
        }
        else if(CellViewType.TITLE == viewType){
            v = LayoutInflater.from(context).inflate(R.layout.titlecell,parent,false);
            return new TitleViewHolder(v);
        }
        else if(CellViewType.SPACE == viewType){
            v = LayoutInflater.from(context).inflate(R.layout.spacecell,parent,false);
            return new SpaceViewHolder(v);
        }
        else if(CellViewType.RELATED == viewType){
            v = LayoutInflater.from(context).inflate(R.layout.related_content_cell,parent,false);
            // Reads the chapter's category id once, when the holder is created.
            return new RelatedViewHolder(v,chapterModel.getCatId(),relatedDelegate);
        }
        else if(CellViewType.SOCIAL_SHARE == viewType){
            v = LayoutInflater.from(context).inflate(R.layout.social_share_cell,parent,false);
            return new SocialShareViewHolder(context,v);
        }
        else if(CellViewType.SHOWFULL == viewType){
            v = LayoutInflater.from(context).inflate(R.layout.showfull_cell,parent,false);
            return new ShowFullViewHolder(v,context,showFullCellDelegate);
        }

        // Reached for any view type not handled above.
        return null;

    }

    @Override
    public int getItemViewType(int position) {
        // The model decides its own cell type; onCreateViewHolder maps that number to a layout.
        return models.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
        // Each holder type reads the fields it needs from the model it is given, along with its
        // position.
        holder.bindingView(models.get(position),position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public void addMarkAsReadCell(){
        // A null or empty list gets no mark-as-read cell.
        if(models == null || models.size() == 0){
            return;
        }
        // Appended at the end; two calls add two cells.
        models.add(new MarkAsReadCellModel());
        notifyDataSetChanged();

    }

    public void removeMarkAsRead(){
        // Does not notify the adapter, so the caller must refresh the view after this.
        ListManipulate.removeCellModelByType(models,CellViewType.MARK_AS_READ);
    }

    public void addRelatedContent(List<RelatedCellModel> items){
        // Clearing first lets a repeated call replace the old block. With 3 items the appended
        // cells are a title, items "1" to "3", one social-share cell and two spacers: 7 cells.
        removeRelatedSection();
        addRelatedSection(items);
        addSocialShareCell();
        addSpaceCell();
        // One full refresh after all appends, rather than one per step.
        notifyDataSetChanged();


    }

    /**
     * Appends without notifying; addRelatedContent refreshes afterwards.
     */
    public void addRelatedSection(List<RelatedCellModel> items){
        addRelatedTitle();
        addRelatedContentItem(items);
    }

    public void addRelatedContentItem(List<RelatedCellModel> items){
        // An empty list still leaves the title. Section labels are 1-based: index 0 becomes "1".
        for(int i = 0; i < items.size();i++){
            String id = items.get(i).getId();
            String section = "" + (i+1);
            String text = items.get(i).getTitle();
            // A new model copies only the id and title; the incoming item's own section is
            // replaced by the number.
            models.add(new RelatedCellModel(id,section,text));
        }
    }

    public void addRelatedTitle(){
        // This TITLE cell starts the related block, which removeRelatedSection later uses as its
        // marker.
        models.add(new TitleCellModel("Related",CellViewType.TITLE,CellSection.RELATED));
    }

    public void addSocialShareCell(){
        models.add(new SocialShareCellModel());
    }

    public void addSpaceCell(){
        // Two trailing spacer cells with no section.
        int totalSpaceCell = 2;
        for(int i = 0; i < totalSpaceCell;i++){
            models.add(new SpaceCellModel(CellSection.NO_SECTION));
        }
    }

    public void removeRelatedSection(){
        // Passes the TITLE type because the related block begins with the TITLE cell added by
        // addRelatedTitle.
        ListManipulate.removeCellToEnd_StartFromType(models,CellViewType.TITLE);
    }


}
