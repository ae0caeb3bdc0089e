/*
 * Carries the settings of a pdf viewer screen and opens the document they name. Both constructors
 * end in openDoc, which loads the file through loadDoc and derives doc, docInited, encrypted and
 * twoUp from the result. Those four are therefore never parcelled and are rebuilt each time the
 * object is unparcelled. writeToParcel and the parcel constructor must keep the same field order.
 * The search, overview, table-of-contents and back flags are fixed true and not carried.
 */
package com.allalin.pdflibrary.models;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.pdf.PDFDoc;
import com.allalin.pdflibrary.handler.TWXPdfIHandler;

import java.nio.charset.StandardCharsets;

/**
 * What the pdf viewer shows and how: the document (path, password, start page), the handler that
 * follows its events, and the toolbar colours, title and buttons. Travels as the intent extra
 * com.allalin.EXTRA_PDF_OPTIONS; the document itself is not parcelled but opened again from path
 * and password.
 */
public final class TWXPdfReaderOptions implements Parcelable {
   /**
    * path and password are the only inputs to loadDoc, and both are parcelled, so a received copy
    * can reopen the same document.
    */
   private final String path;
   private final String password;
   private String title;
   private int page;
   private TWXPdfIHandler handler;
   /**
    * Lives only in memory; it is null when path is null, when opening throws PDFException, or when
    * loading ends in state 0.
    */
   private PDFDoc doc;
   private boolean docInited;
   /**
    * Boxed, but openDoc always assigns it, false when no document opened.
    */
   private Boolean encrypted;
   private boolean twoUp;
   /**
    * These defaults hold until a setter replaces them, and every one of them is parcelled.
    */
   private float titleSize = 1f;
   private String titleTypefacePath;
   private int toolbarColor = Color.WHITE;
   private int toolbarTextColor = Color.BLACK;
   private int toolbarIconTintColor = Color.BLACK;
   private int backgroundColor = Color.WHITE;
   private int focusBackground = Color.BLACK;
   // Set directly by the navigator (options.toolbarShareButtonVisible = ...).
   public boolean toolbarShareButtonVisible;
   /**
    * Final and initialised true, so every instance reports these four buttons as shown whatever
    * the caller wants.
    */
   private final boolean toolbarSearchButtonVisible = true;
   private final boolean toolbarOverviewButtonVisible = true;
   private final boolean toolbarTableOfContentVisible = true;
   private final boolean backButton = true;

   /**
    * Opens the document at once; a null title falls back to the document's own title.
    */
   public TWXPdfReaderOptions(Context context, String path, String title, String password) {
      this.path = path;
      this.password = password;
      this.title = title;
      openDoc();
      // Runs after openDoc so that doc is set; when the document fails to open and no title was
      // given, the title stays null.
      if (this.title == null && doc != null) {
         this.title = TWXPdfDocHelper.INSTANCE.getTitle(doc, path);
      }
   }

   /**
    * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
    * every later value.
    */
   private TWXPdfReaderOptions(Parcel in) {
      path = in.readString();
      password = in.readString();
      title = in.readString();
      page = in.readInt();
      // A null handler written by writeParcelable reads back as null here.
      handler = in.readParcelable(TWXPdfReaderOptions.class.getClassLoader());
      titleSize = in.readFloat();
      titleTypefacePath = in.readString();
      toolbarColor = in.readInt();
      toolbarTextColor = in.readInt();
      toolbarIconTintColor = in.readInt();
      backgroundColor = in.readInt();
      focusBackground = in.readInt();
      // Share visibility travels as an int, so any non-zero value restores true.
      toolbarShareButtonVisible = in.readInt() != 0;
      // Unparcelling loads the whole document again, and doc ends up null if the path or password
      // no longer opens it.
      openDoc();
   }

   public static final Creator<TWXPdfReaderOptions> CREATOR = new Creator<TWXPdfReaderOptions>() {
      @Override
      public TWXPdfReaderOptions createFromParcel(Parcel in) {
         return new TWXPdfReaderOptions(in);
      }

      @Override
      public TWXPdfReaderOptions[] newArray(int size) {
         return new TWXPdfReaderOptions[size];
      }
   };

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(path);
      dest.writeString(password);
      dest.writeString(title);
      dest.writeInt(page);
      // The handler's own writeToParcel runs here, with the caller's flags passed through.
      dest.writeParcelable(handler, flags);
      dest.writeFloat(titleSize);
      dest.writeString(titleTypefacePath);
      dest.writeInt(toolbarColor);
      dest.writeInt(toolbarTextColor);
      dest.writeInt(toolbarIconTintColor);
      dest.writeInt(backgroundColor);
      dest.writeInt(focusBackground);
      dest.writeInt(toolbarShareButtonVisible ? 1 : 0);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   // Sets doc, docInited, encrypted and twoUp; a document that does not open leaves doc null.
   private void openDoc() {
      // Each call replaces doc with a freshly loaded instance.
      doc = loadDoc(path, password);
      docInited = doc != null;
      // Password type 1 is a document without password.
      encrypted = doc != null && doc.getPasswordType() != 1;
      // Two-up is decided once per open by the helper's view mode; without a document it is false.
      twoUp = doc != null && TWXPdfDocHelper.INSTANCE.getOptimalViewMode(doc) == TWXPdfDocHelper.VIEWMODE_TWO_UP;
   }

   private static PDFDoc loadDoc(String path, String password) {
      if (path == null) {
         return null;
      }
      try {
         PDFDoc doc = new PDFDoc(path);
         // A null password becomes zero bytes; any other password is sent as its UTF-8 bytes.
         byte[] passwordBytes = (password == null ? "" : password).getBytes(StandardCharsets.UTF_8);
         Progressive progressive = doc.startLoad(passwordBytes, true, null);
         // 1: loading goes on, 0: loading failed
         int state;
         // The body is empty: state starts at 1, so resume runs at least once and repeats while it
         // returns 1; for example 1, 1, then a value other than 0 or 1 means three calls and a
         // kept document.
         for (state = 1; state == 1; state = progressive.resume()) {
         }
         // Only a final state of 0 drops the document; every other state returns it.
         return state == 0 ? null : doc;
      } catch (PDFException e) {
         // Failure to open is reported as null, the same as a failed load, so callers test for
         // null instead of catching.
         return null;
      }
   }

   public PDFDoc getDoc() {
      return doc;
   }

   /**
    * A second instance of the document, opened anew, so a search can read it off the main thread
    * while the viewer uses its own.
    */
   public PDFDoc cleanDoc() {
      // Each call opens a separate instance and may return null; it never hands out doc.
      return loadDoc(path, password);
   }

   public boolean isDocInited() {
      return docInited;
   }

   public Boolean isEncrypted() {
      return encrypted;
   }

   public boolean isTwoUp() {
      return twoUp;
   }

   public String getPath() {
      return path;
   }

   public String getPassword() {
      return password;
   }

   public String getTitle() {
      return title;
   }

   public int getPage() {
      return page;
   }

   /**
    * page is parcelled, so a page set before the options go into an intent reaches the screen that
    * reads them.
    */
   public void setPage(int page) {
      this.page = page;
   }

   public TWXPdfIHandler getHandler() {
      return handler;
   }

   public void setHandler(TWXPdfIHandler handler) {
      this.handler = handler;
   }

   public float getTitleSize() {
      return titleSize;
   }

   public void setTitleSize(float titleSize) {
      this.titleSize = titleSize;
   }

   public String getTitleTypefacePath() {
      return titleTypefacePath;
   }

   public void setTitleTypefacePath(String titleTypefacePath) {
      this.titleTypefacePath = titleTypefacePath;
   }

   public int getToolbarColor() {
      return toolbarColor;
   }

   public void setToolbarColor(int toolbarColor) {
      this.toolbarColor = toolbarColor;
   }

   public int getToolbarTextColor() {
      return toolbarTextColor;
   }

   public void setToolbarTextColor(int toolbarTextColor) {
      this.toolbarTextColor = toolbarTextColor;
   }

   public int getToolbarIconTintColor() {
      return toolbarIconTintColor;
   }

   public void setToolbarIconTintColor(int toolbarIconTintColor) {
      this.toolbarIconTintColor = toolbarIconTintColor;
   }

   public int getBackgroundColor() {
      return backgroundColor;
   }

   public void setBackgroundColor(int backgroundColor) {
      this.backgroundColor = backgroundColor;
   }

   public int getFocusBackground() {
      return focusBackground;
   }

   public void setFocusBackground(int focusBackground) {
      this.focusBackground = focusBackground;
   }

   public boolean isToolbarShareButtonVisible() {
      return toolbarShareButtonVisible;
   }

   public boolean isToolbarSearchButtonVisible() {
      return toolbarSearchButtonVisible;
   }

   public boolean isToolbarOverviewButtonVisible() {
      return toolbarOverviewButtonVisible;
   }

   public boolean isToolbarTableOfContentVisibe() {
      return toolbarTableOfContentVisible;
   }

   public boolean showBackButton() {
      return backButton;
   }
}
