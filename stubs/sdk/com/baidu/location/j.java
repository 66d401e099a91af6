// Stand-in for the location client options; nothing here depends on them.
package com.baidu.location;

public class j {
	public void a(boolean openGps) {}

	public void a(String coordinateType) {}

	public void a(int scanSpanMs) {}

	public void b(int priority) {}

	public void b(String productName) {}
}
