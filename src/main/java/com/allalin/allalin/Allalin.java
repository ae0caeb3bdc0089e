/*
 * Static file helpers sit beside the entry points of a Seq-backed binding: recursive delete,
 * recursive size, splitting names and extensions, readable sizes and whole-file reads. The static
 * block runs Seq.touch before _init. Any first use of the class, including the empty touch method,
 * therefore prepares Seq before native members such as secureKey or the delegate proxy are
 * reached. proxyZipArchiveDelegate carries a Seq reference number, so a delegate held on the
 * native side receives progress through its native percentDone.
 */
package com.allalin.allalin;

import go.Seq;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Locale;

public abstract class Allalin {
   private Allalin() {
   }

   private static void _init() {
   }

   /**
    * Works depth-first, removing children before their folder, because a non-empty directory
    * cannot be deleted. For a plain file listFiles returns null, so only the final delete runs.
    */
   public static void deleteFileOrFolder(String path) {
      File[] children = new File(path).listFiles();
      for (int i = 0; children != null && i < children.length; i++) {
         deleteFileOrFolder(children[i].getPath());
      }
      new File(path).delete();
   }

   public static String fileBaseName(String path) {
      return new File(path).getName();
   }

   public static String fileBaseNameWithoutExtension(String path) {
      String name = fileBaseName(path);
      // A dot at index 0 does not count, so ".profile" stays whole, while "a.tar.gz" gives
      // "a.tar".
      return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
   }

   public static String fileExt(String path) {
      String name = fileBaseName(path);
      // Uses the same rule as above: "a.tar.gz" gives "gz", while "README" and ".profile" give an
      // empty string.
      return name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
   }

   public static long folderSize(String path) {
      File[] children = new File(path).listFiles();
      long size = children == null ? new File(path).length() : 0;
      for (int i = 0; children != null && i < children.length; i++) {
         size += folderSize(children[i].getPath());
      }
      return size;
   }

   public static String formatFileSize(long size) {
      String[] units = {"B", "KB", "MB", "GB", "TB"};
      // For 1536 the log ratio is about 1.06, so unit is 1 and the result is "1.5 KB". The index
      // is capped at TB, and Locale.US keeps the decimal separator a dot.
      int unit = size < 1024 ? 0 : Math.min(units.length - 1, (int) (Math.log(size) / Math.log(1024)));
      return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", size / Math.pow(1024, unit), units[unit]);
   }

   public static ZipArchive newZipArchive(String path) {
      return new ZipArchive(path);
   }

   public static byte[] readFileAsBytes(String path) {
      try {
         return Files.readAllBytes(new File(path).toPath());
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   public static native String secureKey(String value);

   public static void touch() {
   }

   static {
      Seq.touch();
      _init();
   }

   public static final class proxyZipArchiveDelegate implements Seq.Proxy, ZipArchiveDelegate {
      private final int refnum;

      public proxyZipArchiveDelegate(int refnum) {
         this.refnum = refnum;
         Seq.trackGoRef(refnum, this);
      }

      @Override
      public final int incRefnum() {
         Seq.incGoRef(this.refnum, this);
         return this.refnum;
      }

      @Override
      public native void percentDone(long percent);
   }
}
