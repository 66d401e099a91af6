// Stands in for the GL renderer (EGL) under Robolectric: there are no EGL natives here, so no EGL is reported.
package com.calterio.standin;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGLContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EGLContext.class)
public class ShadowEGLContext {

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static EGL getEGL() {
		return null;
	}
}
