// Stand-in for the Play services maps styleable that holds the map view's XML attributes.
package com.google.android.gms;

import com.calterio.tripnote.R;

public final class c {
	/** [0] useAMap, [1] preferGoogleMap; res declares them in this order so the ids ascend. */
	public static final int[] GaMapAttrs = { R.attr.useAMap, R.attr.preferGoogleMap };
}
