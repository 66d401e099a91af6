/*
 * Maps a place type number to the drawable for its map marker. Types 4 and 7 share one icon, and
 * 0, negative numbers and anything above 7 all fall to the default icon.
 */
package com.calterio.tripnote.poi;

import com.calterio.tripnote.R;

/**
 * Icon of a place category, as the map markers use them: 1 food, 2 lodging, 3 sight, 4/7 shopping,
 * 5 entertainment, 6 transport, anything else the default.
 */
public class PoiTypeIcons {

	public static int getIconRes(int poiType) {
		switch (poiType) {
		case 1:
			return R.drawable.meishi_poi;
		case 2:
			return R.drawable.zhusu_poi;
		case 3:
			return R.drawable.jingdian_poi;
		case 4:
		case 7:
			return R.drawable.gouwu_poi;
		case 5:
			return R.drawable.yule_poi;
		case 6:
			return R.drawable.jiaotong_poi;
		default:
			return R.drawable.muyou_poi;
		}
	}
}
