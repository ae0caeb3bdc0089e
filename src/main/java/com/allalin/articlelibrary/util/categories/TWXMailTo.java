package com.allalin.articlelibrary.util.categories;

import android.net.Uri;

import java.util.Locale;

/**
 * The parts of a mailto link that TWXNavigator.navigateToEmailSheet hands to the mail app:
 * "mailto:a@b.c?cc=d@e.f&subject=Hi&body=Text". Query values are URL-decoded; a "to" query value
 * is added after the address before the "?", separated by a comma.
 */
public final class TWXMailTo {
	private String to;
	private String cc;
	private String subject;
	private String body;

	private TWXMailTo() {
	}

	public static TWXMailTo parse(String url) {
		TWXMailTo mailTo = new TWXMailTo();
		// The caller has checked the "mailto:" prefix already.
		String rest = url.substring(url.indexOf(':') + 1);
		int queryStart = rest.indexOf('?');
		String address = queryStart >= 0 ? rest.substring(0, queryStart) : rest;
		if (!address.isEmpty()) {
			mailTo.to = Uri.decode(address);
		}
		if (queryStart >= 0) {
			for (String pair : rest.substring(queryStart + 1).split("&")) {
				int equals = pair.indexOf('=');
				// Pairs with no "=" or with an empty key, such as "=x", are skipped.
				if (equals <= 0) {
					continue;
				}
				// Keys match in any case, so "Subject" works. Locale.ROOT keeps locale rules from
				// changing the letters.
				String key = pair.substring(0, equals).toLowerCase(Locale.ROOT);
				String value = Uri.decode(pair.substring(equals + 1));
				if (key.equals("to")) {
					mailTo.to = mailTo.to == null ? value : mailTo.to + ", " + value;
				} else if (key.equals("cc")) {
					// A repeated cc, subject or body keeps the last value.
					mailTo.cc = value;
				} else if (key.equals("subject")) {
					mailTo.subject = value;
				} else if (key.equals("body")) {
					mailTo.body = value;
				}
			}
		}
		return mailTo;
	}

	public String getTo() {
		return to;
	}

	public String getCc() {
		return cc;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}
}
