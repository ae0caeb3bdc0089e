/*
 * Base listener for page view events whose overrides all have empty bodies. Registering it has no
 * effect, and a subclass overrides only the callbacks it needs.
 */
package com.allalin.pdflibrary.models.listeners;

import com.zaltero.sdk.PDFViewCtrl;

/**
 * Holds no state, so one instance can be registered wherever a page event listener is required.
 */
public class PageEventListener implements PDFViewCtrl.IPageEventListener {
   @Override
   public void onPageChanged(int oldPageIndex, int currentPageIndex) {
   }

   @Override
   public void onPageInvisible(int pageIndex) {
   }

   @Override
   public void onPageJumped() {
   }

   @Override
   public void onPageMoved(boolean success, int sourceIndex, int destinationIndex) {
   }

   @Override
   public void onPageVisible(int pageIndex) {
   }

   @Override
   public void onPageWillMove(int sourceIndex, int destinationIndex) {
   }

   @Override
   public void onPagesInserted(boolean success, int destinationIndex, int[] pageRanges) {
   }

   @Override
   public void onPagesRemoved(boolean success, int[] pageIndexes) {
   }

   @Override
   public void onPagesRotated(boolean success, int[] pageIndexes, int rotation) {
   }

   @Override
   public void onPagesWillInsert(int destinationIndex, int[] pageRanges) {
   }

   @Override
   public void onPagesWillRemove(int[] pageIndexes) {
   }

   @Override
   public void onPagesWillRotate(int[] pageIndexes, int rotation) {
   }
}
