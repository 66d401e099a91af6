// Stand-in for the Weibo sign-in listener: done with a Bundle, cancelled, or failed.
package com.d.a.a;

import android.os.Bundle;

public interface f {
	void a(Bundle values);

	void a();

	void a(j error);

	void a(i error);
}
