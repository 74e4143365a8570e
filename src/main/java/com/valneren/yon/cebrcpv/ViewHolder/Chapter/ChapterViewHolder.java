/*
 * Binds one chapter row with the title and verse range, a read or unread status with an icon, the
 * book name, and a feature image. The read state and the fallback image come from the repository
 * obtained from Builder, looked up by the numeric book and chapter ids. Colors come from
 * SharedObjects. A tap reports the bound position and model to the chapter listener given at
 * construction.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Chapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Evenements.NormalPostList;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;
import com.valneren.yon.cebrcpv.ViewHolder.Paragraph.ParagraphCellModel;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.ParagraphUtils;
import com.valneren.yon.cebrcpv.utils.SharedObjects;

public class ChapterViewHolder extends CellViewHolder {
    private final TextView chapterName;
    private final TextView readStatus;
    private final TextView bookName;
    private final ImageView ivevenment;
    private final IRepository repository;
    private final SharedObjects sharedObjects;
    private final NormalPostList.OnChapterSelectedListener chapterSelectedListener;
    private final Context context;

    /**
     * Find views by their ids.
     */
    public ChapterViewHolder(View itemView, Context context, NormalPostList.OnChapterSelectedListener chapterSelectedListener) {
        super(itemView);
        this.context = context;
        this.chapterSelectedListener = chapterSelectedListener;
        this.repository = Builder.getRepository();
        this.sharedObjects = new SharedObjects(context);
        this.chapterName = itemView.findViewById(R.id.txttitle);
        this.readStatus = itemView.findViewById(R.id.texttime);
        this.bookName = itemView.findViewById(R.id.txt_cat);
        this.ivevenment = itemView.findViewById(R.id.imgevn);
    }

    @Override
    public void bindingView(ICellModel model, int position) {
        if (!(model instanceof  ChapterModel)) {
            return;
        }
        ChapterModel chapterModel = (ChapterModel)model;
        // Both ids are parsed as integers, so a catId or id that is not numeric throws
        // NumberFormatException during bind.
        int bookId = Integer.parseInt(chapterModel.getCatId());
        int chapterId = Integer.parseInt(chapterModel.getId());
        boolean isRead = repository.isRead(bookId, chapterId);
        String chapterName = createChapterName(chapterModel);

        this.chapterName.setText(chapterName);
        readStatus.setText(isRead ? "Read" : "Unread");
        // Read chapters use the theme's primary color and unread chapters plain gray. The icon
        // below follows the same choice, a check mark for read and a small clock for unread.
        readStatus.setTextColor(isRead ? Color.parseColor(sharedObjects.getPrimaryColor()) : Color.GRAY);
        Drawable img = isRead ? ResourcesCompat.getDrawable(context.getResources(), R.drawable.correct10x10, null) : ResourcesCompat.getDrawable(context.getResources(), R.drawable.time_small_gray, null);
        // The layout direction is read from the configuration of SharedObjects.getContext(). In
        // right-to-left layouts the icon sits on the right and the text aligns to the end;
        // otherwise the icon sits on the left and the text aligns to the start.
        if (SharedObjects.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // RTL
            readStatus.setGravity(Gravity.END);
            readStatus.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
        } else {
            // LTR
            readStatus.setGravity(Gravity.START);
            readStatus.setCompoundDrawablesWithIntrinsicBounds( img, null, null, null);
        }

        bookName.setText(chapterModel.getCategoryName());
        bookName.setTextColor(Color.parseColor(sharedObjects.getPrimaryColor()));

        String imgUrl = chapterModel.getFeatureImageLink();
        // The feature link wins; the repository image is used only when the link is null or empty.
        // If both are empty, no load is started and what a recycled row showed is cleared.
        if (imgUrl == null || imgUrl.equals("")) {
            imgUrl = repository.getImageUrl(bookId, chapterId);
        }
        if (imgUrl != null && !imgUrl.isEmpty()) {
            AppUtils.loadImage(context, imgUrl, ivevenment);
        } else {
            Glide.with(context).clear(ivevenment);
        }

        // The lambda captures this bind's position and model, so a recycled row reports what it
        // was last bound to.
        itemView.setOnClickListener(v -> {
            chapterSelectedListener.didChapterSelected(position, chapterModel);
        });
    }

    /**
     * Returns "title: verses". If the verse string contains both "99" and "-" and the chapter has
     * paragraphs, every "99" is replaced by the last verse number of the final paragraph. For
     * example, "1-99" with a last verse of 12 gives "Title: 1-12". Any other non-empty verse
     * string is appended unchanged, and a null or empty one leaves just the title.
     */
    private String createChapterName(ChapterModel chapterModel) {
        String chapterName = chapterModel.getTitle();

        String verseNumber = chapterModel.getVerseNumber();
        if (verseNumber != null && !verseNumber.equals("")) {
            // Without paragraphs there is no last verse to substitute, so the "99" is kept as
            // written.
            if (verseNumber.contains("99") && verseNumber.contains("-") && chapterModel.getParagraph() != null && chapterModel.getParagraph().size() > 0) {
                ParagraphCellModel paragraphCellModel = chapterModel.getParagraph().get(chapterModel.getParagraph().size() - 1);
                String lastVerseInParagraph = ParagraphUtils.getParagraphLastNumber(paragraphCellModel);
                chapterName += ": " + verseNumber.replace("99", lastVerseInParagraph);
            } else {
                chapterName += ": " +  verseNumber;
            }

        }
        return chapterName;
    }
}
