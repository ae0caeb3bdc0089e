package com.allalin.allalin;

import go.Seq;

public abstract class Allalin {
   private Allalin() {
   }

   /**
    * Runs once from the static block after Seq.touch, so the native side is ready before any
    * native call.
    */
   private static native void _init();

   public static native void deleteFileOrFolder(String path);

   public static native String fileBaseName(String path);

   public static native String fileBaseNameWithoutExtension(String path);

   public static native String fileExt(String path);

   public static native long folderSize(String path);

   public static native String formatFileSize(long size);

   public static native ZipArchive newZipArchive(String path);

   public static native byte[] readFileAsBytes(String path);

   public static native String secureKey(String value);

   /**
    * Calling this loads the class and so runs the static initialisation; other classes use it for
    * that.
    */
   public static void touch() {
   }

   static {
      Seq.touch();
      _init();
   }

   /**
    * Stands for a delegate living on the native side, known by refnum; percentDone is forwarded
    * there.
    */
   public static final class proxyZipArchiveDelegate implements Seq.Proxy, ZipArchiveDelegate {
      private final int refnum;

      public proxyZipArchiveDelegate(int refnum) {
         this.refnum = refnum;
         // Registers this object with Seq under refnum, so the native reference is tracked while
         // the proxy is reachable.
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
