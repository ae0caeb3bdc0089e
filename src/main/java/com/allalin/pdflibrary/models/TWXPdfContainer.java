/*
 * Holds an opened PDF document together with the path it is associated with. Both constructors
 * open the document from an in-memory byte array.
 */
package com.allalin.pdflibrary.models;

import com.zaltero.sdk.pdf.PDFDoc;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class TWXPdfContainer {
   private PDFDoc doc;
   private String path;

   public TWXPdfContainer(String path) throws IOException {
      File file = new File(path);
      // A missing file fails with an IOException naming the path, before any stream is opened.
      if (!file.exists()) {
         StringBuilder message = new StringBuilder("File does not exist at path: ");
         message.append(path);
         throw new IOException(message.toString());
      } else {
         // the whole file is read into memory and opened from the bytes
         FileInputStream stream = new FileInputStream(file);
         byte[] bytes = new byte[stream.available()];
         BufferedInputStream buffered = new BufferedInputStream(stream);
         buffered.read(bytes, 0, bytes.length);
         buffered.close();
         stream.close();
         this.doc = new PDFDoc(bytes);
         this.path = path;
      }
   }

   /**
    * Nothing checks a file here: path is stored as given and can be any label for the supplied
    * bytes.
    */
   public TWXPdfContainer(byte[] bytes, String path) {
      this.doc = new PDFDoc(bytes);
      this.path = path;
   }

   public final PDFDoc getDoc() {
      return this.doc;
   }

   public final String getPath() {
      return this.path;
   }
}
