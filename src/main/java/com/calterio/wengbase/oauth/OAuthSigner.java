/*
 * Signs HTTP requests with OAuth 1.0 using HMAC-SHA1. addOAuthParams adds the protocol parameters
 * to the caller's parameter map, builds the signature base string from the method, a normalized
 * URL and the sorted, encoded parameters, and stores the result as oauth_signature. percentEncode
 * applies the RFC 3986 encoding OAuth requires, and sign computes the HMAC over the base string.
 */
package com.calterio.wengbase.oauth;

import com.calterio.wengbase.util.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

//create Oauth Signature
public class OAuthSigner {

	/**
	 * Adjusts URLEncoder output to RFC 3986: "a b*~" encodes to "a+b*%7E" and ends up as
	 * "a%20b%2A~". Null encodes to the empty string.
	 */
	private static String percentEncode(String s) {
		if (s == null) {
			return "";
		}
		String encoded = null;
		try {
			encoded = URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encoded = null;
		}
		StringBuffer buf = new StringBuffer(encoded.length());

		for (int i = 0; i < encoded.length(); i++) {
			char focus = encoded.charAt(i);
			if (focus == '*') {
				buf.append("%2A");
			} else if (focus == '+') {
				buf.append("%20");
			} else if (focus == '%' && (i + 1 < encoded.length())
					&& encoded.charAt(i + 1) == '7' && encoded.charAt(i + 2) == 'E') {
				buf.append('~');
				i += 2;
			} else {
				buf.append(focus);
			}
		}
		return buf.toString();
	}

	private static String sign(String base, String consumerSecret, String tokenSecret) {
		byte[] rawHmac = null;

		try {
			Mac mac = Mac.getInstance("HmacSHA1");

			// The HMAC key is both secrets, each encoded and joined by "&". Without a token secret
			// the key still ends in "&".
			String signingKey = percentEncode(consumerSecret) + "&"
					+ (tokenSecret != null ? percentEncode(tokenSecret) : "");

			SecretKeySpec spec = new SecretKeySpec(signingKey.getBytes(),
					"HmacSHA1");

			mac.init(spec);

			rawHmac = mac.doFinal(base.getBytes());

		} catch (InvalidKeyException e) {
			rawHmac = null;
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			rawHmac = null;
		}

		// ByteEncoder turns the raw HMAC bytes into the string that is stored as oauth_signature.
		return new ByteEncoder().encode(rawHmac);
	}

	/**
	 * Changes and returns the caller's map when it is given one, or a new map when it is null.
	 * Every value must be a String, because each one is cast while the base string is built. The
	 * method is used exactly as passed.
	 */
	public static HashMap addOAuthParams(String method, String url, HashMap source,
			String consumerKey, String consumerSecret, String token, String tokenSecret) {

		if (source == null) {
			source = new HashMap();
		}
		// Strips protocol values left by an earlier signing, above all an old oauth_signature,
		// which must not be part of the signed data. oauth_token is added back only when a token
		// is given.
		if (source.get("oauth_token") != null) {
			source.remove("oauth_token");
		}
		if (source.get("oauth_consumer_key") != null) {
			source.remove("oauth_consumer_key");
		}
		if (source.get("oauth_signature_method") != null) {
			source.remove("oauth_signature_method");
		}
		if (source.get("oauth_timestamp") != null) {
			source.remove("oauth_timestamp");
		}
		if (source.get("oauth_nonce") != null) {
			source.remove("oauth_nonce");
		}
		if (source.get("oauth_version") != null) {
			source.remove("oauth_version");
		}
		if (source.get("oauth_signature") != null) {
			source.remove("oauth_signature");
		}

		// OAuth timestamps are in whole seconds. The nonce is the timestamp plus a random int,
		// hashed with UrlUtils.md5.
		long timestamp = System.currentTimeMillis() / 1000;
		Random random = new Random();
		String nonce = UrlUtils.md5(String.valueOf(timestamp + random.nextInt()));
		if (token != null) {
			source.put("oauth_token", token);
		}
		source.put("oauth_consumer_key", consumerKey);
		source.put("oauth_signature_method", "HMAC-SHA1");
		source.put("oauth_timestamp", String.valueOf(timestamp));

		source.put("oauth_nonce", nonce);
		source.put("oauth_version", "1.0");

		StringBuffer base = new StringBuffer();
		// Encode the param keys and values.
		// Get sorted param list.
		TreeSet sortedKeys = new TreeSet(source.keySet());
		// Keys are sorted in natural String order before encoding. A map cannot hold duplicate
		// keys, so each parameter appears once.
		Iterator it = sortedKeys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			if (base.length() != 0) {
				base.append("&");
			}

			base.append(percentEncode(key));
			base.append("=");
			base.append(percentEncode((String) source.get(key)));
		}

		// The base string is METHOD&enc(url)&enc(params). The joined parameter string is encoded
		// again as a whole, so its "=" and "&" become %3D and %26.
		String signature = sign(
				new StringBuffer(method)
						.append("&")
						.append(percentEncode(normalizeUrl(url)))
						.append("&")
						.append(percentEncode(base.toString()))
						.toString(),
				consumerSecret, tokenSecret);
		source.put("oauth_signature", signature);

		return source;
	}

	private static String normalizeUrl(String url) {
		if (url == null) {
			return "";
		}
		int index = url.indexOf("?");
		if (-1 != index) {
			url = url.substring(0, index);
		}
		// Searching from index 8 skips the "//" after "http:" or "https:", so the first slash
		// found starts the path.
		if (-1 == url.indexOf("/", 8)) {
			// no path: the request goes out for "/", so that is the path signed
			url = url + "/";
		}
		int slashIndex = url.indexOf("/", 8);
		String baseURL = url.substring(0, slashIndex).toLowerCase();
		int colonIndex = baseURL.indexOf(":", 8);
		if (-1 != colonIndex) {
			// make sure it's not the trailing : after the scheme identifier
			if (baseURL.startsWith("http://") && baseURL.endsWith(":80")) {
				// strip off the port (":80") when it's HTTP
				baseURL = baseURL.substring(0, colonIndex);
			} else if (baseURL.startsWith("https://") && baseURL.endsWith(":443")) {
				// strip off the port (":443") when it's HTTPS
				baseURL = baseURL.substring(0, colonIndex);
			}
		}
		url = baseURL + url.substring(slashIndex);

		return url;

	}
}
