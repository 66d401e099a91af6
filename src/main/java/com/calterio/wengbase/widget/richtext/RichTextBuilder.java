/*
 * Turns a string with inline markers into a styled SpannableStringBuilder, all at construction
 * time. parseSegments first splits the text into ordered TextSegment records. buildSpans then
 * appends each record and attaches a colour span or an ActionSpan according to its type.
 * getSpannableText returns that same builder instance, not a copy.
 */
package com.calterio.wengbase.widget.richtext;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;

public final class RichTextBuilder {

  private boolean  enabledFlag  = true;
  private boolean  disabledFlag = false;

  private Context  context;
  private String   text;
  private SpannableStringBuilder builder;
  private ArrayList<TextSegment> segments;
  
  public RichTextBuilder(Context ctx ,String text){
    setContext(ctx);
    this.text = text;

    builder = new SpannableStringBuilder();
    segments = new ArrayList<TextSegment>();
    
    parseSegments();
    buildSpans();
  }

  private void setContext(Context ctx){
    this.context = ctx;
  }
  
  // Marked segments look like [|s|]text[|m|]extra[|m|]type[|e|]
  private void parseSegments() {
    int last = 0;
    int start = text.indexOf(TOP);
    while (start >= 0) {
      if(start > last){
        TextSegment ts = new TextSegment(this, text.substring(last, start), 0, null);
        segments.add(ts);
      }
      last = start;
      int end = text.indexOf(END, last);
      // A start marker with no end marker is kept as plain text from the marker onward, with the
      // marker characters included.
      if(end < 0){
        TextSegment ts = new TextSegment(this, text.substring(last), 0, null);
        segments.add(ts);
        last = text.length();
        break;
      }
      // 5 is the length of both TOP and END; for example, "a[|s|]Hi[|m|]7[|m|]180[|e|]b" yields
      // plain "a", then "Hi" with extra "7" and type 180, then plain "b".
      String marker = text.substring(last+5,end);
      last = end+5;
      String[] parts = marker.split(MIDDLE);
      // A marker without exactly three parts, or with a non-integer type, is dropped along with
      // its text; split also discards an empty trailing type part.
      if (parts.length == 3) {
        try{
          int style = Integer.valueOf(parts[2]);
          TextSegment ts = new TextSegment(this, parts[0], style, parts[1]);
          segments.add(ts);
          
        }catch(Exception e){
          e.printStackTrace();
        }
      }
      start  = text.indexOf(TOP, last);
    }
    if(last < text.length()){
      TextSegment ts = new TextSegment(this, text.substring(last), 0, null);
      segments.add(ts);
    }
  }
  
  private void buildSpans(){
    
    for(TextSegment textSeg : segments){
      // origin is the builder length before the append, so each span covers only its own segment's
      // characters.
      int origin = builder.length();
      builder.append(textSeg.text);
      switch (textSeg.type) {
        case TEXT_STYLE_COLOR:
          // The extra part is parsed as a decimal colour int; a value that is not a decimal
          // integer throws out of the constructor.
          builder.setSpan(new ForegroundColorSpan(Integer.valueOf(textSeg.extra)), origin, origin + textSeg.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          break;
        default:
          // Plain segments have type 0 and get no span; every other positive type becomes an
          // ActionSpan.
          if (textSeg.type > 0) {
            builder.setSpan(new ActionSpan(context, textSeg.type,textSeg.extra,textSeg.text), origin,
                origin + textSeg.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          break;
      }
    }
  }
  
  public SpannableStringBuilder getSpannableText(){
    return builder;
  }

  private static final String TOP       = "[|s|]";
  // regular expression for the "[|m|]" separator
  private static final String MIDDLE    = "\\[\\|m\\|]";
  private static final String END       = "[|e|]";
  private static final int    TEXT_STYLE_COLOR = 301;
  
}
