/*
 * Turns signature bytes into Base64 text without line breaks.
 */
package com.calterio.wengbase.oauth;

import android.util.Base64;

/**
 * Base64 text of the signature bytes, on one line; null stays null.
 */
class ByteEncoder {
	String encode(byte[] data) {
		return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
