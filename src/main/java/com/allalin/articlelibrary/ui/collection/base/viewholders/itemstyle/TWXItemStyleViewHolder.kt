/*
 * Renders one content item as a ConstraintLayout built from the layers of a TWXItemStyle. Image
 * layers become ImageViews loaded with Picasso. Each text layer becomes a container
 * ConstraintLayout with five vertical LinearLayout sections that hold TextViews and
 * download-status icons, and line layers become bordered Views. onBind calls onBindPost, which
 * resets the per-bind counters, binds images, text layers, lines and status layers in that order,
 * then calls cleanup to detach pooled views the new style did not use. Positioning constraints are
 * written into a fresh ConstraintSet, which is applied only when the style differs from the one
 * bound before.
 */
package com.allalin.articlelibrary.ui.collection.base.viewholders.itemstyle

import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.os.Build
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXCustomFont
import com.allalin.articlelibrary.data.room.models.TWXItemStyle
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.room.models.style.TWXBaseLayer
import com.allalin.articlelibrary.data.room.models.style.TWXColor
import com.allalin.articlelibrary.data.room.models.style.TWXImageLayer
import com.allalin.articlelibrary.data.room.models.style.TWXInsets
import com.allalin.articlelibrary.data.room.models.style.TWXLineLayer
import com.allalin.articlelibrary.data.room.models.style.TWXTextLayer
import com.allalin.articlelibrary.data.room.models.style.TWXTextLine
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.TWXPixelKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.base.TWXTextView
import com.allalin.articlelibrary.ui.collection.base.adapter.TWXBaseCollectionAdapter
import com.allalin.articlelibrary.ui.collection.base.decoration.TWXBorderDrawable
import com.allalin.articlelibrary.util.categories.TWXString
import com.allalin.pageslibrary.viewholders.base.TWXBaseViewHolder

import java.util.Locale

import androidx.constraintlayout.widget.ConstraintSet

/**
 * View holder whose root is a ConstraintLayout created here. The three ConstraintSets are applied
 * to each text-layer container after its lines are placed, and the choice depends on which
 * sections ended up used: centerSet when the center section holds a line, centerButCenterInvisible
 * when only center-top or center-bottom does, and noCenterSet otherwise. project supplies offline
 * mode when image links are built. listener receives click, long-click and download-icon events.
 */
@Suppress("ALL")
open class TWXItemStyleViewHolder(
    context: Context?,
    val listener: TWXBaseCollectionAdapter.CollectionAdapterListener?,
    private val centerSet: ConstraintSet,
    private val noCenterSet: ConstraintSet,
    private val centerButCenterInvisible: ConstraintSet,
    private val project: TWXProject?,
) : TWXBaseViewHolder<ConstraintLayout>(context!!, ConstraintLayout(context)) {

    /**
     * Pools of views reused across binds. Each pool is paired with an index below that counts how
     * many entries the current bind has used, and cleanup trims each pool back to that count.
     */
    private val textViews = ArrayList<TWXTextView>()
    private val iconViews = ArrayList<ImageView>()
    private val imageViews = ArrayList<ImageView>()
    private val lineViews = ArrayList<View>()
    /**
     * Containers for text and status layers, one per bound layer. Unlike the other pools, cleanup
     * only detaches surplus containers and keeps them in the list, so their five section layouts
     * survive for later binds.
     */
    private val constriantLayouts = ArrayList<ConstraintLayout>()
    /**
     * Next pool slot to hand out. reset sets all five counters to zero at the start of onBindPost,
     * and each onBind method advances its own counter only when it actually used a pooled view.
     */
    private var textIndex = 0
    private var imageIndex = 0
    private var iconIndex = 0
    private var lineIndex = 0
    private var constraintIndex = 0
    /**
     * True when any line of the current text layer is vertically centered. The pre-scan in
     * onBindTWXTextLayers sets it before any line is bound.
     */
    private var textLayerHasCenter = false
    /**
     * Records which sections of the current container received a line. A section, once used,
     * attracts the lines that follow it. After all lines are bound, these flags decide which
     * ConstraintSet is applied and which sections are hidden.
     */
    private var textLayerHadTop = false
    private var textLayerHadCenterTop = false
    private var textLayerHadCenter = false
    private var textLayerHadCenterBottom = false
    private var textLayerHadBottom = false
    /**
     * Index of the last vertically centered line in the current layer. A non-centered line that
     * comes after a centered line, at or below this index, still goes into the center section.
     */
    private var lastCenterIndex = 0
    /**
     * Whether the previously placed line had a bottom margin. A bottom-only margin opens the
     * bottom (or center-top) section only when the line before it did not also have one.
     */
    private var prevHadBottom = false
    /**
     * Template token. A line whose remapped text equals it, ignoring case, becomes an icon. Text
     * that merely contains the token gets the icon appended as an inline span.
     */
    private val iconDownloadStatus = "{icon-download-status}"
    /**
     * Sections of the container most recently returned by onBindContainer. onBindTextView and
     * onBindIconView add views into whichever container these point at, so a layer's container
     * must be bound before its lines.
     */
    private var centerTopLayout: LinearLayout? = null
    private var centerBottomLayout: LinearLayout? = null
    private var centerLayout: LinearLayout? = null
    private var topLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null
    /**
     * Style of the last bind. When the next bind has an equal style, it skips rewriting
     * constraints, paddings and layer backgrounds.
     */
    private var previousStyle: TWXItemStyle? = null
    /**
     * While one of these flags is false, cleanup leaves that pool's surplus views attached.
     * onBindImageView sets the image flag false when a view already carries the same link.
     */
    private var shouldCleanImageViews = true
    private var shouldCleanIconViews = true

    /**
     * Detaches every view from index startAt to the end of the list from its current parent, and
     * with recycle also drops it from the pool. Example: five pooled text views and a textIndex of
     * 3 detach and remove entries 4 and then 3, leaving three.
     */
    private fun <T : View> cleanUpView(views: MutableList<T>, startAt: Int, recycle: Boolean) {
        // Early return if startAt is beyond the range of existing views
        if (startAt >= views.size) return

        // Walks backwards so that removeAt on the current index never shifts an entry still to be
        // visited.
        for (i in views.size - 1 downTo startAt) { // Start from the end and go down to startAt
            val view = views[i]
            if (view.parent != null) {
                val parent: ViewGroup = view.parent as ViewGroup
                parent.removeView(view)
            }
            if (recycle) {
                views.removeAt(i) // also drops the view from the list
            }
        }
    }

    /**
     * Builds an inner-bordered outline drawable for debug mode. A fill with alpha 0 is replaced by
     * a random color ANDed with 0x55ffffff, which keeps its RGB and leaves only the alpha bits of
     * 0x55, so neighboring debug boxes differ and stay see-through. Any other fill is kept as
     * given.
     */
    private fun debugDrawable(
        @ColorInt color: Int,
        @ColorInt borderColor: Int
    ): Drawable {
        return if (Color.alpha(color) != 0) {
            // An inner border means setPadding adds no border width to this view's padding.
            TWXBorderDrawable(color, borderColor, 3f, true, true, true, true).apply {
                setInnerBorder(true)
            }
        } else {
            TWXBorderDrawable(
                (TWXColorKit.randomColor() and 0x55ffffff),
                borderColor, 3f, true, true, true, true
            ).apply {
                setInnerBorder(true)
            }
        }
    }

    /**
     * Linear search by id. It returns the first match, or null when the list is null, empty, or
     * has no font with that id.
     */
    private fun getCustomFont(
        fontId: String?,
        customFonts: List<TWXCustomFont>?
    ): TWXCustomFont? {
        if (customFonts == null) return null
        for (font in customFonts) if (font.id == fontId) return font
        return null
    }

    /**
     * Picks the checkmark icon for offline collections and the download-arrow icon otherwise. The
     * resource id also serves as the ImageView tag that detects an unchanged icon.
     */
    private fun getDrawable(isOffline: Boolean): Int {
        return if (isOffline) R.drawable.ic_checkmark_square else R.drawable.ic_square_and_arrow_down
    }

    /**
     * Shows the collection's download-status icon as a bitmap in imageView and wires its clicks,
     * and does nothing when collection is null. When sp is given, it is the edge length in pixels
     * of the square bitmap.
     */
    private fun includeDownloadIconInImageView(
        collection: TWXCollection?,
        item: TWXContentItem?,
        imageView: ImageView,
        sp: Int?
    ) {
        collection?.let {
            val drawableId = getDrawable(it.isOffline)
            // The tag holds the drawable id from the previous bind. If it matches, the existing
            // bitmap is kept instead of rasterizing the vector again.
            if (imageView.tag?.toString()?.equals(drawableId.toString(), true) == true) {
                shouldCleanIconViews = false
            } else {
                // The cast assumes the resource is a VectorDrawable. getBitmap rasterizes it at
                // its intrinsic size, and it is then rescaled to sp by sp when sp is set.
                val vectorDrawable = context.resources.getDrawable(drawableId, null)!! as VectorDrawable
                var bitmap = getBitmap(vectorDrawable)
                sp?.let {
                    bitmap = Bitmap.createScaledBitmap(bitmap, it, it, true)
                }
                imageView.setImageBitmap(bitmap)
            }
            imageView.tag = drawableId
            // The listeners are set on every bind so they capture the current item. A null item
            // turns both into no-ops, and the long click always reports the event as handled.
            imageView.setOnClickListener {
                if (item != null) {
                    listener?.onContentItemDownloadIconClicked(item)
                }
            }
            imageView.setOnLongClickListener {
                if (item != null) {
                    listener?.onContentItemLongClicked(item)
                }
                true
            }
        }
        shouldCleanIconViews = true
    }

    /**
     * Appends a space to the current text and covers that space with an ImageSpan of the status
     * icon, so the icon sits after the last word. Example: "Issue 4" becomes "Issue 4 " with the
     * span over indices 7 to 8. The icon is a square one line high, tinted with the line's text
     * color (black by default). When collection is null, the text is left as it was, without the
     * extra space.
     */
    private fun includeDownloadIconInTextView(
        collection: TWXCollection?,
        textView: TextView,
        textLine: TWXTextLine
    ) {
        val originalText = textView.text.toString() + " " // Append " " to the text
        val spannableString = SpannableStringBuilder(textView.text.toString() + " ")
        val imageStartIndex = originalText.length - 1
        val imageEndIndex = originalText.length
        collection?.let {
            val drawableId = getDrawable(it.isOffline)
            val vectorDrawable = context.resources.getDrawable(drawableId, null)!!
            vectorDrawable.setBounds(0, 0, textView.lineHeight, textView.lineHeight)

            val textColor = toColor(textLine.style?.textColor, Color.BLACK)
            vectorDrawable.setTint(textColor)

            val imageSpan = ImageSpan(vectorDrawable)
            spannableString.setSpan(
                imageSpan, imageStartIndex, imageEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            textView.setText(spannableString, TextView.BufferType.SPANNABLE)
        }
    }

    /**
     * Pins the view to all four parent edges, sizes it along one axis as a fraction of the parent
     * using relativeSize, and pushes it to one side with a bias. The raw side constants 6, 7, 3
     * and 4 are ConstraintSet.START, END, TOP and BOTTOM. Example: position "bottom" with
     * relativeSize 0.3 gives a full-width view 30% of the parent's height, hugging the bottom. Any
     * other position, including null (stored back as empty), behaves like "left".
     */
    @SuppressLint("ResourceType")
    private fun layoutLayer(layer: TWXBaseLayer, @IdRes viewId: Int, constraintSet: ConstraintSet) {
        if (layer.position == null) layer.position = ""
        // All four sides are always connected, so the bias alone decides where a view smaller than
        // the parent sits.
        constraintSet.connect(viewId, 6, ConstraintSet.PARENT_ID, 6)
        constraintSet.connect(viewId, 7, ConstraintSet.PARENT_ID, 7)
        constraintSet.connect(viewId, 3, ConstraintSet.PARENT_ID, 3)
        constraintSet.connect(viewId, 4, ConstraintSet.PARENT_ID, 4)
        when (layer.position) {
            "top" -> {
                // A size of 0 is match-constraint, which is what lets the percent height take
                // effect.
                constraintSet.constrainHeight(viewId, 0)
                constraintSet.constrainPercentHeight(viewId, layer.relativeSize.toFloat())
                constraintSet.setVerticalBias(viewId, 0f)
            }
            "bottom" -> {
                constraintSet.constrainHeight(viewId, 0)
                constraintSet.constrainPercentHeight(viewId, layer.relativeSize.toFloat())
                constraintSet.setVerticalBias(viewId, 1f)
            }
            "left" -> {
                constraintSet.constrainWidth(viewId, 0)
                constraintSet.constrainPercentWidth(viewId, layer.relativeSize.toFloat())
                constraintSet.setHorizontalBias(viewId, 0f)
            }
            "right" -> {
                constraintSet.constrainWidth(viewId, 0)
                constraintSet.constrainPercentWidth(viewId, layer.relativeSize.toFloat())
                constraintSet.setHorizontalBias(viewId, 1f)
            }
            else -> {
                constraintSet.constrainWidth(viewId, 0)
                constraintSet.constrainPercentWidth(viewId, layer.relativeSize.toFloat())
                constraintSet.setHorizontalBias(viewId, 0f)
            }
        }
    }

    /**
     * Takes the next pooled container, or builds a new one with five vertical sections, moves it
     * to the top of the root view, and styles it. It points the section fields at this container's
     * sections, which the following line binds depend on. When appliedStyle is true (style
     * unchanged), paddings and constraints are left as they were.
     */
    @Suppress("DEPRECATION")
    private fun onBindContainer(
        appliedStyle: Boolean,
        textLayer: TWXTextLayer,
        constraintSet: ConstraintSet,
        useDebugView: Boolean
    ): ConstraintLayout{
        val containerLayout: ConstraintLayout
        // Reused containers are looked up by their fixed section ids. findViewById is scoped to
        // this container, so the same ids in different containers do not clash.
        if (constraintIndex < constriantLayouts.size) {
            containerLayout = constriantLayouts[constraintIndex].apply {
            centerTopLayout = findViewById(R.id.center_top_container)
            centerBottomLayout = findViewById(R.id.center_bottom_container)
            centerLayout = findViewById(R.id.center_container)
            topLayout = findViewById(R.id.top_container)
            bottomLayout = findViewById(R.id.bottom_container)
        }
        } else {
            // Only the container gets a generated id, which layoutLayer uses. The sections keep
            // fixed resource ids that are the same in every container.
            containerLayout = ConstraintLayout(context).apply { id = View.generateViewId() }
            centerTopLayout = LinearLayout(context).apply {
                id = R.id.center_top_container
                // Bottom gravity in the center-top and bottom sections stacks their lines against
                // the section's lower edge.
                gravity = Gravity.BOTTOM
                orientation = LinearLayout.VERTICAL
            }
            centerBottomLayout = LinearLayout(context).apply {
                id = R.id.center_bottom_container
                orientation = LinearLayout.VERTICAL
            }
            centerLayout = LinearLayout(context).apply {
                id = R.id.center_container
                orientation = LinearLayout.VERTICAL
            }
            topLayout = LinearLayout(context).apply {
                id = R.id.top_container
                orientation = LinearLayout.VERTICAL
            }
            bottomLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.BOTTOM
                id = R.id.bottom_container
            }
            // A width of 0 is match-constraint and -2 is WRAP_CONTENT, so each section's width
            // comes from the constraints and its height from its lines.
            containerLayout.addView(topLayout, ConstraintLayout.LayoutParams(0, -2))
            containerLayout.addView(centerTopLayout, ConstraintLayout.LayoutParams(0, -2))
            containerLayout.addView(centerLayout, ConstraintLayout.LayoutParams(0, -2))
            containerLayout.addView(centerBottomLayout, ConstraintLayout.LayoutParams(0, -2))
            containerLayout.addView(bottomLayout, ConstraintLayout.LayoutParams(0, -2))
            constriantLayouts.add(containerLayout)
        }

        // Removing and re-adding the container moves it after children added earlier in this bind,
        // such as image views, so it draws on top of them.
        baseView!!.removeView(containerLayout)
        baseView!!.addView(containerLayout)

        // Backgrounds are set before setPadding below because setPadding reads the background's
        // border widths. Debug drawables use inner borders, so they add no padding.
        if (useDebugView) {
            topLayout!!.background = debugDrawable(0, Color.YELLOW)
            centerTopLayout!!.background = debugDrawable(0, Color.MAGENTA)
            centerLayout!!.background = debugDrawable(0, TWXColorKit.parseColor("#800080")) // Purple
            centerBottomLayout!!.background = debugDrawable(0, TWXColorKit.parseColor("#ffc3a0"))
            bottomLayout!!.background = debugDrawable(0, TWXColorKit.parseColor("#ffa5ff"))
            containerLayout.background = debugDrawable(toColor(textLayer.backgroundColor, Color.TRANSPARENT),TWXColorKit.parseColor("#065535"))
        } else {
            // Clearing the backgrounds matters for reused containers that were last bound in debug
            // mode.
            centerTopLayout!!.background = null
            centerBottomLayout!!.background = null
            centerLayout!!.background = null
            topLayout!!.background = null
            bottomLayout!!.background = null
            containerLayout.setBackgroundColor(toColor(textLayer.backgroundColor, Color.TRANSPARENT))
        }
        // appliedStyle is the style-equality flag from onBind. When the style is equal, the
        // earlier padding and placement stay in force, and onBind does not apply the constraint
        // set either.
        if (!appliedStyle) {
            // Null insets reset each section's padding to zero, because none of the section
            // backgrounds is an outer-border drawable.
            setPadding(centerTopLayout, null)
            setPadding(centerBottomLayout, null)
            setPadding(centerLayout, null)
            setPadding(topLayout, null)
            setPadding(bottomLayout, null)
            setPadding(containerLayout, textLayer.padding)
            layoutLayer(textLayer, containerLayout.id, constraintSet)
        }
        constraintIndex++
        return containerLayout
    }

    /**
     * Binds a download-status icon for a line whose remapped text is exactly the placeholder
     * token. Any other line only records whether it is vertically centered. The icon takes the
     * next pooled ImageView and gets its bitmap, listeners, style background and tint. It is then
     * placed into a section of the current container by the same rules onBindTextView uses.
     * Returns null when no icon was made.
     */
    private fun onBindIconView(
        collection: TWXCollection?,
        item: TWXContentItem?,
        textLine: TWXTextLine,
        templateMap: Map<String, String>?,
        rowIndex: Int,
        useDebugView: Boolean
    ): ImageView? {
        val text = textLine.text
        var imageView: ImageView? = null
        val params = LinearLayout.LayoutParams(-2, -2)

            if (TWXString.remapString(text, templateMap)
                    .equals(iconDownloadStatus, ignoreCase = true)
            ) {
                if (iconIndex < iconViews.size) {
                    imageView = iconViews[iconIndex]
                } else {
                    imageView = ImageView(context).apply { id = View.generateViewId() }
                    iconViews.add(imageView)
                }
                // The font size is scaled by screen density and used as the icon's edge length.
                // Example: size 18 at density 2.0 gives a 36 by 36 pixel bitmap. Without a font,
                // the bitmap keeps the vector's intrinsic size.
                val sp: Int? = if (textLine.style!=null && textLine.style!!.font!=null) spToDp(textLine.style!!.font!!.size.toFloat()) else null
                includeDownloadIconInImageView(collection, item, imageView, sp)

                if (textLine.style != null) {
                    val style = textLine.style!!
                    if (useDebugView) {
                        imageView.background = debugDrawable(toColor(style.backgroundColor, Color.TRANSPARENT), Color.RED)
                    } else {
                        imageView.background = TWXBorderDrawable(
                            toColor(style.backgroundColor, Color.TRANSPARENT),
                            toColor(style.borderColor, Color.BLACK),
                            toPx(style.borderWidth).toFloat(),
                            style.isHasLeftBorder,
                            style.isHasRightBorder,
                            style.isHasTopBorder,
                            style.isHasBottomBorder
                        )
                    }
                    // The color filter tints the bitmap with the line's text color so the icon
                    // matches the text.
                    imageView.setColorFilter(toColor(style.textColor, Color.BLACK))

                    when (style.textAlignment) {
                        "center" -> {
                            params.gravity = Gravity.CENTER_HORIZONTAL  // Align center horizontally
                        }

                        "justify" -> {
                            params.gravity = Gravity.START // Justify does not apply to an icon, START is used instead
                        }

                        "left" -> {
                            params.gravity = Gravity.START
                        }

                        "right" -> {
                            params.gravity = Gravity.END
                        }

                        else -> {
                            params.gravity = Gravity.START // Default to START
                        }
                    }

                } else {
                    imageView.setBackgroundColor(Color.TRANSPARENT)
                    imageView.textAlignment = View.TEXT_ALIGNMENT_INHERIT
                    imageView.setColorFilter(Color.GRAY)
                }

                if (textLine.layout != null) {
                    val layout = textLine.layout!!
                    setPadding(imageView, layout.padding)
                    var hasLeft = false
                    var hasRight = false
                    var hasBottom = false
                    var hasTop = false
                    if (layout.margins != null) {
                        val margins = layout.margins
                        // Unlike the text path, this path ignores NaN margins as well as null
                        // ones, so a NaN margin neither sets a margin nor counts as a side.
                        if (margins!!.left != null && !margins.left!!.isNaN()) {
                            params.leftMargin = toPx(margins.left)
                            hasLeft = true
                        }
                        if (margins.right != null && !margins.right!!.isNaN()) {
                            params.rightMargin = toPx(margins.right)
                            hasRight = true
                        }
                        if (margins.bottom != null && !margins.bottom!!.isNaN()) {
                            params.bottomMargin = toPx(margins.bottom)
                            hasBottom = true
                        }
                        if (margins.top != null && !margins.top!!.isNaN()) {
                            params.topMargin = toPx(margins.top)
                            hasTop = true
                        }
                    }
                    // When the line has a layout, this replaces the gravity chosen from
                    // textAlignment above. Margins on both sides center the icon and stretch it to
                    // full width. A right margin alone pushes it to the end, and otherwise it
                    // starts at the left. centerHorizontally centers it and keeps wrap width.
                    if (!layout.centerHorizontally) {
                        if (hasRight && hasLeft) {
                            params.gravity = Gravity.CENTER_HORIZONTAL   // Align center horizontally
                        } else if (hasRight) {
                            params.gravity = Gravity.END  // Align end horizontally
                        } else {
                            params.gravity = Gravity.START  // Align start horizontally (default)
                        }
                    } else {
                        params.gravity = Gravity.CENTER_HORIZONTAL   // Align center horizontally
                    }
                    if (hasLeft && hasRight && !layout.centerHorizontally) {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    // The same section decision as in onBindTextView. It shares the per-layer
                    // flags and prevHadBottom with the text path, so icons and text of one layer
                    // update a single placement state.
                    if (!layout.centerVertically) {
                        if (textLayerHadCenter && rowIndex <= lastCenterIndex) {
                            recycleImageViewIfNeeded(imageView, centerLayout)
                            textLayerHadCenter = true
                        } else if (textLayerHasCenter) {
                            if (!textLayerHadCenter) {
                                if (hasBottom && !hasTop && !prevHadBottom || textLayerHadCenterTop) {
                                    recycleImageViewIfNeeded(imageView, centerTopLayout)
                                    textLayerHadCenterTop = true
                                } else {
                                    recycleImageViewIfNeeded(imageView, topLayout)
                                    textLayerHadTop = true
                                }
                            } else if (hasBottom && !hasTop && !prevHadBottom || textLayerHadBottom) {
                                recycleImageViewIfNeeded(imageView, bottomLayout)
                                textLayerHadBottom = true
                            } else {
                                recycleImageViewIfNeeded(imageView, centerBottomLayout)
                                textLayerHadCenterBottom = true
                            }
                        } else {
                            if (hasBottom && !hasTop && !prevHadBottom || textLayerHadBottom) {
                                recycleImageViewIfNeeded(imageView, bottomLayout)
                                textLayerHadBottom = true
                            } else {
                                textLayerHadTop = true
                                recycleImageViewIfNeeded(imageView, topLayout)
                            }
                        }
                    } else {
                        recycleImageViewIfNeeded(imageView, centerLayout)
                        textLayerHadCenter = true
                    }
                    // Saved for the next line's bottom-margin test.
                    prevHadBottom = hasBottom
                } else {
                    setPadding(imageView, null)
                }
                imageView.layoutParams = params
                iconIndex++
            } else {
                // Non-icon lines still report vertical centering, so the placement state stays
                // consistent whichever path handles a line.
                if (textLine.layout != null) {
                    val layout = textLine.layout!!
                    if (layout.centerVertically) {
                        textLayerHadCenter = true
                    }
                }
            }

        return imageView
    }


    /**
     * Binds one image layer into parentLayout using the next pooled ImageView. A layer without an
     * image key binds nothing and returns null. Otherwise it builds the link and returns early
     * when the view already carries the same link. Unless isNested (style unchanged), it applies
     * background, padding and constraints. It then attaches the view and starts the Picasso load
     * after the current pass.
     */
    @SuppressLint("ResourceAsColor")
    private fun onBindImageView(
        isNested: Boolean,
        twxImageLayer: TWXImageLayer,
        parentLayout: ConstraintLayout,
        collection: TWXCollection?,
        item: TWXContentItem?,
        twxConstraintSet: ConstraintSet,
        useDebugView: Boolean
    ): ImageView? {
        var containerLayout: ConstraintLayout? = null
        if (twxImageLayer.image != null) {
            val imageView: ImageView
            if (imageIndex < imageViews.size) {
                imageView = imageViews[imageIndex]
            } else {
                imageView = ImageView(context).apply { id = View.generateViewId() }
                imageViews.add(imageView)
            }

            val picasso = Picasso.get()
            // Cancels any load still pending for a reused view, so a late result from the previous
            // item cannot land in it.
            picasso.cancelRequest(imageView)
            item!!
            val link: String?
            if (item.hasImage(twxImageLayer.image) && project != null) {
                link = item.getImage(
                    twxImageLayer.image,
                    !project.offlineMode,
                    imageView.width,
                    imageView.height,
                    collection != null && collection.isFree == false && collection.previewCollectionId != null
                )
                // Normalizes the link for comparison by dropping the query string but keeping the
                // v parameter. Example: "img/a.jpg?w=300&v=7" becomes "img/a.jpg?v=7", and without
                // v it becomes "img/a.jpg", so size parameters alone do not count as a new image.
                val signature = Uri.parse(link).getQueryParameter("v")
                val processedLink = if (signature != null) link?.run {
                    substring(
                        0,
                        indexOf("?")
                    ) + "?v=" + signature
                } else link?.run { substring(0, indexOf("?")) }
                // Same normalized link as before: the view keeps its image, the counter is not
                // advanced, and cleanup leaves the image pool alone. resetImageViews has already
                // cleared the tags of ImageViews that are direct children of the root.
                if (imageView.tag != null && imageView.tag.toString().equals(processedLink, ignoreCase = true)) {
                    shouldCleanImageViews = false
                    return null
                }
                shouldCleanImageViews = true
                imageView.tag = processedLink
            } else {
                link = null
            }
            if (!isNested) {
                if (useDebugView) {
                    imageView.background =
                        debugDrawable(toColor(twxImageLayer.backgroundColor, Color.TRANSPARENT),
                            Color.BLUE
                        )
                } else {
                    imageView.setBackgroundColor(
                        toColor(
                            twxImageLayer.backgroundColor,
                            Color.TRANSPARENT
                        )
                    )
                }

                // The content description combines the content type and title, and is set only
                // when a title exists.
                if (item.title != null) {
                    imageView.contentDescription = item.contentType + " " + item.title
                }

                setPadding(imageView, twxImageLayer.padding)
                layoutLayer(twxImageLayer, imageView.id, twxConstraintSet)
            }

            // The view is detached from a previous ConstraintLayout parent before it is added,
            // because a view can have only one parent.
            val imageParent: ViewGroup? = imageView.parent as? ViewGroup
            (imageParent as? ConstraintLayout)?.let { containerLayout = it }
            containerLayout?.let { it.removeView(imageView) }
            parentLayout.addView(imageView)
            // Posted so the load runs after the current bind, and setImageStyleConstant reads
            // parentLayout's measured size at that point. The drawable is cleared first so the old
            // image does not show while loading. addNoPlaceHolder is true outside reviewer mode.
            imageView.post {
                imageView.setImageDrawable(null)
                setImageStyleConstant(link, parentLayout, twxImageLayer, imageView, !TWXReaderSettings.isReviewerMode)
            }
            imageIndex++
            return imageView
        }

        return null
    }

    /**
     * Binds one line layer as a plain View with a border drawable, added to mainContainer, and
     * only when lineWidth is positive. Otherwise it returns null without using a pool slot. With
     * isNested (style unchanged), the view is only re-attached and keeps its earlier background
     * and constraints.
     */
    @SuppressLint("ResourceAsColor")
    private fun onBindLineView(
        isNested: Boolean,
        twxLineLayer: TWXLineLayer,
        mainContainer: ConstraintLayout,
        twxConstraintSet: ConstraintSet
    ): View? {
        var lineView: View? = null
        if (twxLineLayer.lineWidth>0){
            if (lineIndex < lineViews.size) {
                lineView = lineViews[lineIndex]
            } else {
                lineView =  View(context).apply { id = View.generateViewId() }
                lineViews.add(lineView)
            }
            // Detaching and then adding puts the line after the images and containers already
            // added this bind, so it draws above them.
            lineView.apply {
                if (this.parent != null) {
                    val parent: ViewGroup = this.parent as ViewGroup
                    parent.removeView(this)
                }
            }
            mainContainer.addView(lineView)
            if (!isNested) {
                if (twxLineLayer.linePosition!=null){
                    // Only the side named by linePosition draws. An unknown value draws no side,
                    // and so does the null case below.
                    lineView.background = TWXBorderDrawable(Color.TRANSPARENT,
                        toColor(twxLineLayer.lineColor, Color.BLACK),
                        toPx(twxLineLayer.lineWidth).toFloat(),
                        twxLineLayer.linePosition == "left",
                        twxLineLayer.linePosition == "right",
                        twxLineLayer.linePosition == "top",
                        twxLineLayer.linePosition == "bottom"
                    )
                }else{
                    lineView.background = TWXBorderDrawable(Color.TRANSPARENT,
                        toColor(twxLineLayer.lineColor, Color.BLACK),
                        toPx(twxLineLayer.lineWidth).toFloat(),
                        false,false,false,false
                    )
                }


                // The layer's padding becomes constraint margins rather than view padding, so it
                // shrinks the line's extent inside the parent. Sides 6, 7, 4 and 3 are START, END,
                // BOTTOM and TOP.
                if (twxLineLayer.padding != null) {
                    val padding = twxLineLayer.padding!!

                    if (padding.left!=null) {
                        twxConstraintSet.setMargin(lineView.id, 6,toPx(padding.left))
                    }
                    if (padding.right!=null) {
                        twxConstraintSet.setMargin(lineView.id, 7,toPx(padding.right))
                    }
                    if (padding.bottom!=null) {
                        twxConstraintSet.setMargin(lineView.id, 4,toPx(padding.bottom))
                    }

                    if (padding.top!=null) {
                        twxConstraintSet.setMargin(lineView.id, 3,toPx(padding.top))
                    }
                }

                // Sizing uses the layer's position field, not linePosition.
                layoutLayer(twxLineLayer, lineView.id, twxConstraintSet)
            }
            lineIndex++
        }

        return lineView
    }

    /**
     * Binds each image layer straight into the root view, in list order. A null list binds
     * nothing. isNested here is the style-equality flag.
     */
    private fun onBindTWXImageLayers(
        imageLayers: List<TWXImageLayer>?,
        isNested: Boolean,
        collection: TWXCollection?,
        item: TWXContentItem?,
        twxConstraintSet: ConstraintSet,
        useDebugView: Boolean
    ) {
        if (imageLayers != null) {
            for (twxImageLayer in imageLayers){
                onBindImageView(
                isNested,
                twxImageLayer,
                baseView!!, collection, item, twxConstraintSet,
                useDebugView
            ) }

        }
    }

    /**
     * Binds one text line into the next pooled TWXTextView. It remaps the template text, applies
     * the style (transform, colors, border, font, alignment, spacing), then the layout (padding,
     * margins, gravity, section, line limit). It appends a download icon span when the text
     * contained the placeholder. A line whose remapped text is exactly the placeholder gets no
     * TextView and returns null. Style comes before layout because setPadding reads the new
     * background's border widths.
     */
    private fun onBindTextView(
        collection: TWXCollection?,
        textLine: TWXTextLine,
        templateMap: Map<String, String>?,
        customFonts: List<TWXCustomFont>?,
        rowIndex: Int,
        useDebugView: Boolean
    ): TextView? {
        var text = TWXString.remapString(textLine.text, templateMap)
        var textView: TWXTextView? = null
        val params = LinearLayout.LayoutParams(-2, -2)
        var hasDownloadIcon = false
        if (!text.equals(iconDownloadStatus, ignoreCase = true)) {
            // Text that contains the token among other words loses it here and gets the icon back
            // as an inline span at the end.
            if (text.contains(iconDownloadStatus, true)) {
                hasDownloadIcon = true
                text = text.replace(iconDownloadStatus, "")
            }
            if (textIndex < textViews.size) {
                textView = textViews[textIndex]
            } else {
                textView = TWXTextView(context)
                textView.id = View.generateViewId()
                textViews.add(textView)
            }
            if (textLine.style!=null){
                val style = textLine.style!!
                // Case conversion follows the device's default locale. Unknown transform values
                // leave the text as it is.
                when(style.textTransform){
                    "uppercase"->{
                        text = text.uppercase(Locale.getDefault())
                    }
                    "lowercase"->{
                        text = text.lowercase(Locale.getDefault())
                    }
                    "titlecase"->{
                        text = TWXString.toTitleCase(text)
                    }
                }
            }
            // Blank text becomes an invisible single space, so the view still takes one line of
            // height instead of collapsing. A line that will carry the icon stays visible even
            // when its text is blank.
            if (text!!.trim { it <= ' ' }.isEmpty() && !hasDownloadIcon){
                textView.visibility = View.INVISIBLE
                textView.text = " "
            }else{
                textView.visibility = View.VISIBLE
                textView.text = text
            }
            // Top gravity keeps the text at the top of views that are stretched to full width or
            // are taller than their text.
            textView.gravity = Gravity.TOP
            if (textLine.style != null) {
                val style = textLine.style!!
                if (useDebugView) {
                    textView.background = debugDrawable(toColor(style.backgroundColor, Color.TRANSPARENT), Color.RED)
                } else {
                    textView.background = TWXBorderDrawable(
                        toColor(style.backgroundColor, Color.TRANSPARENT),
                        toColor(style.borderColor, Color.BLACK),
                        toPx(style.borderWidth).toFloat(),
                        style.isHasLeftBorder,
                        style.isHasRightBorder,
                        style.isHasTopBorder,
                        style.isHasBottomBorder
                    )
                }
                textView.setTextColor(toColor(style.textColor, Color.BLACK))
                if (style.font != null) {
                    // The font size is reduced by 2 before SP conversion and set in raw pixels.
                    // Example: size 16 becomes 14 sp, which is 28 px at a scaled density of 2.0.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx((style.font!!.size - 2).toFloat()).toFloat())
                    val fontId = style.font!!.id
                    val customFont = getCustomFont(fontId, customFonts)
                    if (customFont != null) {
                        textView.typeface = customFont.getTypeface(context)
                    } else {
                        // Without a matching custom font, the font id picks a system family and
                        // style through case-sensitive substring checks. Example: id
                        // "x-bold-italic" gives BOLD_ITALIC in sans-serif-bold. An id containing
                        // none of the words gives plain sans-serif.
                        val attributes = style.font!!.id!!
                        val styles =
                            (if (attributes.contains("italic",
                                    false
                                ) && attributes.contains("bold",false)
                            ) Typeface.BOLD_ITALIC else if (attributes.contains("italic",false)) Typeface.ITALIC else if (attributes.contains("bold",false)) Typeface.BOLD else Typeface.NORMAL)
                        val typeface: Typeface
                        val attributes2 = style.font!!.id!!
                        typeface =
                            if (attributes2.contains("thin", ignoreCase = false)) Typeface.create("sans-serif-thin", styles) else if (attributes2.contains("light", ignoreCase = false)) Typeface.create("sans-serif-light", styles) else if (attributes2.contains("medium", ignoreCase = false)) Typeface.create("sans-serif-medium", styles) else if (attributes2.contains("bold", ignoreCase = false)) Typeface.create("sans-serif-bold", styles) else if (attributes2.contains("black", ignoreCase = false)) Typeface.create("sans-serif-black", styles) else Typeface.create("sans-serif", styles)
                        textView.typeface = typeface
                    }
                } else {
                    textView.typeface = Typeface.DEFAULT
                }
                // Unknown values and "left" both align to the text start, and "right" aligns to
                // the end.
                when (style.textAlignment) {
                    "center"-> {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    }
                    "justify"-> {
                        textView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                        // Enable justification in API level 29 (Android 10) and higher
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            textView.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
                        }
                    }
                    "left" -> {
                        textView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    }
                    "right" -> {
                        textView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                    }

                    else -> {
                        textView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START // Default alignment
                    }
                }

                // The spacing is a pure multiplier with no extra pixels added.
                textView.setLineSpacing(0f,style.lineHeightMultiple.toFloat())
            } else {
                // Without a style, every visual property is reset, because the pooled view may
                // still carry another line's style.
                textView.setBackgroundColor(Color.TRANSPARENT)
                textView.setTextColor(Color.BLACK)
                textView.textAlignment = View.TEXT_ALIGNMENT_INHERIT
                textView.setLineSpacing(0f,1f)
                textView.typeface = Typeface.DEFAULT
            }

            if (textLine.layout != null) {
                val layout = textLine.layout!!
                setPadding(textView, layout.padding)
                var hasLeft = false
                var hasRight = false
                var hasBottom = false
                var hasTop = false
                if (layout.margins != null) {
                    val margins = layout.margins!!
                    // Any non-null margin counts as a side, even zero, so a zero left margin with
                    // a zero right margin still stretches the view to full width.
                    if (margins.left!=null){
                        params.leftMargin = toPx(margins.left)
                        hasLeft = true
                    }
                    if (margins.right!=null){
                        params.rightMargin = toPx(margins.right)
                        hasRight = true
                    }
                    if (margins.bottom!=null){
                        params.bottomMargin = toPx(margins.bottom)
                        hasBottom = true
                    }
                    if (margins.top!=null){
                        params.topMargin = toPx(margins.top)
                        hasTop = true
                    }
                }
                // Horizontal placement within the section. Margins on both sides center and
                // stretch the view, and a right margin alone aligns it to the end; otherwise it
                // starts. centerHorizontally centers it and keeps wrap width.
                if (!layout.centerHorizontally) {
                    if (hasRight && hasLeft) {
                        params.gravity = Gravity.CENTER_HORIZONTAL   // Align center horizontally
                    } else if (hasRight) {
                        params.gravity = Gravity.END  // Align end horizontally
                    } else {
                        params.gravity = Gravity.START  // Align start horizontally (default)
                    }
                } else {
                    params.gravity = Gravity.CENTER_HORIZONTAL   // Align center horizontally
                }
                if (hasLeft && hasRight && !layout.centerHorizontally){
                    params.width=ViewGroup.LayoutParams.MATCH_PARENT
                }else{
                    params.width=ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // For Vertical alignment
                if (!layout.centerVertically) {
                    if (textLayerHadCenter && rowIndex <= lastCenterIndex) {
                        recycleTextViewIfNeeded(textView, centerLayout)
                        textLayerHadCenter = true
                    } else if (textLayerHasCenter) {
                        if (!textLayerHadCenter) {
                            if (hasBottom &&!hasTop && !prevHadBottom || textLayerHadCenterTop) {
                                recycleTextViewIfNeeded(textView, centerTopLayout)
                                textLayerHadCenterTop = true
                            } else {
                                recycleTextViewIfNeeded(textView, topLayout)
                                textLayerHadTop = true
                            }
                        } else if ((hasBottom &&!hasTop && !prevHadBottom || textLayerHadBottom)) {
                            recycleTextViewIfNeeded(textView, bottomLayout)
                            textLayerHadBottom = true
                        } else {
                            recycleTextViewIfNeeded(textView, centerBottomLayout)
                            textLayerHadCenterBottom = true
                        }
                    } else {
                        if (hasBottom &&!hasTop && !prevHadBottom || textLayerHadBottom) {
                            recycleTextViewIfNeeded(textView, bottomLayout)
                            textLayerHadBottom = true
                        } else {
                            textLayerHadTop = true
                            recycleTextViewIfNeeded(textView, topLayout)
                        }
                    }
                } else {
                    recycleTextViewIfNeeded(textView, centerLayout)
                    textLayerHadCenter = true
                }
                // numberOfLines 0 means no limit. A line without a layout has no limit either.
                if (layout.numberOfLines==0) {
                    textView.maxLines=Int.MAX_VALUE
                } else {
                    textView.maxLines = layout.numberOfLines
                }
                prevHadBottom = hasBottom
            } else {
                setPadding(textView, null)
                textView.maxLines=Int.MAX_VALUE
            }
            // Removes the font's extra top and bottom padding. Text past maxLines is cut with a
            // trailing ellipsis.
            textView.setIncludeFontPadding(false)
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.layoutParams = params
            textIndex++
        } else {
            if (textLine.layout != null) {
                val layout = textLine.layout!!
                if (layout.centerVertically) {
                    textLayerHadCenter = true
                }
            }
        }

        // The icon span is added after all other text settings. textView is non-null here because
        // the token-only case never sets hasDownloadIcon.
        if (hasDownloadIcon) {
            includeDownloadIconInTextView(collection, textView!!, textLine)
        }
        return textView
    }


    /**
     * Moves the view from whatever parent it has into the given section, where it ends up as the
     * last child. The section must be non-null.
     */
    private fun recycleImageViewIfNeeded(imageView: ImageView, parent: ViewGroup?) {
        if (imageView.parent != null) {
            val parent1 = imageView.parent as ViewGroup
            parent1.removeView(imageView)
            parent!!.addView(imageView)
        } else {
            parent!!.addView(imageView)
        }
    }

    /**
     * Same move as recycleImageViewIfNeeded, but for text views. The section must be non-null.
     */
    private fun recycleTextViewIfNeeded(textView: TextView, parent: ViewGroup?) {
        if (textView.parent != null) {
            val parent1 = textView.parent as ViewGroup
            parent1.removeView(textView)
            parent!!.addView(textView)
        } else {
            parent!!.addView(textView)
        }
    }

    /**
     * Clears the drawable, tag and content description of ImageViews that are direct children of
     * the layout, which is where image-layer views live. Icon views sit inside container sections
     * and keep their tags, which lets their bitmaps be reused.
     */
    private fun resetImageViews(parentLayout: ConstraintLayout) {
        for (child in parentLayout.children){
            if(child is ImageView){
                val imageView = child
                imageView.setImageDrawable(null)
                imageView.tag = null
                imageView.contentDescription = null
            }
        }
    }

    /**
     * Loads finalLink into imageView with Picasso, sized to parentLayout minus the image view's
     * padding. With addNoPlaceHolder, the request may only be served from cache
     * (NetworkPolicy.OFFLINE). Without it, both memory and disk caches are skipped and the image
     * comes from the network. A null or empty link does nothing, and exceptions thrown while the
     * request is built are logged.
     */
    private fun setImageStyleConstant(finalLink: String?, parentLayout: ConstraintLayout, twxImageLayer: TWXImageLayer, imageView: ImageView?, addNoPlaceHolder: Boolean) {
        if (finalLink == null || finalLink.isEmpty()) return
        try {
            val picasso: RequestCreator
            if (addNoPlaceHolder) {
                picasso = Picasso.get().load(finalLink)
                picasso.networkPolicy(NetworkPolicy.OFFLINE)
            } else {
                picasso = Picasso.get().load(finalLink)
                picasso.memoryPolicy(MemoryPolicy.NO_CACHE)
                picasso.networkPolicy(NetworkPolicy.NO_CACHE)
            }
            // Example: a 400 by 300 parent and 8 px of padding on each side of the view give a 384
            // by 284 request.
            val realWidth = parentLayout.width - imageView!!.paddingLeft - imageView.paddingRight
            val realHeight = parentLayout.height - imageView.paddingTop - imageView.paddingBottom

            // Every mode except scaleAspectFill decodes to fit within the real size and differs
            // only in the view's scale type. scaleAspectFill uses fit(), which sizes the request
            // from the view itself.
            when (twxImageLayer.contentMode) {
                "scaleToFill" -> {
                    picasso.centerInside()
                    picasso.resize(realWidth, realHeight)
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                }

                "scaleAspectFill" -> {
                    // center crop on the request
                    picasso.centerCrop()
                    picasso.fit()
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                }

                "scaleAspectFit" -> {
                    picasso.centerInside()
                    picasso.resize(realWidth, realHeight)
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                }

                "center" -> {
                    picasso.centerInside()
                    picasso.resize(realWidth, realHeight)
                    imageView.scaleType = ImageView.ScaleType.CENTER
                }

                else -> {
                    picasso.centerInside()
                    picasso.resize(realWidth, realHeight)
                    imageView.scaleType = ImageView.ScaleType.CENTER
                }
            }
            if (realWidth > 0 && realHeight > 0) {
                picasso.into(imageView, object : Callback {
                    override fun onSuccess() {
                    }

                    // A failed first load is retried once with addNoPlaceHolder false, which uses
                    // flag value 1 and sets bit 1 of f.
                    override fun onError(e: Exception) {
                        if (addNoPlaceHolder) setImageStyleConstant(finalLink, parentLayout, twxImageLayer, imageView, false)
                    }
                })
            } else {
                picasso.into(imageView, object : Callback {
                    override fun onSuccess() {
                    }

                    override fun onError(e: Exception) {
                        if (addNoPlaceHolder) setImageStyleConstant(finalLink, parentLayout, twxImageLayer, imageView, false)
                    }
                })
            }

        } catch (e: java.lang.Exception) {
            TWXLogger.error(e)
        }
    }

    /**
     * Sets the view's padding to the style insets plus the widths of an outer TWXBorderDrawable
     * background, converted with toPx, so content sits inside the drawn border. Example: a left
     * border of 2 and a left inset of 8 give toPx(10.0) on the left. Null insets leave only the
     * border part. The view must be non-null.
     */
    private fun setPadding(view: View?, padding: TWXInsets?) {
        var paddingLeft = 0.0
        var paddingTop = 0.0
        var paddingRight = 0.0
        var paddingBottom = 0.0
        //add border paddings
        if (view!!.background is TWXBorderDrawable) {
            val twxBorderDrawable = view.background as? TWXBorderDrawable
            if (!twxBorderDrawable!!.isInnerBorder) {
                paddingLeft = twxBorderDrawable.leftBorderWidth.toDouble()
                paddingTop = twxBorderDrawable.topBorderWidth.toDouble()
                paddingRight = twxBorderDrawable.rightBorderWidth.toDouble()
                paddingBottom = twxBorderDrawable.bottomBorderWidth.toDouble()
            }
        }
        if (padding != null) {
            if (padding.left!=null) {
                paddingLeft+= padding.left!!
            }
            if (padding.right!=null) {
                paddingRight+= padding.right!!
            }
            if (padding.top!=null) {
                paddingTop+= padding.top!!
            }
            if (padding.bottom!=null) {
                paddingBottom+= padding.bottom!!
            }
        }
        view.setPadding(toPx(paddingLeft), toPx(paddingTop), toPx(paddingRight), toPx(paddingBottom))
    }

    /**
     * Scales the value by screen density (DIP unit, without the user's font scale) and truncates
     * it to whole pixels.
     */
    private fun spToDp(sp: Float): Int {
        val px= TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, sp, context.resources.displayMetrics
        )
        return px.toInt()
    }
    /**
     * Trims each pool to what the current bind used. Surplus views are detached and dropped,
     * except containers, which are only detached. It must run after all layers are bound, because
     * it relies on the index counters. The icon and image pools are skipped while their flag is
     * false.
     */
    fun cleanup() {
        if (shouldCleanIconViews) {
            cleanUpView(iconViews, iconIndex, true)
        }
        if (shouldCleanImageViews) {
            cleanUpView(imageViews, imageIndex, true)
        }
        cleanUpView(lineViews, lineIndex, true)
        cleanUpView(textViews, textIndex, true)
        cleanUpView(constriantLayouts, constraintIndex, false) // Keep constraint layouts
    }

    /**
     * Rasterizes the vector at its intrinsic size into an ARGB_8888 bitmap. Open, so a subclass
     * may override it.
     */
    @Suppress("DEPRECATION")
    open fun getBitmap(vectorDrawable: VectorDrawable): Bitmap {
        val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return bitmap
    }

    /**
     * Entry point for each item. Sets the root's click handlers and background and compares the
     * style with the previous one. Binds all layers through onBindPost into a fresh ConstraintSet,
     * and applies that set to the root only when the style changed. item must be non-null, because
     * its textLibrary supplies the template values for text lines.
     */
    fun onBind(
        collection: TWXCollection?,
        item: TWXContentItem?,
        twxItemStyle: TWXItemStyle,
        customFonts: List<TWXCustomFont>?,
        useDebugView: Boolean
    ) {
        // A click reports the item. A long click reports it only when it is non-null, and always
        // consumes the event.
        baseView!!.setOnClickListener {
            listener?.onContentItemClicked(item!!)
        }
        baseView!!.setOnLongClickListener {
            if (item != null) {
                listener?.onContentItemLongClicked(item)
            }
            true
        }
        baseView!!.setBackgroundColor(toColor(twxItemStyle.backgroundColor, Color.TRANSPARENT))
        val twxConstraintSet = ConstraintSet()
        // Uses TWXItemStyle's own equality. When true, layers are bound with their style-equality
        // flag set, so no constraints are written and applying the empty set is skipped.
        val isStyleEqual = twxItemStyle == previousStyle
        val textLayers = twxItemStyle.textLayers
        val imageLayers = twxItemStyle.imageLayers
        val lineLayers = twxItemStyle.lineLayers
        val bottomTextLayers = twxItemStyle.statusLayers
        onBindPost(collection, item, twxItemStyle, twxConstraintSet, isStyleEqual, textLayers, imageLayers, lineLayers, bottomTextLayers,item!!.textLibrary,  customFonts,  useDebugView)
        if (!isStyleEqual) {
            // Applies the connections and sizes that layoutLayer wrote for images, containers and
            // lines during this bind.
            twxConstraintSet.applyTo(baseView)
        }
        // Stored after binding so the next bind can compare against it.
        previousStyle = twxItemStyle
    }

    /**
     * Binds all layers in a fixed order: images, text layers, line layers, then status layers
     * through the same text path. Status layers continue the container and text counters, so they
     * get containers of their own. Each kind is re-added to the root as it is bound, so later
     * kinds draw over earlier ones. reset must come first and cleanup last. Open for subclasses.
     */
    open fun onBindPost(
        collection: TWXCollection?,
        item: TWXContentItem?,
        twxItemStyle: TWXItemStyle?,
        twxConstraintSet: ConstraintSet,
        isStyleEqual: Boolean,
        textLayers: List<TWXTextLayer>?,
        imageLayers: List<TWXImageLayer>?,
        lineLayers: List<TWXLineLayer>?,
        bottomTextLayers: List<TWXTextLayer>?,
        templateMap: Map<String, String>?,
        customFonts: List<TWXCustomFont>?,
        useDebugView: Boolean
    ) {
        reset()

        // Clears image tags before images are bound, so onBindImageView's same-link check can
        // match only views that are not direct children of the root.
        resetImageViews(baseView!!)
        onBindTWXImageLayers(
            imageLayers,
            isStyleEqual,
            collection,
            item,
            twxConstraintSet,
            useDebugView
        )
        onBindTWXTextLayers(
            collection,
            item,
            textLayers,
            customFonts,
            isStyleEqual,
            templateMap,
            twxConstraintSet,
            useDebugView
        )
        // Lines come after the text containers, so they draw above them.
        onBindTWXLineLayers(lineLayers, twxConstraintSet, isStyleEqual)
        // Status layers
        onBindTWXTextLayers(
            collection,
            item,
            bottomTextLayers,
            customFonts,
            isStyleEqual,
            templateMap,
            twxConstraintSet,
            useDebugView
        )
        cleanup()
    }

    /**
     * The list holds line layers, which are bound into the root in list order. isNested is the
     * style-equality flag.
     */
    fun onBindTWXLineLayers(
        bottomTextLayers: List<TWXLineLayer>?,
        twxConstraintSet: ConstraintSet,
        isNested: Boolean
    ) {
        if (bottomTextLayers!=null){
            for (twxBottomTextLayer in bottomTextLayers) {
                onBindLineView(isNested, twxBottomTextLayer, baseView!!, twxConstraintSet)
            }
        }

    }

    /**
     * For each text layer, binds its container, resets the per-layer placement flags and pre-scans
     * the lines for vertical centering. It then binds each line's text and icon, applies one of
     * the three supplied ConstraintSets to the container, and hides the sections no line used. A
     * layer without text lines keeps its container but skips the rest.
     */
    fun onBindTWXTextLayers(
        collection: TWXCollection?,
        item: TWXContentItem?,
        textLayers: List<TWXTextLayer>?,
        customFonts: List<TWXCustomFont>?,
        isNested: Boolean,
        templateMap: Map<String, String>?,
        twxConstraintSet: ConstraintSet,
        useDebugView: Boolean,
    ) {
        if (textLayers!=null){
            for (textLayer in textLayers) {
                val containerLayout = onBindContainer(
                    isNested,
                    textLayer,
                    twxConstraintSet,
                    useDebugView
                )

                // The flags are per layer. Without this reset, a section used in one layer would
                // attract the lines of the next.
                textLayerHasCenter = false
                textLayerHadTop = false
                textLayerHadCenterTop = false
                textLayerHadCenter = false
                textLayerHadCenterBottom = false
                textLayerHadBottom = false
                lastCenterIndex = 0
                prevHadBottom = false

                if (textLayer.textLines!=null){
                    for (i in textLayer.textLines!!.indices) {
                        if (textLayer.textLines!![i].layout!=null){
                            if (textLayer.textLines!![i].layout!!.centerVertically) {
                                textLayerHasCenter = true
                                lastCenterIndex = i
                            }
                        }
                    }

                    for (i in textLayer.textLines!!.indices) {
                        //Bind Text Views
                        val textLine = textLayer.textLines!![i]
                        // Text is bound before the icon, so both see the placement flags as
                        // updated for all earlier lines.
                        onBindTextView(collection, textLine, templateMap, customFonts, i, useDebugView)
                        //Bind dl icon Views
                        onBindIconView(collection, item, textLine, templateMap, i, useDebugView)
                    }

                    // The choice follows the sections actually used, not the pre-scan.
                    if (textLayerHadCenter) {
                        centerSet.applyTo(containerLayout)
                    } else if (textLayerHadCenterBottom ||textLayerHadCenterTop) {
                        centerButCenterInvisible.applyTo(containerLayout)
                    } else {
                        noCenterSet.applyTo(containerLayout)
                    }

                    // Unused sections become GONE so they take no space in the container.
                    if (!textLayerHadCenterTop) {
                        centerTopLayout!!.visibility = View.GONE
                    }
                    if (!textLayerHadCenterBottom) {
                        centerBottomLayout!!.visibility = View.GONE
                    }
                    if (!textLayerHadBottom) {
                        bottomLayout!!.visibility = View.GONE
                    }
                    if (!textLayerHadTop) {
                        topLayout!!.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Always reports that nothing was released.
     */
    fun onUnbind(): Boolean {
        return false
    }


    /**
     * Restarts the pool counters and placement flags for a new bind. previousStyle and the cleanup
     * flags are kept.
     */
    fun reset() {
        textIndex = 0
        imageIndex = 0
        iconIndex = 0
        lineIndex = 0
        constraintIndex = 0
        textLayerHasCenter = false
        textLayerHadTop = false
        textLayerHadCenterTop = false
        textLayerHadCenter = false
        textLayerHadCenterBottom = false
        textLayerHadBottom = false
        lastCenterIndex = 0
        prevHadBottom = false
    }

    /**
     * SP includes the user's font scale, and the result is truncated to whole pixels. Example: 14
     * sp at a scaled density of 3.0 gives 42.
     */
    fun spToPx(sp: Float): Int {
        val px= TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
        return px.toInt()
    }
    /**
     * A null color gives defaultColor. Otherwise the hex string and alpha are parsed, with
     * defaultColor as the fallback, and hex must be non-null.
     */
    fun toColor(color: TWXColor?, defaultColor: Int): Int {
        var parsedColor = defaultColor
        if (color != null) {
            parsedColor = TWXColorKit.parseColor(color.hex!!, defaultColor, color.alpha)
        }
        return parsedColor
    }
    /**
     * Null and NaN map to 0. Other values are scaled by TWXPixelKit into whole pixels.
     */
    fun toPx(value: Double?): Int {
        return if (value == null || value.isNaN()) {
            0
        } else {
            TWXPixelKit.scaledPixel(value.toFloat(), context)
        }
    }
}
