/*
 * Holds the text of one chapter element together with its ParagraphCellType. Every instance
 * reports the PARAGRAPH view type and NO_SECTION.
 */
package com.valneren.yon.arbavd.ViewHolder.Paragraph;

import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

/**
 * One paragraph or heading of a chapter. Stored with Gson inside ChapterModel.
 */
public class ParagraphCellModel implements ICellModel {

    /**
     * type has no default and stays null until setType is called, unlike text, which starts as "".
     */
    private ParagraphCellType type;
    private String text = "";

    public ParagraphCellType getType() {
        return type;
    }

    public void setType(ParagraphCellType type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getViewType() {
        return CellViewType.PARAGRAPH;
    }

    @Override
    public int getSection() {
        return CellSection.NO_SECTION;
    }
}
