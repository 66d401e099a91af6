/*
 * Map marker for one note section's point of interest. It carries the section's thumbnail URL,
 * name, category and ids alongside the base coordinates, and picks its icon from the category. It
 * round-trips through a Parcel: the BaseMarker part is written first and is read back through
 * BaseMarker.CREATOR before the five fields of this class.
 */
package com.calterio.tripnote.activity.publish.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.calterio.tripnote.R;
import com.calterio.tripnote.TripnoteApp;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.widget.map.model.BaseMarker;

public class PoiMarker extends BaseMarker {
	public String imageUrl;
	public long createTime;
	public String poiName;
	public int category;
	public long sectionIndex;

	public PoiMarker(double latitude, double longitude) {
		super(latitude, longitude);
	}


	@Override
	public Bitmap getIcon() {
		// Each call decodes a fresh bitmap from the app resources. Categories 1 to 7 are matched
		// by their own cases, and any other value, such as 0, falls to muyou_poi.
		switch(category){
		case 1:
			return BitmapFactory.decodeResource(TripnoteApp.getContext().getResources(), R.drawable.meishi_poi);
		case 2:
			return BitmapFactory.decodeResource(TripnoteApp.getContext().getResources(), R.drawable.zhusu_poi);
		case 3:
			return BitmapFactory.decodeResource(TripnoteApp.getContext().getResources(), R.drawable.jingdian_poi);
		case 4:
			return BitmapFactory.decodeResource(TripnoteApp.getContext().getResources(), R.drawable.gouwu_poi);
		case 5:
			return BitmapFactory.decodeResource(TripnoteApp.getContext().getResources(), R.drawable.yule_poi);
		case 6:
			return BitmapFactory.decodeResource(TripnoteApp.getContext().getResources(), R.drawable.jiaotong_poi);
		case 7:
			return BitmapFactory.decodeResource(TripnoteApp.getContext().getResources(), R.drawable.gouwu_poi);
		default:
			return BitmapFactory.decodeResource(TripnoteApp.getContext().getResources(), R.drawable.muyou_poi);
				
		}		
	}

	/**
	 * Builds a marker from a NoteSection: createTime comes from noteLocalId, sectionIndex from
	 * contentId and category from poiType.
	 */
	public PoiMarker(NoteSection noteSection) {
		super(noteSection.latitude,noteSection.longitude);
		this.imageUrl = noteSection.thumbUrl;
		this.createTime = noteSection.noteLocalId;
		poiName = noteSection.poiName;
		category = noteSection.poiType;
		sectionIndex = noteSection.contentId;
	}
	/**
	 * Reads in exactly the order writeToParcel writes: base marker fields first, then imageUrl,
	 * createTime, poiName, category and sectionIndex.
	 */
	public PoiMarker(Parcel p){
		// BaseMarker.CREATOR is named explicitly because this class's own CREATOR hides it. The
		// coordinates and icon of the temporary base marker are then copied in.
		BaseMarker baseMarker = (BaseMarker) BaseMarker.CREATOR.createFromParcel(p);
		latitude = baseMarker.getLatitude();
		longitude = baseMarker.getLongitude();
		setIcon(baseMarker.getIcon());
		imageUrl = p.readString();
		createTime = p.readLong();
		poiName = p.readString();
		category = p.readInt();
		sectionIndex = p.readLong();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(imageUrl);
		dest.writeLong(createTime);
		dest.writeString(poiName);
		dest.writeInt(category);
		dest.writeLong(sectionIndex);
	}
	
	 /**
	  * Android looks up this field to rebuild PoiMarker objects, so it must stay public and static
	  * and keep the name CREATOR.
	  */
	 public static final Parcelable.Creator CREATOR = new PoiMarkerCreator();
}
