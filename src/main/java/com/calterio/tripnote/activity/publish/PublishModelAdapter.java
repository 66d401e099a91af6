/*
 * Renders note sections that follow a template, pairing each section with the PublishRule at the
 * same position. Rows are inflated and cached as in PublishItemAdapter, then filled from the
 * section and finally adjusted by the rule. Picture rules set the add prompt and time visibility,
 * and text rules set the hint and minimum lines. Clicks also carry the add-text prompt and the
 * rule's max length to the listener.
 */
package com.calterio.tripnote.activity.publish;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.poi.PoiTypeIcons;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.tripnote.util.BitmapUtils;
import com.calterio.tripnote.util.TimeUtils;
import com.calterio.wengbase.widget.webimageview.WebImageView;

import java.text.DateFormat;
import java.util.List;

public class PublishModelAdapter extends PublishItemAdapter {
  /**
   * Rules as PublishRule objects, matched to items by index.
   */
  private List modelItems;

  public PublishModelAdapter(Context context, List items, List modelItems,
                             PublishItemListener listener) {
    super(context, items, listener);
    this.modelItems = modelItems;
  }

  @Override
  public int getCount() {
    // One row per rule that has a section: a draft stored with fewer sections than rules shows only
    // those it has.
    return Math.min(modelItems.size(), items.size());
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    NoteSection item = (NoteSection) items.get(position);
    // Both lists are indexed by the same position; getCount keeps the position inside both.
    PublishRule rule = (PublishRule) modelItems.get(position);
    View view = null;
    if (convertView != null) {
      view = convertView;
    } else {
      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(R.layout.publish_activity_modelitem, null);

      TextView txtView = (TextView) view.findViewById(R.id.publish_item_txt);
      txtView.setOnClickListener(this);
      ImageView picDelView = (ImageView) view.findViewById(R.id.publish_item_picDel);
      picDelView.setOnClickListener(this);
      ImageView txtDelView = (ImageView) view.findViewById(R.id.publish_item_txtDel);
      txtDelView.setOnClickListener(this);
      TextView addressView = (TextView) view.findViewById(R.id.publish_item_address);
      addressView.setOnClickListener(this);
      TextView timeView = (TextView) view.findViewById(R.id.publish_item_time);
      timeView.setOnClickListener(this);
      TextView statusView = (TextView) view.findViewById(R.id.publish_item_status);
      statusView.setOnClickListener(this);
      WebImageView picView = (WebImageView) view.findViewById(R.id.publish_item_pic);
      picView.setOnClickListener(this);
      TextView addTxtView = (TextView) view.findViewById(R.id.publish_item_add_txt);
      addTxtView.setOnClickListener(this);
      View bottomView = view.findViewById(R.id.publish_item_bottomLayout);
      View topView = view.findViewById(R.id.publish_item_topLayout);

      view.setTag(R.id.publish_item_status, statusView);
      view.setTag(R.id.publish_item_txt, txtView);
      view.setTag(R.id.publish_item_picDel, picDelView);
      view.setTag(R.id.publish_item_txtDel, txtDelView);
      view.setTag(R.id.publish_item_address, addressView);
      view.setTag(R.id.publish_item_time, timeView);
      view.setTag(R.id.publish_item_pic, picView);
      view.setTag(R.id.publish_item_bottomLayout, bottomView);
      view.setTag(R.id.publish_item_topLayout, topView);
      // The add prompt gets its own tag and click listener, handled by onAddTextClick.
      view.setTag(R.id.publish_item_add_txt, addTxtView);
    }

    TextView txt = (TextView) view.getTag(R.id.publish_item_txt);
    txt.setTag(Integer.valueOf(position));
    ImageView picDel = (ImageView) view.getTag(R.id.publish_item_picDel);
    picDel.setTag(Integer.valueOf(position));
    ImageView txtDel = (ImageView) view.getTag(R.id.publish_item_txtDel);
    txtDel.setTag(Integer.valueOf(position));
    TextView address = (TextView) view.getTag(R.id.publish_item_address);
    address.setTag(Integer.valueOf(position));
    TextView time = (TextView) view.getTag(R.id.publish_item_time);
    time.setTag(Integer.valueOf(position));
    WebImageView pic = (WebImageView) view.getTag(R.id.publish_item_pic);
    pic.setTag(Integer.valueOf(position));
    TextView status = (TextView) view.getTag(R.id.publish_item_status);
    TextView addTxt = (TextView) view.getTag(R.id.publish_item_add_txt);
    addTxt.setTag(Integer.valueOf(position));
    View bottom = (View) view.getTag(R.id.publish_item_bottomLayout);
    View top = (View) view.getTag(R.id.publish_item_topLayout);

    if (item.type == 1) {
      top.setVisibility(View.VISIBLE);
      bottom.setVisibility(View.GONE);
      // Three picture cases: with content and row index 0 the URL loads with a delete icon; with
      // content and row index 1 the saved image shows without delete; otherwise the picture is
      // cleared and the add prompt shown.
      if (TextUtils.isEmpty(item.getDisplayContent()) || item.rowIndex != 0) {
        if (TextUtils.isEmpty(item.getDisplayContent()) || item.rowIndex != 1) {
          // Both the bitmap and the drawable are cleared so a recycled row shows no image from its
          // previous item.
          pic.setImageBitmap(null);
          pic.setImageDrawable(null);
          addTxt.setVisibility(View.VISIBLE);
          picDel.setVisibility(View.GONE);
        } else {
          // Without an original URL the edited file is decoded from its path; otherwise the
          // original URL is loaded.
          if (TextUtils.isEmpty(item.getOriginalContent())) {
            pic.setMaxSize(AppConfig.maxImageSize);
            pic.setImageBitmap(BitmapUtils.decodeBitmapFile(item.getEditedContent()));
          } else {
            pic.setMaxSize(AppConfig.maxImageSize);
            pic.setImageUrl(item.getOriginalContent());
          }
          addTxt.setVisibility(View.GONE);
          picDel.setVisibility(View.GONE);
        }
      } else {
        pic.setMaxSize(AppConfig.maxImageSize);
        pic.setImageUrl(item.getDisplayContent());
        addTxt.setVisibility(View.GONE);
        picDel.setVisibility(View.VISIBLE);
      }

      // Both branches hide the status label.
      if (item.sendSuccess == 1 && item.rowIndex == 0) {
        status.setVisibility(View.GONE);
      } else {
        status.setVisibility(View.GONE);
      }
      // Row index 1 shows the address only when poi name and id are both set and drops the hint;
      // row index 0 always shows it with an add-location hint.
      if (item.rowIndex == 1) {
        if (!TextUtils.isEmpty(item.poiName) && !TextUtils.isEmpty(item.poiId)) {
          address.setVisibility(View.VISIBLE);
        } else {
          address.setVisibility(View.INVISIBLE);
        }
        address.setHint("");
      } else if (item.rowIndex == 0) {
        address.setVisibility(View.VISIBLE);
        address.setHint("点击添加位置");
      }
      time.setText(TimeUtils.formatDateTimeWithStyle(item.createTime, DateFormat.MEDIUM));
      address.setText(item.poiName);
      Drawable drawable =
          context.getResources().getDrawable(PoiTypeIcons.getIconRes(item.poiType));
      // setCompoundDrawables draws at the given bounds, so they are set to the icon's minimum size
      // first.
      drawable.setBounds(0, 0,
          drawable.getMinimumWidth(), drawable.getMinimumHeight());
      address.setCompoundDrawables(drawable, null, null, null);
      // This overrides the visible state set above: row index 1 with empty display content hides
      // the whole top layout, while row index 0 with empty content keeps it so the add prompt
      // shows.
      if (item.rowIndex != 1 || !TextUtils.isEmpty(item.getDisplayContent())) {
        top.setVisibility(View.VISIBLE);
      } else {
        top.setVisibility(View.GONE);
      }
    } else if (item.type == 0) {
      top.setVisibility(View.GONE);
      bottom.setVisibility(View.VISIBLE);
      txt.setText(item.textContent);
      // Only row index 1 changes text visibility here: empty text hides, and the delete icon
      // always hides.
      if (item.rowIndex == 1) {
        if (TextUtils.isEmpty(item.textContent)) {
          txt.setVisibility(View.GONE);
        } else {
          txt.setVisibility(View.VISIBLE);
        }
        txtDel.setVisibility(View.GONE);
      }
    }

    // The rule is applied after the section data so its settings win; rule types other than the
    // four below leave these views untouched.
    switch (rule.type) {
      case 1001:
        addTxt.setText(rule.prompt);
        // The time label shows only when the rule's time is 1.
        if (rule.time != 1) {
          time.setVisibility(View.GONE);
          break;
        } else {
          time.setVisibility(View.VISIBLE);
          break;
        }
      case 1002:
        addTxt.setText(rule.prompt);
        if (rule.time != 1) {
          time.setVisibility(View.GONE);
          break;
        } else {
          time.setVisibility(View.VISIBLE);
          break;
        }
      // Cases 2001 and 2002 differ only in minimum lines, 1 versus 5, with the prompt as hint.
      case 2001:
        txt.setMinLines(1);
        txt.setHint(rule.prompt);
        break;
      case 2002:
        txt.setMinLines(5);
        txt.setHint(rule.prompt);
        break;
    }

    return view;
  }

  @Override
  public void onClick(View view) {
    if (listener != null) {
      // The Integer tag is the row position set in getView.
      int position = (Integer) view.getTag();
      if (this.clickable) {
        if (view.getId() == R.id.publish_item_txt) {
          // The rule's max is passed as the maxLength for the text editor.
          listener.onTextClick(view, position, ((PublishRule) modelItems.get(position)).max);
        } else if (view.getId() == R.id.publish_item_picDel) {
          listener.onPicDelete(view, position);
        } else if (view.getId() == R.id.publish_item_txtDel) {
          listener.onTextDelete(view, position);
        } else if (view.getId() == R.id.publish_item_address) {
          listener.onAddressClick(view, position);
        } else if (view.getId() == R.id.publish_item_time) {
          listener.onTimeClick(view, position);
        } else if (view.getId() == R.id.publish_item_pic) {
          listener.onPicClick(view, position);
        } else if (view.getId() == R.id.publish_item_add_txt) {
          // Only this adapter calls onAddTextClick, from the add prompt.
          listener.onAddTextClick(view, position);
        }
      } else {
        // With clicks disabled only the picture still reaches the listener.
        if (view.getId() == R.id.publish_item_pic) {
          listener.onPicClick(view, position);
        }
      }
    }
  }
}
