/*
 * Kinds of paragraph row; ParagraphViewHolder renders header rows bold at title size.
 */
package com.valneren.yon.arbavd.ViewHolder.Paragraph;

public enum ParagraphCellType {
	paragraph,
	header
}
