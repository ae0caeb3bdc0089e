/*
 * Resolves and manages the app's storage folders and files. Path helpers build locations under the
 * internal files directory, and oldCachesPath builds the same folder names under the external
 * files directory. checkIfMovesToDataAreNeeded reports whether any external folder is present, and
 * moveEverythingToData copies each plain and dot-prefixed external folder into its internal
 * location, deleting a source only after its copy completes. The other static helpers wrap java.io
 * for existence, size, listing, text or JSON reads, byte writes, recursive delete and an MD5
 * checksum. The class keeps no mutable state, and INSTANCE only gives access to the static
 * members.
 */
package com.allalin.articlelibrary.kits;

import android.content.Context;
import android.text.TextUtils;

import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.allalin.Allalin;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class TWXFileKit {
    public static final TWXFileKit INSTANCE = new TWXFileKit();
    /**
     * Folder names that get appended to a storage root. moveFolderToData also looks for each one
     * with a leading dot.
     */
    private static final String TWIXL_MEDIA_BACKGROUND_IMAGES = "AllalinBackgroundImages";
    public static final String TWIXL_MEDIA_CACHE = "AllalinCache";
    public static final String TWIXL_MEDIA_CONTENT_REPOSITORY = "AllalinContentRepository";
    public static final String TWIXL_MEDIA_CUSTOM_FONTS = "AllalinCustomFonts";
    private static final String TWIXL_MEDIA_TEMPLATES = "AllalinTemplates";

    /**
     * The internal files directory is the root for every current path. It has no trailing slash,
     * so each caller adds "/".
     */
    private static String cachesPath(Context context) {
        String absolutePath = context.getFilesDir().getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
        return absolutePath;
    }

    /**
     * Copies a file or a whole tree. For a file it creates any missing parents of the target and
     * then streams the bytes in 1 KB chunks. For a directory it creates the target and recurses on
     * each child name. Existing target files are overwritten, and nothing already in the target is
     * removed.
     */
    private static void copyDirectory(File source, File target) throws IOException {
        if (!source.isDirectory()) {
            File parentFile = target.getParentFile();
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                throw new IOException("Cannot create dir " + parentFile.getAbsolutePath());
            }
            InputStream fileInputStream = new FileInputStream(source);
            OutputStream fileOutputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileInputStream.close();
            fileOutputStream.close();
            return;
        }
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("Cannot create dir " + target.getAbsolutePath());
        }
        // list() returns null when the directory can't be read, and then no children are copied.
        String[] list = source.list();
        if (list != null) {
            for (String name : list) {
                copyDirectory(new File(source, name), new File(target, name));
            }
        }
    }

    /**
     * Adds up file lengths over the whole tree. A plain file returns its own length. A null
     * argument or an unreadable directory counts as 0, and directory entries add nothing
     * themselves.
     */
    private static long getFolderSize(File file) {
        long size = 0;
        if (file != null) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        size += getFolderSize(child);
                    }
                }
            } else {
                size = file.length();
            }
        }
        return size;
    }

    /**
     * Migrates one folder. It copies the external folder and its dot-prefixed twin into
     * destinationPath, deleting each source only if its copy finished, and then removes the
     * dot-prefixed folder under the internal root unless that folder is the destination.
     */
    private static void moveFolderToData(String folderName, String destinationPath, Context context) {
        String oldPath = oldCachesPath(folderName, context);
        String oldHiddenPath = oldCachesPath("." + folderName, context);
        String hiddenPath = cachesPath("." + folderName, context);
        if (fileExists(oldPath)) {
            boolean copied = false;
            try {
                TWXLogger logger = TWXLogger.INSTANCE;
                logger.info("Moving: " + oldPath);
                logger.info("    To: " + destinationPath);
                // A copy failure is only logged. The old folder is then kept, so its data is not
                // lost.
                copyDirectory(new File(oldPath), new File(destinationPath));
                copied = true;
            } catch (Exception e) {
                TWXLogger.INSTANCE.error(e);
            }
            // Checking that the path still exists keeps deleteRecursive from running on a path
            // that is already gone.
            if (copied && fileExists(oldPath)) {
                TWXLogger logger = TWXLogger.INSTANCE;
                logger.info("Deleting: " + oldPath);
                deleteRecursive(oldPath);
            }
        }
        if (fileExists(oldHiddenPath)) {
            // A direct rename is tried first and its boolean result is not checked. The
            // copy-and-delete steps below then act on whatever is left at oldHiddenPath.
            moveItemFromPath(oldHiddenPath, destinationPath);
            boolean hiddenCopied = false;
            try {
                TWXLogger logger = TWXLogger.INSTANCE;
                logger.info("Moving: " + oldHiddenPath);
                logger.info("    To: " + destinationPath);
                copyDirectory(new File(oldHiddenPath), new File(destinationPath));
                hiddenCopied = true;
            } catch (Exception e) {
                TWXLogger.INSTANCE.error(e);
            }
            if (hiddenCopied && fileExists(oldHiddenPath)) {
                TWXLogger logger = TWXLogger.INSTANCE;
                logger.info("Deleting: " + oldHiddenPath);
                deleteRecursive(oldHiddenPath);
            }
        }
        // This deletes the hidden folder under the new root. For the cache folder, hiddenPath
        // equals cachePath, which is the destinationPath just filled above, so it is kept.
        if (!hiddenPath.equals(destinationPath) && fileExists(hiddenPath)) {
            TWXLogger logger = TWXLogger.INSTANCE;
            logger.info("Deleting: " + hiddenPath);
            deleteRecursive(hiddenPath);
        }
    }

    /**
     * Returns the external files directory of the app, or null when getExternalFilesDir reports
     * none, for example when shared storage is not mounted.
     */
    private static String oldCachesPath(Context context) {
        String absolutePath;
        if (context.getApplicationContext().getExternalFilesDir(null) != null) {
            File externalFilesDir = context.getApplicationContext().getExternalFilesDir(null);
            Intrinsics.checkNotNull(externalFilesDir);
            absolutePath = externalFilesDir.getAbsolutePath();
        } else {
            absolutePath = null;
        }
        return absolutePath;
    }

    /**
     * Resolves to <filesDir>/AllalinBackgroundImages.
     */
    public static String backgroundImagesPath(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return cachesPath(TWIXL_MEDIA_BACKGROUND_IMAGES, context);
    }

    /**
     * Unlike the other folders, the cache sits in the dot-prefixed folder
     * <filesDir>/.AllalinCache. That is why moveFolderToData keeps it instead of deleting it.
     */
    public static String cachePath(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return cachesPath(".AllalinCache", context);
    }

    public static String cachesPath(String subPath, Context context) {
        Intrinsics.checkNotNullParameter(subPath, "subPath");
        Intrinsics.checkNotNullParameter(context, "context");
        return cachesPath(context) + "/" + subPath;
    }

    /**
     * Returns true only when the external root exists and at least one of the fonts, repository or
     * cache folders, plain or dot-prefixed, is present under it. Background images are not among
     * the folders checked.
     */
    public static boolean checkIfMovesToDataAreNeeded(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String oldRootPath = oldCachesPath(context);
        boolean needed = false;
        if (oldRootPath != null) {
            String oldFontsPath = oldCachesPath(TWIXL_MEDIA_CUSTOM_FONTS, context);
            String oldHiddenFontsPath = oldCachesPath(".AllalinCustomFonts", context);
            String oldRepositoryPath = oldCachesPath(TWIXL_MEDIA_CONTENT_REPOSITORY, context);
            String oldHiddenRepositoryPath = oldCachesPath(".AllalinContentRepository", context);
            String oldCachePath = oldCachesPath(TWIXL_MEDIA_CACHE, context);
            String oldHiddenCachePath = oldCachesPath(".AllalinCache", context);
            if (fileExists(oldFontsPath) || fileExists(oldHiddenFontsPath) || fileExists(oldRepositoryPath) || fileExists(oldHiddenRepositoryPath) || fileExists(oldCachePath) || fileExists(oldHiddenCachePath)) {
                needed = true;
            }
        }
        return needed;
    }

    /**
     * A null path fails the checkNotNull. The result is null when MD5 is unavailable or the file
     * can't be opened.
     */
    public static String checksum(String path) {
        Intrinsics.checkNotNull(path);
        return checksum(new File(path));
    }

    /**
     * Copies the bytes of file into file2, creating or truncating file2, in 1 KB chunks. The
     * parent directory of file2 must already exist. try-with-resources closes both streams, also
     * when a read or write throws.
     */
    public static void copy(File file, File file2) throws IOException {
        try (InputStream fileInputStream = new FileInputStream(file);
             OutputStream fileOutputStream = new FileOutputStream(file2)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        }
    }

    /**
     * Returns true when path is null or already exists. The result of mkdirs is ignored, so false
     * comes back only when mkdirs throws, such as a SecurityException.
     */
    public static boolean createDirectory(String path) {
        boolean created = true;
        if (path != null && !fileExists(path)) {
            try {
                new File(path).mkdirs();
            } catch (Exception e) {
                created = false;
            }
        }
        return created;
    }

    /**
     * Unlike the other path helpers, this one ends with a trailing slash.
     */
    public static String databasePath(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return cachesPath(context) + "/db/";
    }

    public static void deleteRecursive(String path) {
        if (path != null) {
            deleteRecursive(new File(path));
        }
    }

    /**
     * Returns true when nothing exists at path, and also for a directory after deleteRecursive,
     * whose outcome is not checked. For a plain file it returns the result of File.delete.
     */
    public static boolean deleteItem(String path) {
        Intrinsics.checkNotNull(path);
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            deleteRecursive(file);
            return true;
        }
        return file.delete();
    }

    public static boolean fileExists(String path) {
        if (path != null) {
            return new File(path).exists();
        }
        return false;
    }

    /**
     * Returns the byte length for a file, the size of the whole tree for a directory, and 0 when
     * nothing exists at path.
     */
    public static long fileSize(String path) {
        Intrinsics.checkNotNull(path);
        File file = new File(path);
        if (file.isFile()) {
            return file.length();
        }
        return file.isDirectory() ? getFolderSize(file) : 0;
    }

    public static String fontsPath(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return cachesPath(TWIXL_MEDIA_CUSTOM_FONTS, context);
    }

    /**
     * Any exception from Allalin.formatFileSize is logged, and the method then returns "".
     */
    public static String formattedFileSize(long size) {
        try {
            return Allalin.formatFileSize(size);
        } catch (Exception e) {
            TWXLogger.INSTANCE.error("Failed to formattedFileSize", e);
            return "";
        }
    }

    public static String getExtension(String path) {
        String fileExt = Allalin.fileExt(path);
        Intrinsics.checkNotNullExpressionValue(fileExt, "fileExt(...)");
        return fileExt;
    }

    /**
     * True for an existing file or for a directory with at least one entry. Hidden entries and
     * empty subdirectories count as entries. Any exception, including a null path failing the
     * check, gives false.
     */
    public static boolean hasFiles(String path) {
        try {
            Intrinsics.checkNotNull(path);
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
            if (file.isFile()) {
                return true;
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                if (listFiles.length == 0) {
                    return false;
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDirectory(String path) {
        Intrinsics.checkNotNull(path);
        return new File(path).isDirectory();
    }

    public static ArrayList<String> listContentsOfPath(String path) {
        return listContentsOfPath(path, (String) null);
    }

    public static String localPath(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return cachesPath(TWIXL_MEDIA_CONTENT_REPOSITORY, context);
    }

    /**
     * Migrates fonts, background images, content repository and cache in that order.
     * moveFolderToData catches copy failures itself, so a failed copy of one folder does not stop
     * the later ones.
     */
    public static void moveEverythingToData(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        moveFolderToData(TWIXL_MEDIA_CUSTOM_FONTS, fontsPath(context), context);
        moveFolderToData(TWIXL_MEDIA_BACKGROUND_IMAGES, backgroundImagesPath(context), context);
        moveFolderToData(TWIXL_MEDIA_CONTENT_REPOSITORY, localPath(context), context);
        moveFolderToData(TWIXL_MEDIA_CACHE, cachePath(context), context);
    }

    /**
     * The boolean from renameTo is discarded, so the caller cannot tell whether the move happened.
     * A null argument does nothing.
     */
    public static void moveItemFromPath(String fromPath, String toPath) {
        if (!(fromPath == null || toPath == null)) {
            new File(fromPath).renameTo(new File(toPath));
        }
    }

    public static JSONObject readJsonObjectFromFile(String path) throws IOException, JSONException {
        String text = readTextFile(path);
        return new JSONObject(text);
    }

    /**
     * Reads line by line and appends "\n" after each line. CRLF endings therefore become LF, and
     * non-empty input always ends with a newline, e.g. "a\r\nb" becomes "a\nb\n".
     */
    public static String readTextFile(String path) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new FileReader(path));
        StringBuilder builder = new StringBuilder();
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine == null) {
                break;
            }
            builder.append(readLine);
            builder.append("\n");
        }
        bufferedReader.close();
        String text = builder.toString();
        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
        return text;
    }

    /**
     * The directory is recreated only when deleteItem reports success. If a file could not be
     * deleted, the path is left as it is.
     */
    public static void recreateDirectory(String path) {
        if (deleteItem(path)) {
            createDirectory(path);
        }
    }

    public static String templatesPath(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return cachesPath(TWIXL_MEDIA_TEMPLATES, context);
    }

    /**
     * The parent is everything before the last "/", e.g. "/x/y/z.bin" gives "/x/y", and it is
     * created when absent. path must contain "/", because otherwise substring(0, -1) throws
     * StringIndexOutOfBoundsException. Any existing file at path is overwritten.
     */
    public static void writeBytesToFile(String path, byte[] bytes) throws IOException {
        Intrinsics.checkNotNull(path);
        String parentPath = path.substring(0, StringsKt.lastIndexOf(path, "/", StringsKt.getLastIndex(path), false));
        Intrinsics.checkNotNullExpressionValue(parentPath, "substring(...)");
        File file = new File(parentPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        OutputStream fileOutputStream = new FileOutputStream(new File(path));
        fileOutputStream.write(bytes);
        fileOutputStream.flush();
        fileOutputStream.close();
    }

    private TWXFileKit() {
    }

    /**
     * Computes an MD5 over the file in 8 KB blocks. It returns null when the algorithm is missing
     * or the file can't be opened, wraps read errors in a RuntimeException, and always closes the
     * stream in finally.
     */
    private static String checksum(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            TWXLogger.INSTANCE.error("Exception while getting Digest", e);
            return null;
        }
        InputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            TWXLogger.INSTANCE.error("Exception while getting FileInputStream", e);
            return null;
        }
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                digest.update(buffer, 0, read);
            }
            // Left-pad the hex digest with zeros to 32 characters
            String hash = String.format(Locale.ENGLISH, "%32s", Arrays.copyOf(new Object[]{new BigInteger(1, digest.digest()).toString(16)}, 1)).replace(' ', '0');
            Intrinsics.checkNotNullExpressionValue(hash, "replace(...)");
            return hash;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                TWXLogger.INSTANCE.error("Exception on closing MD5 input stream", e);
            }
        }
    }

    /**
     * Returns the names of the direct children whose name ends with prefix, compared
     * case-sensitively, e.g. ".pdf". A null or empty prefix keeps every child. A missing or
     * unreadable directory gives an empty list, and the order is whatever listFiles returns.
     */
    public static ArrayList<String> listContentsOfPath(String path, String prefix) {
        ArrayList<String> names = new ArrayList<>();
        Intrinsics.checkNotNull(path);
        File[] listFiles = new File(path).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                if (!TextUtils.isEmpty(prefix)) {
                    String name = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    Intrinsics.checkNotNull(prefix);
                    if (!StringsKt.endsWith(name, prefix, false)) {
                        continue;
                    }
                }
                names.add(file.getName());
            }
        }
        return names;
    }

    /**
     * Deletes depth-first, removing children before their parent, because File.delete only removes
     * empty directories. Failed deletes are not reported. An exception is logged and ends the call
     * at the point where it was thrown.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        Intrinsics.checkNotNullParameter(fileOrDirectory, "fileOrDirectory");
        try {
            if (fileOrDirectory.isDirectory()) {
                File[] listFiles = fileOrDirectory.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        Intrinsics.checkNotNull(child);
                        deleteRecursive(child);
                    }
                }
            }
            fileOrDirectory.delete();
        } catch (Exception e) {
            TWXLogger.INSTANCE.error(e);
        }
    }

    /**
     * Joins subPath onto the external root. When there is no root it returns an empty string
     * instead of null.
     */
    private static String oldCachesPath(String subPath, Context context) {
        String oldRootPath = oldCachesPath(context);
        if (oldRootPath == null) {
            return "";
        }
        return oldRootPath + "/" + subPath;
    }
}
