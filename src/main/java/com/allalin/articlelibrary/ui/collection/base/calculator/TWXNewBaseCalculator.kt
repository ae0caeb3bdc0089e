/*
 * Packs size items into numberOfColumns columns, dropping each item into the first horizontal gap
 * it fits, and hands the frames to a TWXFreeFlowLayoutManager. start validates the manager and
 * runs layout on Dispatchers.IO. isRenewDataHappening allows one pass at a time and is cleared on
 * the main thread after setLayoutData. Subclasses supply each item's style (colSpan, rowSpan,
 * rowHeight) and its keepOnScreen flag.
 */
package com.allalin.articlelibrary.ui.collection.base.calculator

import android.content.Context
import com.allalin.articlelibrary.data.room.interfaces.TWXIStyle
import com.allalin.articlelibrary.kits.TWXPixelKit
import com.allalin.pageslibrary.layoutManager.TWXFreeFlowLayoutManager
import com.allalin.pageslibrary.layoutManager.TWXLayoutData
import kotlin.math.floor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class TWXNewBaseCalculator(val context: Context) {

    /**
     * Must be set and measured (nonzero width and height) before start does anything; layout reads
     * its insets, scroll direction and previous layoutData.
     */
    var manager: TWXFreeFlowLayoutManager? = null

    /**
     * Added to item heights: spacing/2 (integer division) on the first row, the full value on
     * later rows.
     */
    var spacing: Int = 0
    var numberOfColumns: Int = 0

    /**
     * While set, start returns true without launching another pass.
     */
    private var isRenewDataHappening = false

    /**
     * Null gives the item zero size, so layout skips it and emits no frame for that index.
     */
    abstract fun getItemStyle(position: Int): TWXIStyle?
    abstract fun keepOnScreen(position: Int): Boolean

    /**
     * Returns false for size <= 0, no manager, or an unmeasured manager; true means a pass is
     * running or was launched, not that new data was computed.
     */
    fun start(size: Int): Boolean {
        if (size <= 0) return false

        manager?.let { manager ->
            if (manager.height == 0 || manager.width == 0) {
                return false
            }

            if (!isRenewDataHappening) {
                isRenewDataHappening = true

                CoroutineScope(Dispatchers.IO).launch {
                    layout(
                        this@TWXNewBaseCalculator.manager!!.height,
                        this@TWXNewBaseCalculator.manager!!.width,
                        size
                    )
                }
            }

            return true
        }

        return false
    }

    /**
     * Returns the first value that is positive and below the last one, else the last one. With
     * effectiveWidth 300 and columnWidth 100, colSpan 2 gives 200, while colSpan 5 and colSpan 0
     * both give 300.
     */
    private fun getColumnValue(vararg values: Double): Double {
        values.forEach { value ->
            if (value > 0 && value < values.last()) {
                return value
            }
        }

        return values.last()
    }

    /**
     * Returns the first value above spacing/2 (when isNewRow) or above spacing, else 0.0 so the
     * item is skipped. Because newHeight already adds that amount, a rowHeight that scales to zero
     * falls through to rowSpan*columnWidth. For example, spacing 10, rowSpan 1 and columnWidth 100
     * give newHeight 5, which is not above 5, so 100 is used.
     */
    private fun getRowValue(isNewRow: Boolean, vararg values: Double): Double {
        values.forEach { value ->
            when (isNewRow) {
                true -> {
                    if (value > (spacing / 2)) {
                        return value
                    }
                }
                false -> {
                    if (value > spacing) {
                        return value
                    }
                }
            }
        }

        return 0.0
    }

    // Computes the frame of every item; the result is applied to the manager on the main thread.
    private fun layout(height: Int, width: Int, size: Int) {
        // topItems is the frontier: placed items, ordered left to right, whose bottoms nothing has
        // yet been stacked on.
        val layoutDataArray: ArrayList<TWXLayoutData> = ArrayList()
        val topItems: ArrayList<TWXLayoutData> = ArrayList()

        var left: Double
        var top: Double

        manager!!.let { manager ->
            val isHorizontal = manager.canScrollHorizontally()

            // Horizontal mode swaps the axes: the left inset feeds top, the top and bottom insets
            // feed left and right, and bottom holds the cross-axis extent.
            top = (if (isHorizontal) manager.spacingLeft else manager.spacingTop).toDouble()
            val startLeft = (if (isHorizontal) manager.spacingTop else manager.spacingLeft).toDouble()
            val right =
                (if (isHorizontal) manager.spacingBottom else manager.spacingRight).toDouble()
            val bottom = (if (isHorizontal) height else width).toDouble()

            // Example: width 400, insets of 10 and 10 and 4 columns give effectiveWidth 380,
            // columnWidth 95 and availableWidth 390, the right edge that items may reach.
            val effectiveWidth = bottom - startLeft - right
            val columnWidth = effectiveWidth / numberOfColumns

            val availableWidth = effectiveWidth + startLeft

            var allowNewRow = false
            left = startLeft
            // Smallest bottom among items placed in the current pass; -1.0 means none yet.
            var biggestTopWhenAddedNewColumn = -1.0

            var itemIndex = 0
            while (itemIndex < size) {
                var itemWidth = 0.0
                var itemHeight = 0.0

                // Each pass places items until one fits nowhere, the items run out, or a placement
                // would pass availableWidth.
                do {
                    var columnAdded = false

                    val target = getItemStyle(itemIndex)

                    if (target != null) {
                        val newHeight = when (allowNewRow) {
                            false -> TWXPixelKit.scaledPixel(
                                target.rowHeight.toFloat(),
                                context
                            ) + (spacing / 2)
                            else -> TWXPixelKit.scaledPixel(
                                target.rowHeight.toFloat(),
                                context
                            ) + spacing
                        }.toDouble()

                        val newWidth = (target.colSpan * columnWidth)
                        val leftWhenAddedNewHeight = (target.rowSpan * columnWidth)

                        itemWidth = getColumnValue(newWidth, effectiveWidth)
                        itemHeight = getRowValue(!allowNewRow, newHeight, leftWhenAddedNewHeight)
                    } else {
                        itemWidth = 0.0
                        itemHeight = 0.0
                    }

                    // Zero-sized items get no frame, and the index advances.
                    if (itemWidth == 0.0 || itemHeight == 0.0) {
                        columnAdded = true
                        itemIndex++

                        left = startLeft

                        continue
                    }

                    var element =
                        0 // The number that will allow to insert the new object in the append list

                    // If the first item matches the manager's current first frame in floored size,
                    // its top is reused from manager.firstHeightItemTop.
                    if (itemIndex == 0) {
                        val itemLayoutDataArray = manager.layoutData
                        if (!itemLayoutDataArray.isNullOrEmpty()) {
                            val firstWidth = itemLayoutDataArray[0].width
                            val firstHeight = itemLayoutDataArray[0].height
                            if (floor(itemHeight) == floor(firstHeight) && floor(itemWidth) == floor(firstWidth)) {
                                top = manager.firstHeightItemTop.toDouble()
                                left = manager.firstWidthItemLeft.toDouble()
                            }
                        }
                    }

                    // A gap runs from the previous frontier item's right (or startLeft) to this
                    // frontier item's left; the new item is inserted before the first frontier
                    // item whose gap holds it.
                    if (topItems.size > 0) {
                        for (element_it in 0 until topItems.size) {
                            val element_topItem = topItems[element_it]
                            val leftWhenAddedNewElement = if (element_it > 0) {
                                topItems[element_it - 1].right
                            } else {
                                startLeft
                            }

                            if (floor(leftWhenAddedNewElement + itemWidth) <= floor(element_topItem.left)) {
                                columnAdded = true
                                element = element_it
                                left = leftWhenAddedNewElement

                                break
                            }
                        }

                        val biggest = topItems[topItems.size - 1]

                        // Otherwise the item is appended after the rightmost frontier item if it
                        // ends within availableWidth; if not, columnAdded stays false and the same
                        // index is retried after the frontier drops.
                        if (!columnAdded) {
                            if (floor(biggest.right + itemWidth) <= floor(availableWidth)) {
                                columnAdded = true

                                left = biggest.right

                                element = topItems.size
                            }
                        }
                    } else {
                        columnAdded = true
                        left = startLeft
                        element = 0
                    }

                    if (columnAdded) {
                        val nextItem = if (floor(left + itemWidth) > floor(availableWidth)) {
                            val nextItemTop = top
                            val nextItemBottom = top + itemHeight
                            val nextItemLeft = startLeft
                            val nextItemRight = startLeft + itemWidth

                            TWXLayoutData(
                                "${itemIndex}",
                                nextItemTop,
                                nextItemBottom,
                                nextItemLeft,
                                nextItemRight,
                                keepOnScreen(itemIndex)
                            )
                        } else {
                            val nextItemTop = top
                            val nextItemBottom = top + itemHeight
                            val nextItemLeft = left
                            val nextItemRight = left + itemWidth

                            TWXLayoutData(
                                "${itemIndex}",
                                nextItemTop,
                                nextItemBottom,
                                nextItemLeft,
                                nextItemRight,
                                keepOnScreen(itemIndex)
                            )
                        }

                        if (floor(biggestTopWhenAddedNewColumn) == -1.0 || floor(biggestTopWhenAddedNewColumn) > floor(nextItem.bottom)) {
                            biggestTopWhenAddedNewColumn = nextItem.bottom
                        }

                        layoutDataArray.add(nextItem)

                        topItems.add(element, nextItem)

                        itemIndex++
                    }
                } while ((floor(left + itemWidth) <= floor(availableWidth)) && (itemIndex < size) && columnAdded)

                // Frontier items whose floored bottom is <= the pass minimum are removed and top
                // moves to their bottom; the smallest surviving bottom becomes the next threshold.
                // Example with two 100-wide columns and spacing 0: A (height 100) sits at x 0..100
                // and B (height 50) at x 100..200. C fits nowhere, so B is removed, top becomes
                // 50, and C goes after A at x 100, under B.
                allowNewRow = true

                var iteratePositions = topItems.size - 1
                var nextBiggestTop = -1.0

                if (iteratePositions >= 0) {
                    do {
                        val position = iteratePositions - 1
                        val element = topItems[iteratePositions]

                        if (floor(element.bottom) <= floor(biggestTopWhenAddedNewColumn)) {
                            top = element.bottom
                            topItems.removeAt(iteratePositions)
                        } else if (floor(nextBiggestTop) == -1.0 || floor(nextBiggestTop) > floor(element.bottom)) {
                            nextBiggestTop = element.bottom
                        }

                        iteratePositions = position
                    } while (position >= 0)
                }

                biggestTopWhenAddedNewColumn = nextBiggestTop
            }

            // Frontier items reaching the deepest bottom, when the style at that frontier position
            // has a positive rowHeight, get spacing/2.0 trimmed from their height, in place in
            // layoutDataArray.
            var bottomMostLayoutData = 0.0

            topItems.forEach { element ->
                if (floor(element.bottom) > floor(bottomMostLayoutData)) {
                    bottomMostLayoutData = element.bottom
                }
            }

            var indexIteratePositions = topItems.size - 1
            while (indexIteratePositions >= 0) {
                val element = topItems[indexIteratePositions]
                val index = layoutDataArray.indexOf(element)

                val target = getItemStyle(indexIteratePositions)
                if (target != null) {

                    if (floor(element.bottom) >= floor(bottomMostLayoutData) && target.rowHeight > 0) {
                        val nextItem = TWXLayoutData(
                            element.id,
                            element.top,
                            element.top + (element.height - (spacing / 2.0)),
                            element.left,
                            element.left + element.width,
                            element.isKeepOnScreen
                        )

                        layoutDataArray.add(index, nextItem)
                        layoutDataArray.remove(element)
                    }
                }

                indexIteratePositions--
            }

            // The flag clears only after the frames are applied on the main thread; horizontal
            // frames first go through reverse(), since they were computed with swapped axes.
            when (isHorizontal) {
                false -> CoroutineScope(Dispatchers.Main).launch {
                    this@TWXNewBaseCalculator.manager!!.setLayoutData(layoutDataArray)
                    isRenewDataHappening = false
                }
                else -> {
                    layoutDataArray.forEach { element ->
                        element.reverse()
                    }

                    CoroutineScope(Dispatchers.Main).launch {
                        this@TWXNewBaseCalculator.manager!!.setLayoutData(layoutDataArray)
                        isRenewDataHappening = false
                    }
                }
            }
        }
    }
}
