/*
 * Holds a quote's id, book, text, author name, vote counts and added date. It answers the cell
 * interface with fixed values, so every quote renders with the QUOTE view type and sits in the
 * QUOTE section.
 */
package com.valneren.yon.cebrcpv.Model;

import com.valneren.yon.cebrcpv.ViewHolder.CellSection;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

import java.util.Date;

/**
 * A user quote. Also a cell of the quote section, which is removed by section before it is added
 * again.
 */
public class QuoteModel implements ICellModel {

    private int id;
    private String book = "";
    private String quoteText = "";
    private String username = "";
    /**
     * Up and down votes are kept as two separate counts; any net score is left to the code that
     * reads the model.
     */
    private int voteUpCount;
    private int voteDownCount;
    /**
     * Has no getter here and stays null until setAddedDate is called.
     */
    private Date addedDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getQuoteText() {
        return quoteText;
    }

    public void setQuoteText(String quoteText) {
        this.quoteText = quoteText;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getVoteUpCount() {
        return voteUpCount;
    }

    public void setVoteUpCount(int voteUpCount) {
        this.voteUpCount = voteUpCount;
    }

    public int getVoteDownCount() {
        return voteDownCount;
    }

    public void setVoteDownCount(int voteDownCount) {
        this.voteDownCount = voteDownCount;
    }

    public void setAddedDate(Date addedDate) {
        this.addedDate = addedDate;
    }

    @Override
    public int getViewType() {
        // The same for every instance, so the adapter can map all quotes to one holder type.
        return CellViewType.QUOTE;
    }

    @Override
    public int getSection() {
        // A fixed section, so removing by this section clears every quote cell at once, as the
        // class comment requires before quotes are added again.
        return CellSection.QUOTE;
    }
}
