/*
 * Maps a path relative to a resource directory onto a file, and swaps in a differently scaled
 * variant of the same image name when one exists on disk. Both public lookups build a File from
 * the resource directory and relative path and pass it to locateFoundFilePath. That method strips
 * the @3x and @2x markers from the base name and probes the sibling files.
 */
package com.allalin.articlelibrary.ui.detail.article.util;

import com.allalin.allalin.Allalin;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TWXFileLocator {

	private static final String PDF_FOLDER = "external/pdf/";

	public static final TWXFileLocator INSTANCE = new TWXFileLocator();

	private TWXFileLocator() {
	}

	/**
	 * Returns null for null input or a file without a parent. Otherwise it returns the first
	 * variant that exists, or the requested file itself when none does, so the result need not
	 * exist.
	 */
	private static File locateFoundFilePath(File pathAndFile) {
		if (pathAndFile == null) {
			return null;
		}

		if (pathAndFile.getParentFile() == null) {
			return null;
		}

		File parentFile = pathAndFile.getParentFile();
		String absoluteParentPath = parentFile != null ? parentFile.getAbsolutePath() : null;
		String imageBaseName = Allalin.fileBaseNameWithoutExtension(pathAndFile.getAbsolutePath());
		String imageExtension = Allalin.fileExt(pathAndFile.getAbsolutePath());

		Intrinsics.checkNotNull(imageBaseName);
		String tempStr = StringsKt.replace(imageBaseName, "@3x", "", false);
		imageBaseName = StringsKt.replace(tempStr, "@2x", "", false);

		File image3x = new File(absoluteParentPath, imageBaseName + "@3x." + imageExtension);
		File image2x = new File(absoluteParentPath, imageBaseName + "@2x." + imageExtension);
		File image3x2x = new File(absoluteParentPath, imageBaseName + "." + imageExtension);

		// Prefer the unscaled file, then @2x, then @3x; otherwise keep the requested file
		if (image3x2x.exists()) {
			pathAndFile = image3x2x;
		}
		else if (image2x.exists()) {
			pathAndFile = image2x;
		}
		else if (image3x.exists()) {
			pathAndFile = image3x;
		}

		return pathAndFile;
	}

	/**
	 * PDFs are looked up below external/pdf/ in the resource directory and go through the same
	 * variant probing.
	 */
	public static File getDownloadPathForPDF(String fileName, File resourceDirectory) {
		return getPathForUrl(PDF_FOLDER + fileName, resourceDirectory);
	}

	public static File getPathForUrl(String relativeUrl, File resourceDirectory) {
		return locateFoundFilePath(new File(resourceDirectory, relativeUrl));
	}
}
