/*
 * Page-level utilities over the PDF SDK: orientation from page size, parsing a page to completion,
 * and extracting its full text. The methods are static, so INSTANCE is only another way to reach
 * them.
 */
package com.allalin.pdflibrary.models;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.TextPage;

public final class TWXPdfPageHelper {
   public static final TWXPdfPageHelper INSTANCE = new TWXPdfPageHelper();

   private TWXPdfPageHelper() {
   }

   public static TWXORIENTATION getPageOrientation(PDFPage page) {
      try {
         // lets the catch clause below name the checked PDFException
         if (false) {
            throw (PDFException) null;
         }

         if (page.getWidth() > page.getHeight()) {
            return TWXORIENTATION.LANDSCAPE;
         }

         // Equal width and height, or a PDFException while reading them, fall through to SQUARE.
         if (page.getHeight() > page.getWidth()) {
            return TWXORIENTATION.PORTRAIT;
         }
      } catch (PDFException exception) {
         exception.printStackTrace();
      }

      return TWXORIENTATION.SQUARE;
   }

   public static String getTextFromPdfPage(PDFDoc pdfDoc, int pageIndex) {
      PDFPage page = loadPage(pdfDoc, pageIndex, 0);
      if (page != null && !page.isEmpty()) {
         TextPage textPage = new TextPage(page, 0);
         // Text runs from character 0 over the page's whole character count. A page with no text
         // gives null rather than an empty string.
         return textPage.isEmpty() ? null : textPage.getChars(0, textPage.getCharCount());
      } else {
         return null;
      }
   }

   public static PDFPage loadPage(PDFDoc doc, int pageIndex, int parseFlags) {
      PDFPage page = null;
      try {
         // If getPage itself throws, page is still null and null is returned.
         page = doc.getPage(pageIndex);
         if (!page.isParsed()) {
            Progressive progressive = page.startParse(parseFlags, null, false);
            // 1: parsing goes on, 0: parsing failed
            int state;
            // resume is called until the state leaves 1, so parsing finishes synchronously on the
            // calling thread.
            for (state = 1; state == 1; state = progressive.resume()) {
            }

            if (state == 0) {
               return null;
            }
         }
      } catch (Exception exception) {
         // the page is returned as far as it was loaded
      }

      return page;
   }

   public static enum TWXORIENTATION {
      PORTRAIT,
      LANDSCAPE,
      SQUARE;
   }
}
