/*
 * Describes the social share row in the list. Its view type is fixed at SOCIAL_SHARE, and it
 * always sits in the RELATED section.
 */
package com.valneren.yon.cebrcpv.ViewHolder.SocialShare;

import com.valneren.yon.cebrcpv.ViewHolder.CellSection;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

public class SocialShareCellModel implements ICellModel {
    @Override
    public int getViewType() {
        return CellViewType.SOCIAL_SHARE;
    }

    @Override
    public int getSection() {
        return CellSection.RELATED;
    }
}
