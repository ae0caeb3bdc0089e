package com.allalin.pdflibrary.models.listeners;

import android.view.MotionEvent;

import com.zaltero.sdk.PDFViewCtrl;

/**
 * Does nothing on every gesture and leaves it unconsumed, so implementations override only the
 * gestures they need.
 */
public interface GestureEventListener extends PDFViewCtrl.IGestureEventListener {
   /**
    * Both defaults return false; an override returning true marks that gesture as consumed.
    */
   @Override
   default boolean onDown(MotionEvent motionEvent) {
      return false;
   }

   @Override
   default boolean onSingleTapUp(MotionEvent motionEvent) {
      return false;
   }
}
