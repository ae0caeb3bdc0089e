/*
 * Chooses layout XML files and scaled asset names by device class. getXmlFileForDevice lists the
 * .xml files in a folder and walks a fixed preference order for each device type string, falling
 * back to publication.xml. getQualifiedFilename inserts an @Nx suffix into asset names when the
 * layout's multiplier is above one. XmlTypes holds each layout's width, height, multiplier and
 * phone flag, and derives its file name from them.
 */
package com.allalin.articlelibrary.ui.detail.article.util;

import com.allalin.articlelibrary.kits.TWXFileKit;

import java.util.List;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

public final class TWXPublicationUtil {
	public static final TWXPublicationUtil INSTANCE = new TWXPublicationUtil();

	private TWXPublicationUtil() {
	}

	/**
	 * Uses Kotlin's roundToInt, which rounds ties upward (2.5 gives 3) and throws for NaN.
	 */
	public static int getEffectiveDimension(double size) {
		return MathKt.roundToInt(size);
	}

	public static XmlTypes getPublicationXmlType(XmlTypes xml) {
		return xml;
	}

	/**
	 * Returns the name untouched for a pdf extension in any case, a null type, a multiplier of 1,
	 * a name that already holds "@<n>x.", or a name with no dot.
	 */
	public static String getQualifiedFilename(String fileName, XmlTypes deviceType) {
		String extension = TWXFileKit.INSTANCE.getExtension(fileName);
		if (StringsKt.equals(extension, "pdf", true)) {
			return fileName;
		}

		if (deviceType != null && deviceType.getMultiplier() > 1) {
			String replacerX = "@" + deviceType.getMultiplier() + "x";
			String replacerSplitter = "@" + deviceType.getMultiplier() + "x.";

			if (StringsKt.contains(fileName, replacerSplitter, false)) {
				return fileName;
			}

			// Insert the scale suffix before the last extension
			int indexOfSplitter = StringsKt.lastIndexOf(fileName, '.', StringsKt.getLastIndex(fileName), false);
			if (indexOfSplitter != -1) {
				String namePart = fileName.substring(0, indexOfSplitter);

				String replacedName = namePart + replacerX;
				String extensionPart = fileName.substring(indexOfSplitter);

				fileName = replacedName + extensionPart;
			}
		}
		return fileName;
	}

	/**
	 * The first candidate found in the listing wins. Tablet types fall back only to other tablet
	 * layouts, and phone types only to other phone layouts. An unknown deviceType, or no candidate
	 * found, yields publication.xml, which is also TABLET_IPAD's own name. deviceType must not be
	 * null, because equalsIgnoreCase is called on it.
	 */
	public static String getXmlFileForDevice(String path, String deviceType) {
		TWXFileKit fileKit = TWXFileKit.INSTANCE;
		List files = fileKit.listContentsOfPath(path, ".xml");

		if (deviceType.equalsIgnoreCase("android10")) {
			if (files.contains(XmlTypes.TABLET_ANDROID10.filename())) {
				return XmlTypes.TABLET_ANDROID10.filename();
			}
			if (files.contains(XmlTypes.TABLET_ANDROID7.filename())) {
				return XmlTypes.TABLET_ANDROID7.filename();
			}
			if (files.contains(XmlTypes.TABLET_IPAD.filename())) {
				return XmlTypes.TABLET_IPAD.filename();
			}
		}
		else if (deviceType.equalsIgnoreCase("android7")) {
			if (files.contains(XmlTypes.TABLET_ANDROID7.filename())) {
				return XmlTypes.TABLET_ANDROID7.filename();
			}
			if (files.contains(XmlTypes.TABLET_ANDROID10.filename())) {
				return XmlTypes.TABLET_ANDROID10.filename();
			}
			if (files.contains(XmlTypes.TABLET_IPAD.filename())) {
				return XmlTypes.TABLET_IPAD.filename();
			}
		}
		else if (deviceType.equalsIgnoreCase("phone_xl")) {
			// The largest phone tries every phone layout, from large to small.
			if (files.contains(XmlTypes.PHONE_XL.filename())) {
				return XmlTypes.PHONE_XL.filename();
			}
			if (files.contains(XmlTypes.PHONE_L.filename())) {
				return XmlTypes.PHONE_L.filename();
			}
			if (files.contains(XmlTypes.PHONE_M.filename())) {
				return XmlTypes.PHONE_M.filename();
			}
			if (files.contains(XmlTypes.PHONE_S.filename())) {
				return XmlTypes.PHONE_S.filename();
			}
		}
		else if (deviceType.equalsIgnoreCase("phone_l")) {
			if (files.contains(XmlTypes.PHONE_L.filename())) {
				return XmlTypes.PHONE_L.filename();
			}
			if (files.contains(XmlTypes.PHONE_M.filename())) {
				return XmlTypes.PHONE_M.filename();
			}
			if (files.contains(XmlTypes.PHONE_S.filename())) {
				return XmlTypes.PHONE_S.filename();
			}
			if (files.contains(XmlTypes.PHONE_XL.filename())) {
				return XmlTypes.PHONE_XL.filename();
			}
		}
		else if (deviceType.equalsIgnoreCase("phone_m")) {
			// phone_m never falls back to the XL layout; it tries M, then S, then L.
			if (files.contains(XmlTypes.PHONE_M.filename())) {
				return XmlTypes.PHONE_M.filename();
			}
			if (files.contains(XmlTypes.PHONE_S.filename())) {
				return XmlTypes.PHONE_S.filename();
			}
			if (files.contains(XmlTypes.PHONE_L.filename())) {
				return XmlTypes.PHONE_L.filename();
			}
		}
		else if (deviceType.equalsIgnoreCase("phone_s")) {
			// phone_s likewise tries S, M and L but never XL.
			if (files.contains(XmlTypes.PHONE_S.filename())) {
				return XmlTypes.PHONE_S.filename();
			}
			if (files.contains(XmlTypes.PHONE_M.filename())) {
				return XmlTypes.PHONE_M.filename();
			}
			if (files.contains(XmlTypes.PHONE_L.filename())) {
				return XmlTypes.PHONE_L.filename();
			}
		}

		return "publication.xml";
	}

	/**
	 * Arguments are width, height, multiplier and phone flag in that order. Example: PHONE_M is
	 * 667 by 375 at a multiplier of 2.
	 */
	public enum XmlTypes {
		PHONE_S(568, 320, 2, true),
		PHONE_M(667, 375, 2, true),
		PHONE_L(736, 414, 3, true),
		PHONE_XL(852, 393, 3, true),
		TABLET_ANDROID7(1024, 600, 1, false),
		TABLET_ANDROID10(1280, 800, 1, false),
		TABLET_IPAD(1024, 768, 1, false);

		private static final EnumEntries<XmlTypes> $ENTRIES = EnumEntriesKt.enumEntries(values());

		private final int multiplier;
		private final boolean isPhone;
		private final int rawHeight;
		private final int rawWidth;

		XmlTypes(int width, int height, int multiplier, boolean isPhone) {
			this.rawWidth = width;
			this.rawHeight = height;
			this.multiplier = multiplier;
			this.isPhone = isPhone;
		}

		public static EnumEntries<XmlTypes> getEntries() {
			return $ENTRIES;
		}

		/**
		 * Only the 1024x768 layout (TABLET_IPAD) maps to plain publication.xml. TABLET_ANDROID7
		 * shares the width 1024 but gives publication_1024x600.xml, and PHONE_S gives
		 * publication_568x320.xml.
		 */
		public final String filename() {
			if (this.rawWidth == 1024 && this.rawHeight == 768) {
				return "publication.xml";
			}
			return "publication_" + getName() + ".xml";
		}

		public final int getMultiplier() {
			return this.multiplier;
		}

		/**
		 * Width comes before height, which is the order TWXArticleXmlProcessTask recovers when it
		 * splits the file name on "x".
		 */
		public String getName() {
			return this.rawWidth + "x" + this.rawHeight;
		}

		public final boolean isPhone() {
			return this.isPhone;
		}
	}
}
