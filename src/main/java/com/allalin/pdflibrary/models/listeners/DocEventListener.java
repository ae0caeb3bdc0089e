package com.allalin.pdflibrary.models.listeners;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;

/**
 * Does nothing when a document opens, so implementations override only the events they need.
 */
public interface DocEventListener extends PDFViewCtrl.IDocEventListener {
   /**
    * errCode is ignored too; override this to learn of failed opens.
    */
   @Override
   default void onDocOpened(PDFDoc document, int errCode) {
   }
}
