/*
 * One parsed piece of rich text: its visible text, a type code where 0 means plain, and an
 * optional extra value.
 */
package com.calterio.wengbase.widget.richtext;

public class TextSegment {

  final RichTextBuilder outer;

  public String text;
  public int type;
  public String extra;

  public TextSegment(RichTextBuilder outer, String text, int type, String extra) {
    this.outer = outer;
    this.text = text;
    this.type = type;
    this.extra = extra;
  }
}
