/*
 * Mutable holder pairing a matched sentence with its page number. Until they are set, the sentence
 * is null and the page number is 0.
 */
package com.allalin.pdflibrary.models;

public final class TWXPdfSearchItem {
   private String matchSentence;
   private int pageNumber;

   public final String getMatchSentence() {
      return this.matchSentence;
   }

   public final int getPageNumber() {
      return this.pageNumber;
   }

   public final void setMatchSentence(String matchSentence) {
      this.matchSentence = matchSentence;
   }

   public final void setPageNumber(int pageNumber) {
      this.pageNumber = pageNumber;
   }
}
