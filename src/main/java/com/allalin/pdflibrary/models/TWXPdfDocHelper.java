/*
 * Chooses between two-up and single-page viewing for a PDF document and derives a display title,
 * all through one shared INSTANCE. The view-mode choice relies on TWXPdfPageHelper for page
 * orientation.
 */
package com.allalin.pdflibrary.models;

import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFObject;

import java.io.File;

public final class TWXPdfDocHelper {
   public static final TWXPdfDocHelper INSTANCE;
   public static final int VIEWMODE_TWO_UP = 1;
   private static final int VIEWMODE_SINGLE_PAGE = 2;

   static {
      TWXPdfDocHelper instance = new TWXPdfDocHelper();
      INSTANCE = instance;
   }

   private TWXPdfDocHelper() {
   }

   /**
    * Returns the literals 1 (VIEWMODE_TWO_UP) and 2 (the single-page value). A catalog PageLayout
    * such as "TwoPageLeft" gives 1, and any name without "TwoPage" gives 2. Without a PageLayout,
    * fewer than 2 pages or an odd count gives 2.
    */
   public final int getOptimalViewMode(PDFDoc doc) {
      int pageCount = doc.getPageCount();
      PDFDictionary catalog = doc.getCatalog();
      PDFObject pageLayout;
      if (catalog != null) {
         pageLayout = catalog.getElement("PageLayout");
      } else {
         pageLayout = null;
      }

      // a page layout set in the document decides on its own
      if (pageLayout != null) {
         String layoutName = pageLayout.getString();
         return layoutName.contains("TwoPage") ? 1 : 2;
      } else if (pageCount < 2) {
         return 2;
      } else if (pageCount % 2 != 0) {
         return 2;
      } else {
         // two-up only when the checked pages are all portrait
         PDFPage lastPage = doc.getPage(doc.getPageCount() - 1);
         TWXPdfPageHelper pageHelper = TWXPdfPageHelper.INSTANCE;
         if (pageHelper.getPageOrientation(lastPage) != TWXPdfPageHelper.TWXORIENTATION.PORTRAIT) {
            return 2;
         } else {
            // With 4 pages, the last page (index 3) is checked above and this loop checks indexes
            // 0 and 1, so index 2 is not examined.
            int checkedCount = doc.getPageCount() - 2;

            for(int index = 0; index < checkedCount; ++index) {
               PDFPage page = doc.getPage(index);
               TWXPdfPageHelper helper = TWXPdfPageHelper.INSTANCE;
               if (helper.getPageOrientation(page) != TWXPdfPageHelper.TWXORIENTATION.PORTRAIT) {
                  return 2;
               }
            }

            return 1;
         }
      }
   }

   public final String getTitle(PDFDoc doc, String path) {
      String title;
      if (doc.getInfo() != null) {
         PDFObject titleElement = doc.getInfo().getElement("Title");
         if (titleElement != null) {
            String value = titleElement.getString();
            title = value;
            return title;
         }
      }

      // fall back to the file name without its extension
      title = (new File(path)).getName();
      // Removes every case-sensitive ".pdf" in the name, so "Guide.PDF" keeps its suffix.
      title = title.replace(".pdf", "");
      return title;
   }
}
