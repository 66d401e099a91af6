/*
 * A clickable text span that uses its numeric type code and value string to open an in-app web
 * page, a note screen or a friend's note list. It draws without an underline in one of two
 * colours.
 */
package com.calterio.wengbase.widget.richtext;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.main.my.FriendNoteListActivity;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.tripnote.util.Navigation;
import com.calterio.wengbase.html5.Html5Activity;

public class ActionSpan extends ClickableSpan {
  
  private Context context;
  private int type;
  private String value;
  private String text;
  
  public ActionSpan(Context context ,int type, String value, String text) {
    this.context = context;
    this.type = type;
    this.value = value;
    this.text = text;
  }

  @Override
  public void onClick(View widget) {
    if(context != null){
      switch(type){
      case TEXT_STYLE_LINK:
        Html5Activity.start(context, context.getString(R.string.html5activity_title), value);
        break;
      case ACTION_PUNCH:
        Long id = null;
        try{
          // A value that is not a decimal long is only logged, and the break inside the catch
          // leaves the switch, so nothing opens; for example, " 42 " trims to id 42.
          id = Long.valueOf(value.trim());
        }catch(NumberFormatException e){
          e.printStackTrace();
          break;
        }
        NoteModel note = new NoteModel();
        note.id = id;
        Navigation.openCheckTripActivity(context, note);
        break;
      case ACTION_FRIEND_SELF:
        // An empty or null value opens nothing.
        if(!TextUtils.isEmpty(value)){
          FriendNoteListActivity.start(context, value.trim());
        }
        break;
      default:
        break;
      }
    }
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    super.updateDrawState(ds);
    ds.setUnderlineText(false);
    int color;
    // Only type 101 gets the first opaque colour; every other type, including the link and action
    // types, gets the second.
    if(type == TEXT_STYLE_HIGHTLIGHT){
      color = 0xFFFF8000;
    }else {
      color = 0xFF65A08A;
    }
    ds.setColor(color);
  }

  /**
   * These type codes come from the third part of the RichTextBuilder markup; 101 only sets a
   * colour and has no click action.
   */
  private static final int TEXT_STYLE_HIGHTLIGHT = 101;
  private static final int TEXT_STYLE_LINK = 102;
  
  
  private static final int ACTION_PUNCH = 180;
  private static final int ACTION_FRIEND_SELF = 181;
  
}
