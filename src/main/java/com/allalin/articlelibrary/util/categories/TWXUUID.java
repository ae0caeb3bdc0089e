/*
 * Produces a random identifier string with its hyphens removed.
 */
package com.allalin.articlelibrary.util.categories;

import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;
import java.util.regex.Pattern;

public final class TWXUUID {
	public static final TWXUUID INSTANCE = new TWXUUID();

	private TWXUUID() {
	}

	public static String toUUIDString() {
		String uuidString = UUID.randomUUID().toString();
		Intrinsics.checkNotNullExpressionValue(uuidString, "toString(...)");
		Pattern pattern = Pattern.compile("-");
		Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
		// Removing the four hyphens from the 36-character UUID form leaves 32 hexadecimal
		// characters.
		String uuid = pattern.matcher(uuidString).replaceAll("");
		Intrinsics.checkNotNullExpressionValue(uuid, "replaceAll(...)");
		return uuid;
	}
}
