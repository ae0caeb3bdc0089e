/*
 * Decides whether a touch drag is horizontal or vertical once it passes a scaled threshold, and
 * walks a view's ancestor chain asking scrolling containers to stop intercepting touch events. The
 * direction tests compare the distance from a start point to the current MotionEvent on each axis.
 * The requestDisallow methods pick ancestors by type: TWXViewPager by its orientation value,
 * RecyclerView only when its layout manager is a TWXFreeFlowLayoutManager with a listed scroll
 * direction, and ViewFlipper. All methods are static and keep no state.
 */
package com.allalin.pageslibrary.helper;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import com.allalin.pageslibrary.layoutManager.TWXFreeFlowLayoutManager;
import com.allalin.pageslibrary.views.viewpager.TWXViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class TWXViewHelper {
   public static final TWXViewHelper INSTANCE = new TWXViewHelper();

   private TWXViewHelper() {
   }

   // Returns null while the horizontal movement is still below the threshold.
   public static Boolean isScrollingHorizontally(float scale, float startY, float startX, MotionEvent event, int threshold) {
      Intrinsics.checkNotNullParameter(event, "event");
      Boolean horizontal;
      // The limit is threshold times scale; for example, with scale 2 and threshold 8 the limit is
      // 16, so startX 100 and x 80 (distance 20) passes, and with startY 50 and y 60 (distance 10)
      // the result is TRUE. A distance of exactly 16 still returns null.
      if (Math.abs(startX - event.getX()) > (float)threshold * scale) {
         // Equal horizontal and vertical distances give FALSE, because the comparison is strict.
         horizontal = Math.abs(startX - event.getX()) > Math.abs(startY - event.getY());
      } else {
         horizontal = null;
      }

      return horizontal;
   }

   // Returns null while the vertical movement is still below the threshold.
   public static Boolean isScrollingVertically(float scale, float startY, float startX, MotionEvent event, int threshold) {
      Intrinsics.checkNotNullParameter(event, "event");
      Boolean vertical;
      // This mirrors the horizontal test with the axes swapped, so equal distances past the limit
      // give FALSE here as well.
      if (Math.abs(startY - event.getY()) > (float)threshold * scale) {
         vertical = Math.abs(startY - event.getY()) > Math.abs(startX - event.getX());
      } else {
         vertical = null;
      }

      return vertical;
   }

   public static void requestDisallowHorizontalViews(View item, boolean disallow) {
      Intrinsics.checkNotNullParameter(item, "item");
      // The loop does not stop at the first match: every qualifying ancestor up to the root gets
      // the same request.
      for (ViewParent parent = item.getParent(); parent != null; parent = parent.getParent()) {
         // Only pagers whose orientation is 0 are signalled here; a pager with any other value is
         // skipped and the walk continues.
         if (parent instanceof TWXViewPager && ((TWXViewPager)parent).getOrientation() == 0) {
            parent.requestDisallowInterceptTouchEvent(disallow);
         } else if (parent instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView)parent;
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof TWXFreeFlowLayoutManager) {
               TWXFreeFlowLayoutManager manager = (TWXFreeFlowLayoutManager)layoutManager;
               // Scroll direction 1 or 2 qualifies here, and direction 2 also qualifies in the
               // vertical method, so such a list is signalled for both axes.
               if (manager.getScrollDirection() == 1 || manager.getScrollDirection() == 2) {
                  recyclerView.requestDisallowInterceptTouchEvent(disallow);
               }
            }
         } else {
            ViewGroup flipper;
            // A ViewFlipper is signalled by this method and by requestDissalowViews, but not by
            // the vertical method.
            if (parent instanceof ViewFlipper) {
               flipper = (ViewFlipper)parent;
            } else {
               flipper = null;
            }

            if (flipper != null) {
               flipper.requestDisallowInterceptTouchEvent(disallow);
            }
         }
      }

   }

   public static void requestDissalowVerticalViews(View item, boolean disallow) {
      Intrinsics.checkNotNullParameter(item, "item");
      for (ViewParent parent = item.getParent(); parent != null; parent = parent.getParent()) {
         // Only pagers whose orientation is 1 are signalled here.
         if (parent instanceof TWXViewPager && ((TWXViewPager)parent).getOrientation() == 1) {
            parent.requestDisallowInterceptTouchEvent(disallow);
         } else if (parent instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView)parent;
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof TWXFreeFlowLayoutManager) {
               TWXFreeFlowLayoutManager manager = (TWXFreeFlowLayoutManager)layoutManager;
               // Scroll direction 0 or 2 qualifies here; this method has no ViewFlipper branch.
               if (manager.getScrollDirection() == 0 || manager.getScrollDirection() == 2) {
                  recyclerView.requestDisallowInterceptTouchEvent(disallow);
               }
            }
         }
      }

   }

   public static void requestDissalowViews(View view, boolean disallow) {
      ViewParent parent;
      // A null view leaves parent null, so the loop never runs and nothing is signalled.
      if (view != null) {
         parent = view.getParent();
      } else {
         parent = null;
      }

      for (; parent != null; parent = parent.getParent()) {
         TWXViewPager pager;
         if (parent instanceof TWXViewPager) {
            pager = (TWXViewPager)parent;
         } else {
            pager = null;
         }

         ViewGroup pageViewer;
         // For a pager, the request goes to the view returned by getPageViewer2 and not to the
         // pager itself. A pager whose getPageViewer2 is null falls through to the RecyclerView
         // and ViewFlipper checks.
         if (pager != null && (pageViewer = pager.getPageViewer2()) != null) {
            pageViewer.requestDisallowInterceptTouchEvent(disallow);
         } else if (parent instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView)parent;
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof TWXFreeFlowLayoutManager) {
               TWXFreeFlowLayoutManager manager = (TWXFreeFlowLayoutManager)layoutManager;
               // Any of directions 0, 1 or 2 qualifies. A RecyclerView with a different layout
               // manager or another direction value is not signalled.
               if (manager.getScrollDirection() == 0 || manager.getScrollDirection() == 1
                       || manager.getScrollDirection() == 2) {
                  recyclerView.requestDisallowInterceptTouchEvent(disallow);
                  continue;
               }
            }

            recyclerView.getParent();
         } else {
            ViewGroup flipper;
            if (parent instanceof ViewFlipper) {
               flipper = (ViewFlipper)parent;
            } else {
               flipper = null;
            }

            if (flipper != null) {
               flipper.requestDisallowInterceptTouchEvent(disallow);
            }
         }
      }

   }
}
