package com.valneren.yon.arbavd.ViewHolder.Chapter;

import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;
import com.valneren.yon.arbavd.ViewHolder.Paragraph.ParagraphCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter, i.e. a WordPress post. id and catId are decimal strings. Stored with Gson (post
 * caches, favourites, daily reading), so paragraph keeps its concrete element type.
 */
public class ChapterModel implements ICellModel {

    private String id = "";
    private String catId = "";
    private String title = "";
    private String categoryName = "";
    private String featureImageLink = "";
    private String audioUrl = "";
    private String content = "";
    private List<ParagraphCellModel> paragraph = new ArrayList<>();
    private boolean read;
    private String verseNumber = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getFeatureImageLink() {
        return featureImageLink;
    }

    /**
     * The image lookup returns null when no image URLs are known; that is kept as "".
     */
    public void setFeatureImageLink(String featureImageLink) {
        this.featureImageLink = featureImageLink == null ? "" : featureImageLink;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ParagraphCellModel> getParagraph() {
        return paragraph;
    }

    public void setParagraph(List<ParagraphCellModel> paragraph) {
        this.paragraph = paragraph;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * "", "N" or "N-M"; 99 in a range stands for the last verse.
     */
    public String getVerseNumber() {
        return verseNumber;
    }

    public void setVerseNumber(String verseNumber) {
        this.verseNumber = verseNumber;
    }

    @Override
    public int getViewType() {
        return CellViewType.CHAPTER;
    }

    @Override
    public int getSection() {
        return CellSection.CHAPTER;
    }
}
