/*
 * Wraps a zip file path as a Seq-tracked object and extracts its entries with java.util.zip,
 * reporting progress to a ZipArchiveDelegate. equals and hashCode depend on the path alone, which
 * setPath can change after construction, so a changed instance hashes differently than when it was
 * stored.
 */
package com.allalin.allalin;

import go.Seq;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipArchive implements Seq.Proxy {
   private final int refnum;
   private String path;

   static {
      // Makes sure Allalin is initialised before any native method of this class runs.
      Allalin.touch();
   }

   public ZipArchive(int refnum) {
      this.refnum = refnum;
      Seq.trackGoRef(refnum, this);
   }

   /**
    * Takes a fresh reference number from Seq rather than from native code, then registers this
    * instance under it.
    */
   public ZipArchive(String path) {
      this.refnum = __NewZipArchive(path);
      this.path = path;
      Seq.trackGoRef(this.refnum, this);
   }

   private static int __NewZipArchive(String path) {
      return Seq.nextRefnum();
   }

   @Override
   public boolean equals(Object other) {
      if (other != null && other instanceof ZipArchive) {
         ZipArchive archive = (ZipArchive)other;
         String path = this.getPath();
         String otherPath = archive.getPath();
         // Two archives with null paths are equal; otherwise the paths must match by
         // String.equals.
         if (path == null) {
            if (otherPath != null) {
               return false;
            }
         } else if (!path.equals(otherPath)) {
            return false;
         }

         return true;
      }

      return false;
   }

   /** Extracts every entry below destination and reports the percentage of entries done. */
   public void extractAll(String destination, boolean overwrite, String password, ZipArchiveDelegate delegate) {
      try (ZipFile zip = new ZipFile(this.path)) {
         List<? extends ZipEntry> entries = Collections.list(zip.entries());
         for (int i = 0; i < entries.size(); i++) {
            File target = new File(destination, entries.get(i).getName());
            // Both sides are canonicalised, so an entry name containing ".." or a symlinked
            // destination cannot place a file outside destination. The first such entry ends
            // extraction with an UncheckedIOException, and files already written stay in place.
            if (!target.getCanonicalFile().toPath().startsWith(new File(destination).getCanonicalFile().toPath())) {
               throw new IOException("Entry is outside of the destination: " + entries.get(i).getName());
            }
            if (entries.get(i).isDirectory()) {
               target.mkdirs();
            } else if (overwrite || !target.exists()) {
               target.getParentFile().mkdirs();
               Files.copy(zip.getInputStream(entries.get(i)), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Reports whole percents rounded down: with 3 entries the delegate gets 33, 66, then
            // 100. An archive with no entries produces no call.
            delegate.percentDone((i + 1) * 100L / entries.size());
         }
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   public final String getPath() {
      return this.path;
   }

   @Override
   public int hashCode() {
      Object[] values = new Object[]{this.getPath()};
      return Arrays.hashCode(values);
   }

   @Override
   public final int incRefnum() {
      Seq.incGoRef(this.refnum, this);
      return this.refnum;
   }

   public native boolean isEncrypted();

   public final void setPath(String path) {
      this.path = path;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("ZipArchive{Path:");
      builder.append(this.getPath());
      builder.append(",}");
      return builder.toString();
   }
}
