/*
 * Turns URLs with the webresource scheme, in any letter case, into file URLs for the matching file
 * below WebResources in the given resource directory; other URLs, including ones without a scheme,
 * come back unchanged. The file is resolved through TWXFileLocator.getPathForUrl, so an existing
 * scaled variant of an image may replace it.
 */
package com.allalin.articlelibrary.ui.detail.article.util;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TWXFile {
	public static final TWXFile INSTANCE = new TWXFile();

	private TWXFile() {
	}

	public static String getWebviewUrl(String url, File resourceDirectory) {
		Uri parsedUrl = Uri.parse(url);

		if (parsedUrl.getScheme() == null || !StringsKt.equals(parsedUrl.getScheme(), "webresource", true)) {
			return url;
		}

		// Everything after "://" is a path below the WebResources folder
		String stringToSplit = url.toString();
		Pattern pattern = Pattern.compile("://");
		StringsKt.requireNonNegativeLimit(0);
		Matcher matcher = pattern.matcher(stringToSplit);

		String[] parts;
		// A webresource URL with no "://", such as "webresource:x", yields a single part and is
		// returned as is.
		if (!matcher.find()) {
			parts = (String[]) CollectionsKt.listOf(stringToSplit.toString()).toArray(new String[0]);
		} else {
			ArrayList arrayList = new ArrayList(10);
			int i = 0;
			do {
				arrayList.add(stringToSplit.subSequence(i, matcher.start()).toString());
				i = matcher.end();
			} while (matcher.find());
			arrayList.add(stringToSplit.subSequence(i, stringToSplit.length()).toString());
			parts = (String[]) arrayList.toArray(new String[0]);
		}

		if (parts.length > 1) {
			String pathStr = parts[1];
			File file = TWXFileLocator.INSTANCE.getPathForUrl("WebResources/" + pathStr, resourceDirectory);
			String scheme = Uri.fromFile(file).getScheme();
			Intrinsics.checkNotNull(file);
			url = scheme + "://" + file.getAbsolutePath();
		}
		return url;
	}
}
