/*
 * Paragraph row kinds; a header is drawn bold and larger.
 */
package com.valneren.yon.cebrcpv.ViewHolder.Paragraph;

public enum ParagraphCellType
{
  paragraph, header;
}
