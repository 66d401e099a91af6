// Stand-in for the location listener: onReceiveLocation() receives a location, onReceivePoi() a place result.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
