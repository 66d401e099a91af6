/*
 * Rebuilds the OAuth signature independently from the map that addOAuthParams returns and compares
 * the two. It does this for two urls whose signed forms differ from the requested form in host
 * case, default port, query and empty path.
 */
package com.calterio.wengbase.oauth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The signature is the Base64 HMAC-SHA1 of the RFC 5849 base string, keyed by both secrets. */
@RunWith(RobolectricTestRunner.class)
public class OAuthSignerTest {
	private static String enc(String s) throws Exception {
		// URLEncoder writes a space as +, leaves * alone and escapes ~. The three replacements
		// change this to the RFC 3986 form, so "a b*~" goes from a+b*%7E to a%20b%2A~.
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	@Test
	public void signatureIsBase64HmacOfNormalisedRequest() throws Exception {
		// the url as requested, and as signed: a url without a path is signed for "/"
		String[][] urls = { { "https://M.Example:443/api.php?x=1", "https://m.example/api.php" },
				{ "http://M.Example?x=1", "http://m.example/" } };
		for (String[] url : urls) {
			HashMap params = new HashMap();
			params.put("content", "a b*~");
			// A stale signature is passed in. The final comparison would fail if it survived, so
			// this shows that it is replaced.
			params.put("oauth_signature", "stale");
			Map signed = OAuthSigner.addOAuthParams("POST", url[0], params, "key", "secret", "token", "tokenSecret");

			TreeMap<String, String> sorted = new TreeMap<String, String>(signed);
			// The signature is removed before the query is built, because it is not part of the
			// signed string.
			String signature = sorted.remove("oauth_signature");
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> e : sorted.entrySet()) {
				query.append(query.length() == 0 ? "" : "&").append(enc(e.getKey())).append("=").append(enc(e.getValue()));
			}
			String base = "POST&" + enc(url[1]) + "&" + enc(query.toString());
			Mac mac = Mac.getInstance("HmacSHA1");
			// The key is the consumer secret and the token secret joined by &. They are left
			// unencoded here because neither contains a reserved character.
			mac.init(new SecretKeySpec("secret&tokenSecret".getBytes(), "HmacSHA1"));
			assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes())), signature);
			assertEquals("token", signed.get("oauth_token"));
		}
	}
}
