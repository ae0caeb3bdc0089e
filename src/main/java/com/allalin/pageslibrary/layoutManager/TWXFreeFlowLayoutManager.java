/*
 * Lays out RecyclerView children at free rectangles taken from a list of TWXLayoutData items,
 * multiplied by a zoom scale, rather than in rows or columns. setLayoutData stores the items and
 * picks the leftmost, rightmost, topmost and bottommost ones, which the scroll methods use to
 * clamp movement against the spacing margins. onLayoutChildren and the private scrollBy share the
 * item list, the last Recycler and each item's visible flag and view reference. An item gets a
 * view while its scaled rectangle meets the viewport widened by extraRenderSpace and loses it on
 * leaving, unless it is marked keep-on-screen. Scrolling moves the stored coordinates of every
 * item, so later visibility tests and clamps work on the scrolled positions.
 */
package com.allalin.pageslibrary.layoutManager;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TWXFreeFlowLayoutManager extends RecyclerView.LayoutManager {
   public static final Companion Companion;
   private static final boolean LOG_EXCEPTIONS = true;
   private static final String LOG_TAG_FOR_EXCEPTIONS = "Free Flow Exception";
   /**
    * Direction codes read by canScrollHorizontally (1 or 2) and canScrollVertically (0 or 2); 3
    * allows neither axis.
    */
   public static final int SCROLL_FREE = 2;
   public static final int SCROLL_HORIZONTAL = 1;
   public static final int SCROLL_NONE = 3;
   public static final int SCROLL_VERTICAL = 0;
   private Context context;
   /**
    * Pixels beyond each viewport edge within which items are still given views, so they exist
    * before scrolling brings them in.
    */
   private int extraRenderSpace;
   /**
    * The four extreme items chosen in setLayoutData; scroll clamping, the begin/end checks and the
    * scroll extents read their scaled edges.
    */
   private TWXLayoutData firstHeightItem;
   private TWXLayoutData firstWidthItem;
   /**
    * Scale last set through setScale; reset returns to it after rescale has changed scale.
    */
   private double inititialScale;
   private List<? extends TWXLayoutData> layoutData;
   private TWXLayoutData lastHeightItem;
   private TWXLayoutData lastWidthItem;
   /**
    * Recycler from the most recent layout or scroll pass; scrollBy does nothing until one has been
    * stored.
    */
   private RecyclerView.Recycler recycler;
   private double scale;
   private int scrollDirection;
   private int spacingBottom;
   private int spacingLeft;
   private int spacingRight;
   private int spacingTop;

   static {
      Companion = new Companion();
   }

   /**
    * The four extreme items start as zero-sized placeholders so the edge getters and scroll clamps
    * have an item to read before setLayoutData runs.
    */
   public TWXFreeFlowLayoutManager(int scrollDirection, Context context) {
      super();
      this.scale = 1.0;
      this.inititialScale = 1.0;
      this.lastWidthItem = new TWXLayoutData("", 0.0, 0.0, 0.0, 0.0, false);
      this.lastHeightItem = new TWXLayoutData("", 0.0, 0.0, 0.0, 0.0, false);
      this.firstWidthItem = new TWXLayoutData("", 0.0, 0.0, 0.0, 0.0, false);
      this.firstHeightItem = new TWXLayoutData("", 0.0, 0.0, 0.0, 0.0, false);
      this.scrollDirection = 3;
      this.layoutData = new ArrayList<TWXLayoutData>();
      this.scrollDirection = scrollDirection;
      this.context = context;
   }

   /**
    * Sizes the view from the item's scaled rectangle, measures it with those scaled sizes, stores
    * the view on the item so it can later be recycled, then places it at the item's scaled bounds
    * with decorations and margins included.
    */
   private final void addView(View view, TWXLayoutData data) {
      view.setLayoutParams(this.getItemParams(view, data));
      this.measureChildWithMargins(view, data.getWidth(this.scale), data.getHeight(this.scale));
      data.setV(view);
      this.addView(view);
      this.layoutDecoratedWithMargins(view, data.getLeft(this.scale), data.getTop(this.scale), data.getRight(this.scale), data.getBottom(this.scale));
   }

   /**
    * Writes into the view's existing params the scaled size minus decorations; e.g. left 10, right
    * 110 at scale 1.5 gives floor(15) to ceil(165) = 150 px, and 4 px decoration on each side
    * leaves a width of 142.
    */
   private final ViewGroup.LayoutParams getItemParams(View view, TWXLayoutData data) {
      int verticalDecoration = this.getTopDecorationHeight(view);
      int bottomDecoration = this.getBottomDecorationHeight(view);
      int horizontalDecoration = this.getLeftDecorationWidth(view);
      int rightDecoration = this.getRightDecorationWidth(view);
      verticalDecoration += bottomDecoration;
      horizontalDecoration += rightDecoration;
      int height = data.getHeight(this.scale) - verticalDecoration;
      int width = data.getWidth(this.scale) - horizontalDecoration;
      view.getLayoutParams().height = height;
      view.getLayoutParams().width = width;
      ViewGroup.LayoutParams params = view.getLayoutParams();
      return params;
   }

   private final int getRealHeight() {
      TWXLayoutData item = this.firstHeightItem;
      int top = item.getTop(this.scale);
      item = this.lastHeightItem;
      return top - item.getBottom(this.scale);
   }

   private final int getRealWidth() {
      TWXLayoutData item = this.firstWidthItem;
      int left = item.getLeft(this.scale);
      item = this.lastWidthItem;
      return left - item.getRight(this.scale);
   }

   /**
    * Refreshes which items have views, then shifts every item's coordinates and the attached
    * children by the given pixel amounts.
    */
   private final void scrollBy(int dx, int dy) {
      if (this.recycler != null && this.isAttachedToWindow()) {
         List<? extends TWXLayoutData> items = this.layoutData;
         int size = items.size();

         for(int position = 0; position < size; ++position) {
            items = this.layoutData;
            TWXLayoutData data = items.get(position);

            try {
               // The range test uses the item's position before this move, and a new view is laid
               // out there too, so the offsetChildren calls below move it together with the views
               // already attached.
               if (data.getBottom(this.scale) >= -this.extraRenderSpace && data.getTop(this.scale) <= this.getHeight() + this.extraRenderSpace && data.getRight(this.scale) >= -this.extraRenderSpace && data.getLeft(this.scale) <= this.getWidth() + this.extraRenderSpace) {
                  if (!data.isVisible()) {
                     data.setVisible(true);
                     // A stale view can remain on an item marked invisible; it is recycled first
                     // so two views never point at one item.
                     if (data.getV() != null) {
                        View oldView = data.getV();
                        this.removeAndRecycleView(oldView, this.recycler);
                     }

                     View view = this.recycler.getViewForPosition(position);
                     this.addView(view, data);
                     data.setVisible(true);
                  }
               } else if (data.isVisible() && !data.isKeepOnScreen()) {
                  if (data.getV() != null) {
                     View oldView = data.getV();
                     this.removeAndRecycleView(oldView, this.recycler);
                     data.setV(null);
                  }

                  data.setVisible(false);
               }
            } catch (Exception e) {
               Log.e("Free Flow Exception", "scrollBy", e);
            }

            double horizontal = (double)dx;
            double scale = this.scale;
            double vertical = (double)dy;
            // Coordinates are stored unscaled, so the pixel delta is divided by scale: at scale 2
            // a dx of -50 moves the item by -25 units, which is -50 px again once scaled.
            data.updateData(horizontal / scale, vertical / scale);
         }

         if (dx != 0) {
            this.offsetChildrenHorizontal(dx);
         }

         if (dy != 0) {
            this.offsetChildrenVertical(dy);
         }

      }
   }

   @Override
   public boolean canScrollHorizontally() {
      int direction = this.scrollDirection;
      boolean canScroll;
      if (direction != 1 && direction != 2) {
         canScroll = false;
      } else {
         canScroll = true;
      }

      return canScroll;
   }

   @Override
   public boolean canScrollVertically() {
      int direction = this.scrollDirection;
      boolean canScroll;
      if (direction != 0 && direction != 2) {
         canScroll = false;
      } else {
         canScroll = true;
      }

      return canScroll;
   }

   /**
    * Extent and offset are both measured from the items' current scaled edges, which scrolling
    * shifts.
    */
   @Override
   public int computeHorizontalScrollExtent(RecyclerView.State state) {
      return this.getRealWidth();
   }

   /**
    * Returns the scaled left edge of the first visible item in list order, or 0 when no item is
    * visible.
    */
   @Override
   public int computeHorizontalScrollOffset(RecyclerView.State state) {
      List<? extends TWXLayoutData> items = this.layoutData;
      Iterator<? extends TWXLayoutData> iterator = items.iterator();

      do {
         if (!iterator.hasNext()) {
            return 0;
         }

         TWXLayoutData data = iterator.next();
         if (data.isVisible()) {
            return data.getLeft(this.scale);
         }
      } while(true);
   }

   /**
    * Finds the first run of consecutive visible items and returns the right of its last item minus
    * the left of its first. With visibility [no, yes, yes, no] this gives right(2) - left(1); if
    * the run reaches the end of the list no return happens in the loop and the result is 0.
    */
   @Override
   public int computeHorizontalScrollRange(RecyclerView.State state) {
      List<? extends TWXLayoutData> items = this.layoutData;
      TWXLayoutData lastVisible = null;
      TWXLayoutData firstVisible = null;

      for (TWXLayoutData data : items) {
         if (data.isVisible() && (lastVisible == null || lastVisible.isVisible())) {
            if (firstVisible == null) {
               firstVisible = data;
            }

            lastVisible = data;
            continue;
         }

         if (lastVisible != null && lastVisible.isVisible() && !data.isVisible()) {
            return lastVisible.getRight(this.scale) - firstVisible.getLeft(this.scale);
         }
      }

      return 0;
   }

   @Override
   public int computeVerticalScrollExtent(RecyclerView.State state) {
      return this.getRealHeight();
   }

   /**
    * Same scan as the horizontal offset, using the first visible item's top edge.
    */
   @Override
   public int computeVerticalScrollOffset(RecyclerView.State state) {
      List<? extends TWXLayoutData> items = this.layoutData;
      Iterator<? extends TWXLayoutData> iterator = items.iterator();

      do {
         if (!iterator.hasNext()) {
            return 0;
         }

         TWXLayoutData data = iterator.next();
         if (data.isVisible()) {
            return data.getTop(this.scale);
         }
      } while(true);
   }

   /**
    * Vertical version of the range scan: bottom of the last item in the first visible run minus
    * top of its first, or 0 if that run ends the list.
    */
   @Override
   public int computeVerticalScrollRange(RecyclerView.State state) {
      List<? extends TWXLayoutData> items = this.layoutData;
      TWXLayoutData lastVisible = null;
      TWXLayoutData firstVisible = null;

      for (TWXLayoutData data : items) {
         if (data.isVisible() && (lastVisible == null || lastVisible.isVisible())) {
            if (firstVisible == null) {
               firstVisible = data;
            }

            lastVisible = data;
            continue;
         }

         if (lastVisible != null && lastVisible.isVisible() && !data.isVisible()) {
            return lastVisible.getBottom(this.scale) - firstVisible.getTop(this.scale);
         }
      }

      return 0;
   }

   @Override
   public RecyclerView.LayoutParams generateDefaultLayoutParams() {
      return new RecyclerView.LayoutParams(-1, -1);
   }

   public final int getFirstHeightItemTop() {
      TWXLayoutData item = this.firstHeightItem;
      return item.getTop(this.scale);
   }

   public final int getFirstWidthItemLeft() {
      TWXLayoutData item = this.firstWidthItem;
      return item.getLeft(this.scale);
   }

   /**
    * Returns the smaller of the adapter's count and the number of layout items, so positions never
    * index beyond the layout list.
    */
   @Override
   public int getItemCount() {
      int itemCount = super.getItemCount();
      List<? extends TWXLayoutData> items = this.layoutData;
      if (itemCount >= items.size()) {
         items = this.layoutData;
         itemCount = items.size();
      }

      return itemCount;
   }

   public final int getLastHeightItemBottom() {
      TWXLayoutData item = this.lastHeightItem;
      return item.getBottom(this.scale);
   }

   public final int getLastWidthItemRight() {
      TWXLayoutData item = this.lastWidthItem;
      return item.getRight(this.scale);
   }

   public final List<TWXLayoutData> getLayoutData() {
      return (List<TWXLayoutData>) this.layoutData;
   }

   public final double getScale() {
      return this.scale;
   }

   public final int getScrollDirection() {
      return this.scrollDirection;
   }

   public final int getSpacingBottom() {
      return this.spacingBottom;
   }

   public final int getSpacingLeft() {
      return this.spacingLeft;
   }

   public final int getSpacingRight() {
      return this.spacingRight;
   }

   public final int getSpacingTop() {
      return this.spacingTop;
   }

   @Override
   public boolean isAutoMeasureEnabled() {
      return false;
   }

   /**
    * True when the leftmost item starts at or to the right of the left spacing, i.e. there is
    * nothing further to reveal on the left.
    */
   public final boolean isHorizontalBegin() {
      boolean atBegin = true;
      if (this.firstWidthItem != null) {
         TWXLayoutData item = this.firstWidthItem;
         if (item.getLeft(this.scale) - this.spacingLeft < 0) {
            atBegin = false;
         }
      }

      return atBegin;
   }

   /**
    * True when the rightmost item's right edge plus right spacing fits within the width.
    */
   public final boolean isHorizontalEnd() {
      boolean atEnd = true;
      if (this.lastWidthItem != null) {
         int width = this.getWidth();
         TWXLayoutData item = this.lastWidthItem;
         if (width - (item.getRight(this.scale) + this.spacingRight) < 0) {
            atEnd = false;
         }
      }

      return atEnd;
   }

   /**
    * True when the topmost item starts at or below the top spacing.
    */
   public final boolean isVerticalBegin() {
      boolean atBegin = true;
      if (this.firstHeightItem != null) {
         TWXLayoutData item = this.firstHeightItem;
         if (item.getTop(this.scale) - this.spacingTop < 0) {
            atBegin = false;
         }
      }

      return atBegin;
   }

   /**
    * True when the bottommost item's bottom edge plus bottom spacing fits within the height.
    */
   public final boolean isVerticalEnd() {
      boolean atEnd = true;
      if (this.lastHeightItem != null) {
         int height = this.getHeight();
         TWXLayoutData item = this.lastHeightItem;
         if (height - (item.getBottom(this.scale) + this.spacingBottom) < 0) {
            atEnd = false;
         }
      }

      return atEnd;
   }

   /**
    * Rebuilds all views from scratch: every item's view reference is cleared and its visible flag
    * reset, except that keep-on-screen items keep their flag so they are laid out again even
    * outside the render area.
    */
   @Override
   public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
      this.recycler = recycler;
      int itemCount = this.getItemCount();
      if (itemCount == 0) {
         this.removeAllViews();
      } else {
         List<? extends TWXLayoutData> items = this.layoutData;
         int size = items.size();

         int position;
         for(position = 0; position < size; ++position) {
            items = this.layoutData;
            TWXLayoutData data = items.get(position);
            data.setV(null);
            if (!data.isKeepOnScreen()) {
               data.setVisible(false);
            }
         }

         // All children go to scrap, so getViewForPosition below can hand back the same views for
         // reuse.
         this.detachAndScrapAttachedViews(recycler);
         items = this.layoutData;
         // Views are added only when the adapter count matches the layout list size; otherwise the
         // pass ends with all children scrapped.
         if (itemCount == items.size()) {
            items = this.layoutData;
            size = items.size();

            for(position = 0; position < size; ++position) {
               items = this.layoutData;
               TWXLayoutData data = items.get(position);
               // lay out items inside the visible area (plus extra space) and visible items kept on screen
               if (data.getBottom(this.scale) >= -this.extraRenderSpace && data.getTop(this.scale) <= this.getHeight() + this.extraRenderSpace && data.getRight(this.scale) >= -this.extraRenderSpace && data.getLeft(this.scale) <= this.getWidth() + this.extraRenderSpace
                     || data.isKeepOnScreen() && data.isVisible()) {
                  try {
                     View view = recycler.getViewForPosition(position);
                     this.addView(view, data);
                     data.setVisible(true);
                  } catch (Exception e) {
                     Log.e("Free Flow Exception", "onLayoutChildren", e);
                     data.setVisible(false);
                  }
               }
            }
         }

      }
   }

   /**
    * Changes the current scale relative to its value, leaving the initial scale for reset
    * untouched.
    */
   public final void rescale(double delta) {
      this.scale += delta;
      this.requestLayout();
   }

   public final void reset() {
      this.scale = this.inititialScale;
      this.requestLayout();
   }

   /**
    * Clamps the request so the rightmost item stops at the right spacing and the leftmost at the
    * left spacing. Width 1000 and rightmost right 1200 give offset -200: dx 50 moves -50 and
    * returns 50, while dx 300 is cut to -200 and returns 200. Scrolling left with leftmost left
    * -150 and dx -300 moves 150 and returns -150.
    */
   @Override
   public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
      this.recycler = recycler;
      int offset = this.getItemCount();
      if (offset <= 0) {
         return 0;
      } else {
         if (dx > 0) {
            TWXLayoutData item = this.lastWidthItem;
            offset = this.getWidth() - (item.getRight(this.scale) + this.spacingRight);
            if (-dx > offset) {
               offset = -dx;
            }
         } else {
            TWXLayoutData item = this.firstWidthItem;
            offset = item.getLeft(this.scale) - this.spacingLeft;
            if (dx > offset) {
               offset = -dx;
            } else {
               offset = -offset;
            }
         }

         // A zero offset still passes this check and calls scrollBy, which refreshes visibility
         // without moving; dx of 0 returns 0.
         if (dx > 0 && offset <= 0 || dx < 0 && offset >= 0) {
            this.scrollBy(offset, 0);
            return -offset;
         } else {
            return 0;
         }
      }
   }

   /**
    * Moves the item's top-left corner to the viewport origin along each scrollable axis, ignoring
    * spacing; with no scrollable axis it only refreshes which items have views.
    */
   @Override
   public void scrollToPosition(int position) {
      if (this.layoutData != null && position >= 0) {
         List<? extends TWXLayoutData> items = this.layoutData;
         if (position < items.size()) {
            if (this.canScrollVertically()) {
               if (this.canScrollHorizontally()) {
                  items = this.layoutData;
                  int dx = -items.get(position).getLeft(this.scale);
                  items = this.layoutData;
                  this.scrollBy(dx, -items.get(position).getTop(this.scale));
               } else {
                  items = this.layoutData;
                  this.scrollBy(0, -items.get(position).getTop(this.scale));
               }
            } else if (this.canScrollHorizontally()) {
               items = this.layoutData;
               this.scrollBy(-items.get(position).getLeft(this.scale), 0);
            } else {
               this.scrollBy(0, 0);
            }
         }
      }

   }

   /**
    * Same clamping as scrollHorizontallyBy against the bottom and top spacing, except that a zero
    * offset returns 0 without calling scrollBy.
    */
   @Override
   public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
      this.recycler = recycler;
      int offset = this.getItemCount();
      if (offset <= 0) {
         return 0;
      } else {
         if (dy > 0) {
            TWXLayoutData item = this.lastHeightItem;
            offset = this.getHeight() - (item.getBottom(this.scale) + this.spacingBottom);
            if (-dy > offset) {
               offset = -dy;
            }
         } else {
            TWXLayoutData item = this.firstHeightItem;
            offset = item.getTop(this.scale) - this.spacingTop;
            if (dy > offset) {
               offset = -dy;
            } else {
               offset = -offset;
            }
         }

         if (dy > 0 && offset < 0 || dy < 0 && offset > 0) {
            this.scrollBy(0, offset);
            return -offset;
         } else {
            return 0;
         }
      }
   }

   public final void setExtraRenderSpace(int extraRenderSpace) {
      this.extraRenderSpace = extraRenderSpace;
   }

   /**
    * Shifts every item by the given pixels through scrollBy, which needs a stored recycler and an
    * attached window, so it has no effect before the first layout pass.
    */
   public final void setInitialOffset(int dx, int dy) {
      this.scrollBy(dx, dy);
   }

   /**
    * Strict comparisons keep the earliest item in list order when several share an extreme edge.
    * The comparisons use unscaled coordinates, which rank items the same way as their scaled edges
    * for a positive scale.
    */
   public final void setLayoutData(List<? extends TWXLayoutData> layoutData) {
      double maxRight = Double.MIN_VALUE;
      double minLeft = Double.MAX_VALUE;
      double minTop = Double.MAX_VALUE;
      double maxBottom = Double.MIN_VALUE;

      for (TWXLayoutData data : layoutData) {
         if (data.getRight() > maxRight) {
            maxRight = data.getRight();
            this.lastWidthItem = data;
         }

         if (data.getLeft() < minLeft) {
            this.firstWidthItem = data;
            minLeft = data.getLeft();
         }

         if (data.getTop() < minTop) {
            this.firstHeightItem = data;
            minTop = data.getTop();
         }

         if (data.getBottom() > maxBottom) {
            maxBottom = data.getBottom();
            this.lastHeightItem = data;
         }
      }

      this.layoutData = layoutData;
      this.requestLayout();
   }

   /**
    * Sets both the current and the initial scale, so a later reset returns here.
    */
   public final void setScale(double scale) {
      this.scale = scale;
      this.inititialScale = scale;
      this.requestLayout();
   }

   public final void setScrollDirection(int scrollDirection) {
      this.scrollDirection = scrollDirection;
   }

   /**
    * Argument order is top, bottom, left, right; the values only affect clamping and the begin/end
    * checks, not item placement.
    */
   public final void setSpacing(int spacingTop, int spacingBottom, int spacingLeft, int spacingRight) {
      this.spacingBottom = spacingBottom;
      this.spacingTop = spacingTop;
      this.spacingLeft = spacingLeft;
      this.spacingRight = spacingRight;
   }

   @Override
   public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
      Context context = recyclerView.getContext();
      RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
         @Override
         public int calculateDxToMakeVisible(View view, int snapPreference) {
            List<TWXLayoutData> items = TWXFreeFlowLayoutManager.this.getLayoutData();
            return -items.get(position).getLeft(TWXFreeFlowLayoutManager.this.scale);
         }

         @Override
         public int calculateDyToMakeVisible(View view, int snapPreference) {
            List<TWXLayoutData> items = TWXFreeFlowLayoutManager.this.getLayoutData();
            return -items.get(position).getTop(TWXFreeFlowLayoutManager.this.scale);
         }

         @Override
         public PointF computeScrollVectorForPosition(int targetPosition) {
            List<TWXLayoutData> items = TWXFreeFlowLayoutManager.this.getLayoutData();
            float x = (float)items.get(position).getLeft(TWXFreeFlowLayoutManager.this.scale);
            items = TWXFreeFlowLayoutManager.this.getLayoutData();
            float y = (float)items.get(position).getTop(TWXFreeFlowLayoutManager.this.scale);
            return new PointF(x, y);
         }
      };
      smoothScroller.setTargetPosition(position);
      this.startSmoothScroll(smoothScroller);
   }

   public static final class Companion {
      private Companion() {
      }
   }

   @Retention(RetentionPolicy.SOURCE)
   public @interface ScrollDirection {
   }
}
