/*
 * Describes the share-buttons cell: it always reports the social-share view type and always places
 * itself in the related section.
 */
package com.valneren.yon.arbavd.ViewHolder.SocialShare;

import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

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
