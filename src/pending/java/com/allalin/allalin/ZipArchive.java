package com.allalin.allalin;

import go.Seq;

import java.util.Arrays;

public final class ZipArchive implements Seq.Proxy {
   private final int refnum;

   static {
      // Makes sure Allalin is initialised before any native method of this class runs.
      Allalin.touch();
   }

   public ZipArchive(int refnum) {
      this.refnum = refnum;
      Seq.trackGoRef(refnum, this);
   }

   /**
    * Asks the native side for a new archive for the path and tracks the returned reference.
    */
   public ZipArchive(String path) {
      this.refnum = __NewZipArchive(path);
      Seq.trackGoRef(this.refnum, this);
   }

   private static native int __NewZipArchive(String path);

   /**
    * Two archives are equal when their paths are equal, both null counting as equal; the refnum is
    * ignored.
    */
   @Override
   public boolean equals(Object other) {
      if (other != null && other instanceof ZipArchive) {
         ZipArchive archive = (ZipArchive)other;
         String path = this.getPath();
         String otherPath = archive.getPath();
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

   public native void extractAll(String destination, boolean overwrite, String password, ZipArchiveDelegate delegate);

   public final native String getPath();

   /**
    * Hashes only the path, so it agrees with equals; changing the path with setPath changes the
    * hash.
    */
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

   public final native void setPath(String path);

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("ZipArchive{Path:");
      builder.append(this.getPath());
      builder.append(",}");
      return builder.toString();
   }
}
