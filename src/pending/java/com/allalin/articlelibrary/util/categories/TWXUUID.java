package com.allalin.articlelibrary.util.categories;

import i5.i;

import java.util.UUID;
import java.util.regex.Pattern;

public final class TWXUUID {
	public static final TWXUUID INSTANCE = new TWXUUID();

	private TWXUUID() {
	}

	/**
	 * Returns a random UUID without its hyphens. The 36-character form becomes 32 hexadecimal
	 * characters.
	 */
	public final String toUUIDString() {
		String uuidString = UUID.randomUUID().toString();
		i.e(uuidString, "toString(...)");
		Pattern pattern = Pattern.compile("-");
		i.e(pattern, "compile(...)");
		String uuid = pattern.matcher(uuidString).replaceAll("");
		i.e(uuid, "replaceAll(...)");
		return uuid;
	}
}
