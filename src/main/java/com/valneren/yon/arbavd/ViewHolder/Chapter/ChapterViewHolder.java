/*
 * View holder for one chapter row in a list. It shows the title with its verse range, the book
 * name, and a Read or Unread status taken from the repository, and it loads a feature image. The
 * status icon sits on the leading side in both left-to-right and right-to-left layouts. A tap on
 * the row is reported to the chapter listener along with the bound position.
 */
package com.valneren.yon.arbavd.ViewHolder.Chapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Evenements.NormalPostList;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;
import com.valneren.yon.arbavd.ViewHolder.Paragraph.ParagraphCellModel;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.ParagraphUtils;
import com.valneren.yon.arbavd.utils.SharedObjects;

public class ChapterViewHolder extends CellViewHolder {


    private final Context context;
    private final SharedObjects sharedObjects;
    private final ImageView ivevenment;
    private final TextView bookName;
    private final TextView chapterName;
    private final TextView readStatus;
    private final NormalPostList.OnChapterSelectedListener chapterSelectedListener;
    /**
     * Taken from Builder once per holder; it supplies both the read flag and the fallback image
     * URL.
     */
    private final IRepository repository;


    public ChapterViewHolder(View itemView, Context context, NormalPostList.OnChapterSelectedListener chapterSelectedListener) {
        super(itemView);
        this.context = context;
        this.chapterSelectedListener = chapterSelectedListener;
        repository = Builder.getRepository();
        sharedObjects=new SharedObjects(context);
        chapterName=itemView.findViewById(R.id.txttitle);
        readStatus=itemView.findViewById(R.id.texttime);
        bookName=itemView.findViewById(R.id.txt_cat);
        ivevenment=itemView.findViewById(R.id.imgevn);
    }

    @Override
    public void bindingView(ICellModel item, int position) {

        if(!(item instanceof ChapterModel)){
            return;
        }
        ChapterModel chapter=(ChapterModel)item;

        // The category id and chapter id are stored as strings. Integer.parseInt throws
        // NumberFormatException if either one is not numeric.
        int catId=Integer.parseInt(chapter.getCatId());
        int id = Integer.parseInt(chapter.getId());
        boolean read=repository.isRead(catId,id);

        String chapterName = createChapterName(chapter);
        this.chapterName.setText(chapterName);

        readStatus.setText((read)? "Read":"Unread");
        readStatus.setTextColor((read)?Color.parseColor(sharedObjects.getPrimaryColor()): Color.GRAY);
        // A read chapter shows the check drawable and an unread one shows the small gray clock.
        Drawable readStatusImage = read? ResourcesCompat.getDrawable(context.getResources(),R.drawable.correct10x10,null)
                :ResourcesCompat.getDrawable(context.getResources(),R.drawable.time_small_gray,null);

        // The layout direction is read from SharedObjects.getContext() rather than from the
        // holder's own context. In right-to-left layouts the icon goes in the right drawable slot
        // with END gravity, so in both directions the icon comes first in reading order.
        if (SharedObjects.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
        {
            readStatus.setGravity(Gravity.END);
            readStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,readStatusImage, null);
        }
        else
        {
            readStatus.setGravity(Gravity.START);
            readStatus.setCompoundDrawablesWithIntrinsicBounds(readStatusImage, null,null, null);
        }
        bookName.setText(chapter.getCategoryName());
        bookName.setTextColor(Color.parseColor(sharedObjects.getPrimaryColor()));

        String image = chapter.getFeatureImageLink();
        // An empty feature link falls back to the repository image for this chapter. If that is
        // also empty, no image is loaded and what a recycled row showed is cleared.
        if(image==null || image.equals("")) image=repository.getImageUrl(catId,id);
        if(image!=null && !image.isEmpty()) AppUtils.loadImage(context,image,ivevenment);
        else Glide.with(context).clear(ivevenment);

        // The position is captured at bind time and passed to the listener together with the
        // chapter model.
        itemView.setOnClickListener(v->chapterSelectedListener.didChapterSelected(position,chapter));
    }

    /**
     * Builds the display title. With no verse number it returns the title alone. Otherwise it
     * returns "title: verses". For example, a verse number of "3" gives "Title: 3".
     */
    private String createChapterName(ChapterModel chapter) {
        String chapterName = chapter.getTitle();
        String verseNumber = chapter.getVerseNumber();
        if(verseNumber==null || verseNumber.equals("")){
            return chapterName;
        }
        // In a verse range, "99" stands for the last verse of the chapter.
        if(verseNumber.contains("99") && verseNumber.contains("-")
                && chapter.getParagraph()!=null && chapter.getParagraph().size()>0) {
            // Example: with a verse number of "1-99" and a last paragraph whose last number is
            // "31", this produces "Title: 1-31". String.replace substitutes every "99" in the
            // string.
            ParagraphCellModel lastParagraph = chapter.getParagraph().get(chapter.getParagraph().size() - 1);
            String lastVerseNumber = ParagraphUtils.getParagraphLastNumber(lastParagraph);
            verseNumber = verseNumber.replace("99", lastVerseNumber);
            chapterName += ": " + verseNumber;
        }else{
            chapterName += ": " + verseNumber;
        }
        return chapterName;
    }


}
