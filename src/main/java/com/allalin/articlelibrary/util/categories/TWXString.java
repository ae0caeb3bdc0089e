/*
 * Static string helpers for building URLs, filling placeholders and normalising text. Each method
 * is stateless, and INSTANCE holds no data. urlencode is used only by addQueryParameter.
 */
package com.allalin.articlelibrary.util.categories;

import android.text.TextUtils;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import kotlin.text.StringsKt;
import kotlin.text.StringsKt;


public final class TWXString {
	public static final TWXString INSTANCE = new TWXString();

	private TWXString() {
	}

	/**
	 * Uses form encoding, so a space becomes '+'. If UTF-8 is reported unsupported, it logs the
	 * error and returns an empty string instead of throwing.
	 */
	private static String urlencode(String text) {
		try {
			String encoded = URLEncoder.encode(text, "UTF-8");
			Intrinsics.checkNotNullExpressionValue(encoded, "encode(...)");
			return encoded;
		} catch (UnsupportedEncodingException e) {
			String name = TWXString.class.getName();
			String message = e.getMessage();
			Intrinsics.checkNotNull(message);
			Log.e(name, message);
			return "";
		}
	}

	public static String addQueryParameter(String url, String key, Object value) {
		Intrinsics.checkNotNullParameter(url, "url");
		Intrinsics.checkNotNullParameter(key, "key");
		Intrinsics.checkNotNullParameter(value, "value");
		if (StringsKt.contains(url, "?", false)) {
			url = url.concat("&");
		} else {
			url = url.concat("?");
		}
		return url + urlencode(key) + "=" + urlencode(value.toString());
	}

	public static String remapString(String str, Map<String, String> map) {
		if (str == null) {
			return "";
		}
		if (map != null) {
			// Replaces each "{key}" token with its mapped value, so "Hi {name}" with name=Ann
			// gives "Hi Ann". A null map leaves the text unchanged, and a key mapped to null
			// throws NullPointerException.
			for (Map.Entry<String, String> better : map.entrySet()) {
				String key = better.getKey();
				if (StringsKt.contains(str, "{" + key + "}", false)) {
					String replacement = map.get(key);
					Intrinsics.checkNotNull(replacement);
					str = StringsKt.replace(str, "{" + key + "}", replacement, false);
				}
			}
		}
		return str;
	}

	public static String safeEmptyString(String url) {
		return TextUtils.isEmpty(url) ? "" : url;
	}

	/**
	 * Title-cases the first non-whitespace character after any whitespace run and lower-cases the
	 * rest, keeping whitespace as is. For example, "hELLO  wORLD" becomes "Hello  World".
	 */
	public static String toTitleCase(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str);
		int length = sb.length();
		// non-zero while the next non-whitespace character starts a word
		int atWordStart = 1;
		for (int index = 0; index < length; index++) {
			char charAt = sb.charAt(index);
			if (atWordStart != 0) {
				if (!Character.isWhitespace(charAt)) {
					sb.setCharAt(index, Character.toTitleCase(charAt));
					atWordStart = 0;
				}
			} else if (Character.isWhitespace(charAt)) {
				atWordStart = 1;
			} else {
				sb.setCharAt(index, Character.toLowerCase(charAt));
			}
		}
		return sb.toString();
	}

	public static String trimStringByString(String text, String trimBy) {
		Intrinsics.checkNotNullParameter(text, "text");
		Intrinsics.checkNotNullParameter(trimBy, "trimBy");
		int length = text.length();
		int start = 0;
		// Strips whole repeats of trimBy from the front, then from the back. For example,
		// "ababXab" with "ab" moves start to 4, then length from 7 to 5, and returns "X".
		while (true) {
			String substring = text.substring(start, length);
			Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
			if (!StringsKt.startsWith(substring, trimBy, false)) {
				break;
			}
			start += trimBy.length();
		}
		while (true) {
			String substring = text.substring(start, length);
			Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
			if (!StringsKt.endsWith(substring, trimBy, false)) {
				break;
			}
			length -= trimBy.length();
		}
		String substring = text.substring(start, length);
		Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
		return substring;
	}
}
