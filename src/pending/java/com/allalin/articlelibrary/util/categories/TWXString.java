package com.allalin.articlelibrary.util.categories;

import android.text.TextUtils;
import android.util.Log;

import i5.i;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import q5.f_2;
import q5.n_2;

import w1.a_2;

public final class TWXString {
	public static final TWXString INSTANCE = new TWXString();

	private TWXString() {
	}

	/**
	 * Encodes text as UTF-8 form data. If that fails, it logs the error and returns an empty
	 * string.
	 */
	private final String urlencode(String text) {
		try {
			String encoded = URLEncoder.encode(text, "UTF-8");
			i.e(encoded, "encode(...)");
			return encoded;
		} catch (UnsupportedEncodingException e) {
			String name = TWXString.class.getName();
			String message = e.getMessage();
			i.c(message);
			Log.e(name, message);
			return "";
		}
	}

	public final String addQueryParameter(String url, String key, Object value) {
		i.f(url, "url");
		i.f(key, "key");
		i.f(value, "value");
		// Joins with & when the URL already has a query, and with ? otherwise. Both the key and
		// the value are encoded.
		if (f_2.n(url, "?", false)) {
			url = url.concat("&");
		} else {
			url = url.concat("?");
		}
		return a_2.p(url, urlencode(key), "=", urlencode(value.toString()));
	}

	/**
	 * Replaces each {key} placeholder with the value from the map. A null string gives an empty
	 * string, and a null map leaves the text unchanged.
	 */
	public final String remapString(String str, Map<String, String> map) {
		if (str == null) {
			return "";
		}
		if (map != null) {
			for (Map.Entry<String, String> better : map.entrySet()) {
				String key = better.getKey();
				if (f_2.n(str, "{" + key + "}", false)) {
					String replacement = map.get(key);
					i.c(replacement);
					str = n_2.k(str, "{" + key + "}", replacement);
				}
			}
		}
		return str;
	}

	public final String safeEmptyString(String url) {
		return TextUtils.isEmpty(url) ? "" : url;
	}

	/**
	 * Title-cases the first non-whitespace character of each word and lower-cases the rest. For
	 * example, "hELLO wORLD" becomes "Hello World". A null input returns null.
	 */
	public final String toTitleCase(String str) {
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

	/**
	 * Moves the start forward, then the end back, one trimBy length at a time, and returns the
	 * remaining middle.
	 */
	public final String trimStringByString(String text, String trimBy) {
		i.f(text, "text");
		i.f(trimBy, "trimBy");
		int length = text.length();
		int start = 0;
		while (true) {
			String substring = text.substring(start, length);
			i.e(substring, "substring(...)");
			if (!n_2.m(substring, trimBy, false)) {
				break;
			}
			start += trimBy.length();
		}
		while (true) {
			String substring = text.substring(start, length);
			i.e(substring, "substring(...)");
			if (!n_2.h(substring, trimBy, false)) {
				break;
			}
			length -= trimBy.length();
		}
		String substring = text.substring(start, length);
		i.e(substring, "substring(...)");
		return substring;
	}
}
