/*
 * Holds one item's rectangle in unscaled units together with its view and visibility state for the
 * free-flow layout manager. The double getters return raw coordinates, while the scale-taking ones
 * round outward (left and top floored, right and bottom ceiled) so the pixel box covers the exact
 * scaled extent. updateData moves the rectangle by relative amounts as scrolling happens;
 * updateDataFromOrig places it again from the corners given at construction plus an absolute
 * offset.
 */
package com.allalin.pageslibrary.layoutManager;

import android.view.View;

public class TWXLayoutData {
   private double bottom;
   private double dx;
   private double dy;
   private String id;
   private boolean isVisible;
   private final boolean isKeepOnScreen;
   private double left;
   private final double origBottom;
   private final double origLeft;
   private final double origRight;
   private final double origTop;
   private double right;
   private double top;
   /**
    * View bound to this item while it is on screen; the layout manager recycles it when the item
    * leaves the render area.
    */
   private View view;

   public TWXLayoutData(String id, double top, double bottom, double left, double right, boolean isKeepOnScreen) {
      super();
      this.id = id;
      this.top = top;
      this.bottom = bottom;
      this.left = left;
      this.right = right;
      this.origTop = top;
      this.origBottom = bottom;
      this.origLeft = left;
      this.origRight = right;
      this.isKeepOnScreen = isKeepOnScreen;
   }

   public final double getBottom() {
      return this.bottom;
   }

   public final int getBottom(double scale) {
      return (int)Math.ceil(this.bottom * scale);
   }

   public final double getHeight() {
      return this.bottom - this.top;
   }

   /**
    * Differences of rounded edges can exceed the scaled size by a pixel: top 10.4, bottom 20.4 at
    * scale 1 give 10 and 21, height 11.
    */
   public final int getHeight(double scale) {
      return this.getBottom(scale) - this.getTop(scale);
   }

   public final String getId() {
      return this.id;
   }

   public final double getLeft() {
      return this.left;
   }

   public final int getLeft(double scale) {
      return (int)Math.floor(this.left * scale);
   }

   public final double getRight() {
      return this.right;
   }

   public final int getRight(double scale) {
      return (int)Math.ceil(this.right * scale);
   }

   public final double getTop() {
      return this.top;
   }

   public final int getTop(double scale) {
      return (int)Math.floor(this.top * scale);
   }

   public final View getV() {
      return this.view;
   }

   public final double getWidth() {
      return this.right - this.left;
   }

   public final int getWidth(double scale) {
      return this.getRight(scale) - this.getLeft(scale);
   }

   public final boolean isKeepOnScreen() {
      return this.isKeepOnScreen;
   }

   public final boolean isVisible() {
      return this.isVisible;
   }

   /**
    * Swaps the axes in place: top 0, bottom 50, left 10, right 30 becomes left 0, right 50, top
    * 10, bottom 30. The original corners and accumulated offset are not swapped.
    */
   public final void reverse() {
      double left = this.left;
      double right = this.right;
      this.left = this.top;
      this.right = this.bottom;
      this.top = left;
      this.bottom = right;
   }

   public final void setBottom(double bottom) {
      this.bottom = bottom;
   }

   public final void setId(String id) {
      this.id = id;
   }

   public final void setLeft(double left) {
      this.left = left;
   }

   public final void setRight(double right) {
      this.right = right;
   }

   public final void setTop(double top) {
      this.top = top;
   }

   public final void setV(View view) {
      this.view = view;
   }

   public final void setVisible(boolean isVisible) {
      this.isVisible = isVisible;
   }

   /**
    * Adds to the running offset and current edges; repeated calls accumulate, unlike
    * updateDataFromOrig.
    */
   public void updateData(double dx, double dy) {
      this.dx += dx;
      this.dy += dy;
      this.bottom += dy;
      this.top += dy;
      this.left += dx;
      this.right += dx;
   }

   /**
    * Places the item by absolute offset from its construction corners: original left 10 and dx 5
    * give left 15, however far earlier updates had moved it.
    */
   public final void updateDataFromOrig(double dx, double dy) {
      this.dx = dx;
      this.dy = dy;
      this.bottom = this.origBottom + dy;
      this.top = this.origTop + dy;
      this.left = this.origLeft + dx;
      this.right = this.origRight + dx;
   }
}
