/*
 * Renders a list of note sections as editable rows and routes taps on their parts to a
 * PublishItemListener. getView inflates a row once and caches its child views as tags on the row,
 * keyed by their view ids. On every call it then stamps each clickable child with its position.
 * onClick and onLongClick read that position back and pick a listener method by the tapped view's
 * id, while the clickable flag narrows clicks to the picture and turns off long clicks.
 */
package com.calterio.tripnote.activity.publish;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.poi.PoiTypeIcons;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.tripnote.util.TimeUtils;
import com.calterio.wengbase.widget.webimageview.WebImageView;

import java.text.DateFormat;
import java.util.List;

public class PublishItemAdapter extends BaseAdapter
    implements View.OnClickListener, View.OnLongClickListener {
  protected Context context;
  /**
   * Holds NoteSection objects; getView casts each entry to it.
   */
  protected List items;
  protected PublishItemListener listener;
  /**
   * When false, only picture clicks reach the listener and long clicks are ignored; toggled by
   * disableItemClicks and enableItemClicks.
   */
  protected boolean clickable;

  public PublishItemAdapter(final Context context, List items,
                            PublishItemListener listener) {
    this.context = context;
    this.items = items;
    this.listener = listener;
    this.clickable = true;
  }

  public void disableItemClicks() {
    this.clickable = false;
  }

  public void enableItemClicks() {
    this.clickable = true;
  }

  public int getCount() {
    return items.size();
  }

  public Object getItem(int position) {
    return items.get(position);
  }

  public long getItemId(int position) {
    // Ids are row positions, so they change when items are added or removed.
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    NoteSection item = (NoteSection) items.get(position);
    View view = null;
    // A recycled row already has its children cached as tags and its click listeners set, so only
    // the per-row data below is rebound.
    if (convertView != null) {
      view = convertView;
    } else {
      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(R.layout.publish_activity_item, null);

      TextView txtView = (TextView) view.findViewById(R.id.publish_item_txt);
      txtView.setOnClickListener(this);
      txtView.setOnLongClickListener(this);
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
      picView.setOnLongClickListener(this);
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
    }

    TextView txt = (TextView) view.getTag(R.id.publish_item_txt);
    // Position is refreshed on every bind because a recycled row may have shown another item
    // before.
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
    View bottom = (View) view.getTag(R.id.publish_item_bottomLayout);
    View top = (View) view.getTag(R.id.publish_item_topLayout);

    // Type 1 shows the top layout with picture, address and time; type 0 shows only the bottom
    // text layout.
    if (item.type == 1) {
      top.setVisibility(View.VISIBLE);
      bottom.setVisibility(View.GONE);
      // The picture fills the screen width minus the item margin and its height follows the ratio:
      // a width of 1040 with ratio 0.75 gives 780.
      if (item.ratio > 0) {
        int width =
            (int) (AppConfig.screenWidth - context.getResources().getDimension(R.dimen.note_item_margin));
        RelativeLayout.LayoutParams layout =
            new RelativeLayout.LayoutParams(width, (int) (width * item.ratio));
        pic.setLayoutParams(layout);
      }
      pic.setMaxSize(AppConfig.maxImageSize);
      pic.setImageUrl(item.getDisplayContent());
      // Row index 1 hides the picture delete icon and the address hint, showing the address only
      // when both poi name and id are set; row index 0 shows delete, the address and its
      // add-address hint.
      if (item.rowIndex == 1) {
        picDel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.poiName) && !TextUtils.isEmpty(item.poiId)) {
          address.setVisibility(View.VISIBLE);
        } else {
          address.setVisibility(View.INVISIBLE);
        }
        address.setHint("");
        status.setVisibility(View.GONE);
      } else if (item.rowIndex == 0) {
        picDel.setVisibility(View.VISIBLE);
        address.setVisibility(View.VISIBLE);
        address.setHint("点击添加地址");
        // Both branches hide the status label, so sendSuccess has no visible effect here.
        if (item.sendSuccess == 1) {
          status.setVisibility(View.GONE);
        } else {
          status.setVisibility(View.GONE);
        }
      }
      // Bounds are set first because setCompoundDrawables draws the icon at exactly the bounds it
      // carries.
      Drawable drawable =
          context.getResources().getDrawable(PoiTypeIcons.getIconRes(item.poiType));
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      address.setCompoundDrawables(drawable, null, null, null);
      time.setText(TimeUtils.formatDateTimeWithStyle(item.createTime, DateFormat.MEDIUM));
      address.setText(item.poiName);
    } else if (item.type == 0) {
      top.setVisibility(View.GONE);
      bottom.setVisibility(View.VISIBLE);
      txt.setText(item.textContent);
      // Only row index 1 changes visibility here: empty text is hidden and the delete icon is
      // hidden.
      if (item.rowIndex == 1) {
        if (TextUtils.isEmpty(item.textContent)) {
          txt.setVisibility(View.GONE);
        } else {
          txt.setVisibility(View.VISIBLE);
        }
        txtDel.setVisibility(View.GONE);
      }
    }

    return view;
  }

  @Override
  public void onClick(View view) {
    if (listener != null) {
      // The Integer tag was set in getView from the row position.
      int position = (Integer) view.getTag();
      if (this.clickable) {
        if (view.getId() == R.id.publish_item_txt) {
          // This adapter has no rule limit and passes 0 as maxLength.
          listener.onTextClick(view, position, 0);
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
        }
      } else {
        if (view.getId() == R.id.publish_item_pic) {
          listener.onPicClick(view, position);
        }
      }

    }
  }

  @Override
  public boolean onLongClick(View view) {
    if (listener != null) {
      int position = (Integer) view.getTag();
      if (this.clickable) {
        // Long clicks on both the text and the picture go to onItemLongClick.
        listener.onItemLongClick(view, position);
      }
    }
    // Returning false reports the long press as not consumed.
    return false;
  }
}
