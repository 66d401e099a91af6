/*
 * String helpers for URLs: a random-plus-timestamp id, an MD5 hex digest used as a key, and
 * conversion between HashMaps and query strings. parseUrlParams merges a URL's query and fragment
 * parameters into one map.
 */
package com.calterio.wengbase.util;

import android.text.TextUtils;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

	public static String createUniqueId() {
		StringBuffer buffer = new StringBuffer();
		// A single random digit from 0 to 9, so ids created in the same second differ only by this
		// digit.
		buffer.append(String.valueOf((int) (Math.random() * 10))).append("_");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd_HH:mm:ss");
		String time = simpleDateFormat.format(new Date(System
				.currentTimeMillis()));
		buffer.append(time);
		return buffer.toString();
	}

    /**
     * use this to calc md5, because md5 in hexstring will omit begin 0
     */

	public static String md5(String key) {
        if (key != null) {
            BigInteger bi = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(key.getBytes());
                byte[] bb = digest.digest();
                bi = new BigInteger(1, bb);
                // Signum 1 reads the digest as unsigned, and toString(16) drops leading zeros; one
                // zero is added back when the length is odd, so 31 digits become 32. If MD5 is
                // unavailable, the key is returned unchanged.
                key = bi.toString(16);
                if (key.length() % 2 != 0) {
                    key = "0" + key;
                }
                
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }
        return key;
	}

	

	public static String buildQuery(HashMap map) {
		if (map == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;

		for (Object entry : map.entrySet()) {
			// The first entry is always written; only later entries with an empty key are skipped,
			// null values become empty strings, and the order is HashMap iteration order.
			if (first) {
				first = false;
			} else {
				if (TextUtils.isEmpty((CharSequence) ((Map.Entry) entry).getKey())) {
					continue;
				}
				sb.append("&");
			}

			String value = (String) ((Map.Entry) entry).getValue();
			if (value == null) {
				value = "";
			}
			sb.append(URLEncoder.encode((String) ((Map.Entry) entry).getKey())) // query
																			// key
					.append("=")
					.append(URLEncoder.encode(value));
		}

		return sb.toString();
	}

	public static HashMap parseQuery(String query) {
		HashMap map = new HashMap();
		if (query != null) {
			String[] pairs = query.split("&");
			for (String pair : pairs) {
				String[] kv = pair.split("=");
				// Pairs without a value are dropped, and for a=b=c only b is kept; keys are not
				// decoded, and a later duplicate key replaces an earlier one.
				if (kv.length > 1)
					map.put(kv[0], java.net.URLDecoder.decode(kv[1]));
			}
		}
		return map;
	}

	public static HashMap parseUrlParams(String link) {
		// Turns a fragment after "/#" into a query, so p/#a=1 is read as p?a=1; parameters in any
		// remaining fragment override query parameters with the same key, and a malformed URL
		// gives an empty map.
		String url = link.replace("/#", "?");
		HashMap map;
		try {
			URL objUrl = new URL(url);
			map = UrlUtils.parseQuery(objUrl.getQuery());

			HashMap refMap = UrlUtils.parseQuery(objUrl.getRef());
			if (refMap != null && refMap.size() > 0) {
				map.putAll(refMap);
			}

		} catch (MalformedURLException e) {
			map = new HashMap();
		}

		return map;
	}
}
