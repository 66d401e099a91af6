// Stand-in for the location listener: a() receives a location, b() a place result.
package com.baidu.location;

public interface c {
	void a(a location);

	void b(a location);
}
