// Stand-in for the Google Maps bounds: a = south-west corner, b = north-east corner.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
	public final LatLng a;
	public final LatLng b;

	public LatLngBounds(LatLng southWest, LatLng northEast) {
		a = southWest;
		b = northEast;
	}

	public static class Builder {
		private double south = Double.NaN, west, north, east;

		public Builder include(LatLng point) {
			if (Double.isNaN(south)) {
				south = north = point.a;
				west = east = point.b;
			} else {
				south = Math.min(south, point.a);
				north = Math.max(north, point.a);
				west = Math.min(west, point.b);
				east = Math.max(east, point.b);
			}
			return this;
		}

		public LatLngBounds build() {
			if (Double.isNaN(south)) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
