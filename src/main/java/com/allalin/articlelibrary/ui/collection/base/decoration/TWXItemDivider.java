/*
 * An ItemDecoration for a RecyclerView driven by TWXFreeFlowLayoutManager that separates items
 * along one axis. getItemOffsets gives an item half the divider size on each side that is not at
 * the outer edge of the whole layout, judging edges from the manager's scaled layout data. When
 * drawing is on, onDraw paints those same half-strips, using the divider color on the leading side
 * and inverted RGB on the trailing side. Both methods do nothing without a layout manager and
 * throw for any other manager type. Both re-read the manager into a shared field on every call.
 */
package com.allalin.articlelibrary.ui.collection.base.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView.State;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;

import com.allalin.pageslibrary.layoutManager.TWXFreeFlowLayoutManager;
import com.allalin.pageslibrary.layoutManager.TWXLayoutData;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TWXItemDivider extends ItemDecoration {
    private TWXFreeFlowLayoutManager manager;
    /**
     * VERTICAL_DIVIDER gives left/right insets, and any other value gives top/bottom insets;
     * onDraw compares against the literal 1.
     */
    private final int direction;
    /**
     * Each inset side gets value / 2 with integer division, so a size of 5 yields 2 per side and a
     * 4-pixel gap between two neighbors.
     */
    private int value;
    private final int color;
    private boolean isDraw;
    /**
     * Scratch rectangle reused for every child in the draw loops.
     */
    private final Rect mBounds;

    /**
     * Tolerance in pixels: an item edge within this distance of the layout's outer edge counts as
     * on that edge and gets no inset there.
     */
    private int maxDifference;

    public static final int HORIZONTAL_DIVIDER = 0;
    public static final int VERTICAL_DIVIDER = 1;


    public TWXItemDivider(int dividerDirection, int dividerSize, int color, boolean isDraw) {
        this.direction = dividerDirection;
        this.value = dividerSize;
        this.color = color;
        this.isDraw = isDraw;
        this.mBounds = new Rect();
    }

    public final int getMaxDifference() {
        return this.maxDifference;
    }

    public final void setMaxDifference(int scaledInt) {
        this.maxDifference = scaledInt;
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int newSize) {
        this.value = newSize;
    }

    public final boolean isDraw() {
        return this.isDraw;
    }

    public final void setDraw(boolean isDraw) {
        this.isDraw = isDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (!(parent.getLayoutManager() instanceof TWXFreeFlowLayoutManager)) {
            throw new RuntimeException("I ONLY WHANT TO WORK WITH A FREE FLOW MANAGER");
        } else {
            // drawVertical and drawHorizontal read this field, which onDraw sets before calling
            // them.
            this.manager = (TWXFreeFlowLayoutManager) parent.getLayoutManager();
            if (this.direction == VERTICAL_DIVIDER) {
                // The adapter position indexes the manager's layout data directly, so that list
                // needs an entry for every position.
                int index = parent.getChildAdapterPosition(view);
                TWXFreeFlowLayoutManager manager = this.manager;
                Intrinsics.checkNotNull(manager);
                List<TWXLayoutData> layoutData = manager.getLayoutData();
                Intrinsics.checkNotNull(layoutData);
                // Edges come from the planned layout at the manager's scale, not from the view's
                // current position.
                int right = layoutData.get(index).getRight(this.manager.getScale());
                layoutData = this.manager.getLayoutData();
                Intrinsics.checkNotNull(layoutData);
                int left = layoutData.get(index).getLeft(this.manager.getScale());
                boolean hasNextNeighbor = false;
                // Example with value 20, maxDifference 10, first left 0 and last right 1000. An
                // item spanning 0 to 500 gets only a right inset of 10. One spanning 500 to 995
                // gets only a left inset of 10, since 995 is not below 990. A middle item gets 10
                // on both sides.
                boolean hasPreviousNeighbor = right < this.manager.getLastWidthItemRight() - this.maxDifference;
                if (left > this.manager.getFirstWidthItemLeft() + this.maxDifference) {
                    hasNextNeighbor = true;
                }
                // The four cases give a half-size inset only on the sides away from the outer
                // edges; an item touching both edges gets none.
                if (hasPreviousNeighbor) {
                    if (hasNextNeighbor) {
                        outRect.set(this.value / 2, 0, this.value / 2, 0);
                    } else {
                        outRect.set(0, 0, this.value / 2, 0);
                    }
                } else if (hasNextNeighbor) {
                    outRect.set(this.value / 2, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            } else {
                // Same rule on the other axis: bottom versus the last item's bottom, and top
                // versus the first item's top.
                int index = parent.getChildAdapterPosition(view);
                TWXFreeFlowLayoutManager manager = this.manager;
                Intrinsics.checkNotNull(manager);
                List<TWXLayoutData> layoutData = manager.getLayoutData();
                Intrinsics.checkNotNull(layoutData);
                int bottom = layoutData.get(index).getBottom(this.manager.getScale());
                layoutData = this.manager.getLayoutData();
                Intrinsics.checkNotNull(layoutData);
                int top = layoutData.get(index).getTop(this.manager.getScale());
                boolean hasNextNeighbor = false;
                boolean hasPreviousNeighbor = bottom < this.manager.getLastHeightItemBottom() - this.maxDifference;
                if (top > this.manager.getFirstHeightItemTop() + this.maxDifference) {
                    hasNextNeighbor = true;
                }
                if (hasPreviousNeighbor) {
                    if (hasNextNeighbor) {
                        outRect.set(0, this.value / 2, 0, this.value / 2);
                    } else {
                        outRect.set(0, 0, 0, this.value / 2);
                    }
                } else if (hasNextNeighbor) {
                    outRect.set(0, this.value / 2, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }

        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, State state) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (!(parent.getLayoutManager() instanceof TWXFreeFlowLayoutManager)) {
            throw new RuntimeException("I ONLY WHANT TO WORK WITH A FREE FLOW MANAGER");

        } else {
            this.manager = (TWXFreeFlowLayoutManager) parent.getLayoutManager();
            // isDraw only controls painting; getItemOffsets still reserves the space when it is
            // false.
            if (this.isDraw) {
                if (this.direction == 1) {
                    this.drawVertical(c, parent);
                } else {
                    this.drawHorizontal(c, parent);
                }
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        int count = parent.getChildCount();

        for (int i = 0; i < count; ++i) {
            View ch = parent.getChildAt(i);
            // Unlike getItemOffsets, this uses the child's on-screen bounds including offsets and
            // margins, compared against the manager's edge values.
            parent.getDecoratedBoundsWithMargins(ch, this.mBounds);
            int right = this.mBounds.right;
            int left = this.mBounds.left;
            boolean hasNextNeighbor = false;
            boolean hasPreviousNeighbor = right < this.manager.getLastWidthItemRight() - this.maxDifference;
            if (left > this.manager.getFirstWidthItemLeft() + this.maxDifference) {
                hasNextNeighbor = true;
            }
            Rect r;
            Paint paint;
            if (hasNextNeighbor) {
                // Covers the left inset; with left 100 and value 20 the strip spans x 100 to 110.
                int start = left + this.value / 2;
                paint = new Paint();
                paint.setColor(this.color);
                r = new Rect(left, this.mBounds.top, start, this.mBounds.bottom);
                c.drawRect(r, paint);
            }

            if (hasPreviousNeighbor) {
                // Covers the right inset, from right minus value / 2 to right; the XOR below flips
                // only the low 24 bits, so the alpha byte stays unchanged.
                int start = right - this.value / 2;
                paint = new Paint();
                // the trailing edge uses the inverted RGB of the divider color
                paint.setColor(this.color ^ 16777215);
                r = new Rect(start, this.mBounds.top, right, this.mBounds.bottom);
                c.drawRect(r, paint);
            }
        }

        c.restore();
    }

    /**
     * Mirrors drawVertical with top and bottom strips spanning the child's full width.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        int count = parent.getChildCount();

        for (int i = 0; i < count; ++i) {
            View ch = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(ch, this.mBounds);
            int bottom = this.mBounds.bottom;
            int top = this.mBounds.top;
            boolean hasNextNeighbor = false;
            boolean hasPreviousNeighbor = bottom < this.manager.getLastHeightItemBottom() - this.maxDifference;
            if (top > this.manager.getFirstHeightItemTop() + this.maxDifference) {
                hasNextNeighbor = true;
            }
            Rect r;
            Paint paint;
            if (hasNextNeighbor) {
                int start = top + this.value / 2;
                paint = new Paint();
                paint.setColor(this.color);
                r = new Rect(this.mBounds.left, top, this.mBounds.right, start);
                c.drawRect(r, paint);
            }

            if (hasPreviousNeighbor) {
                int start = bottom - this.value / 2;
                paint = new Paint();
                // the trailing edge uses the inverted RGB of the divider color
                paint.setColor(this.color ^ 16777215);
                r = new Rect(this.mBounds.left, start, this.mBounds.right, bottom);
                c.drawRect(r, paint);
            }
        }
        c.restore();
    }

    /**
     * Holder instance only; the divider constants are declared on the outer class.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor; the marker argument is not read.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
