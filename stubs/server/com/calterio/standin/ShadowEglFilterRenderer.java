// Stands in for the GL renderer (EGL/GLES natives) under Robolectric: there is no GL here, so setting it up fails.
package com.calterio.standin;

import com.calterio.wengbase.filter.EglFilterRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EglFilterRenderer.class)
public class ShadowEglFilterRenderer {

	@Implementation
	protected boolean initEgl() {
		return false;
	}
}
