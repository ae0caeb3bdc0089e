/*
 * Shows a full-screen error state: a centred title and description, plus an outlined button that
 * runs a callback when button text is given. The constructors build the view as white text on
 * black, and configureWithCollection then recolours it from a collection style, which it keeps for
 * later. configureWithErrorTopMessage swaps in a top-anchored description label and sets
 * topMessageSet, and configureWithError undoes that swap before filling the centred labels.
 * descriptionLabel therefore points at whichever label is current, and setForegroundTextColor
 * recolours only that one.
 */
package com.allalin.articlelibrary.ui.error

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXBackgroundImageKit
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXFileKit
import com.allalin.articlelibrary.kits.TWXPixelKit
import com.allalin.articlelibrary.kits.TWXTranslationKit
import com.allalin.articlelibrary.ui.base.TWXButton
import com.allalin.articlelibrary.ui.base.TWXLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TWXErrorWithButtonView : RelativeLayout {
    private val titleLabel: TWXLabel
    /**
     * Reassigned to the top-anchored label by configureWithErrorTopMessage and back to the centred
     * one by configureWithError.
     */
    private var descriptionLabel: TWXLabel
    /**
     * Stays null when the view is built with null or empty button text; setButtonVisibility,
     * configureWithError and configureWithErrorTopMessage dereference it with !! and so require a
     * button.
     */
    private var refreshButton: TWXButton? = null
    /**
     * True while the top-anchored label container added by configureWithErrorTopMessage is part of
     * this layout.
     */
    private var topMessageSet: Boolean
    /**
     * Kept so that a label created later by configureWithErrorTopMessage gets the style's text
     * colour.
     */
    private var style: TWXCollectionStyle? = null

    constructor(
        context: Context?,
        title: String?,
        description: String?,
        buttonText: String?,
        onClickListener: TWXCallback?
    ) : super(context) {
        topMessageSet = false
        // Column holding the labels and the optional button, centred as a whole inside this
        // layout.
        val scrollViewAndroid = LinearLayout(context)
        scrollViewAndroid.orientation = LinearLayout.VERTICAL
        scrollViewAndroid.layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        val layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(CENTER_IN_PARENT)
        addView(scrollViewAndroid, layoutParams)

        // The context must be non-null here; the title size 17 becomes 34 on a tablet and 25.5
        // otherwise.
        val fontScale = if (TWXDeviceKit.isTablet(context!!)) {
            2f
        } else {
            1.5f
        }

        titleLabel = TWXLabel(context, title)
        // The id lets configureWithError find this label again with findViewById once a top
        // message label has been removed.
        titleLabel.id = R.id.my_title
        titleLabel.textSize = 17 * fontScale
        titleLabel.gravity = Gravity.CENTER
        TWXPixelKit.setScaledPadding(titleLabel, 0f, 20f, 0f, 10f, context)
        scrollViewAndroid.addView(titleLabel)
        descriptionLabel = TWXLabel(context, description)
        descriptionLabel.id = R.id.my_description
        descriptionLabel.gravity = Gravity.CENTER
        TWXPixelKit.setScaledPadding(descriptionLabel, 0f, 20f, 0f, 20f, context)
        scrollViewAndroid.addView(descriptionLabel)
        setBackgroundColor(Color.BLACK)
        descriptionLabel.setTextColor(Color.WHITE)
        titleLabel.setTextColor(Color.WHITE)

        // Null or empty text means no button is created at all.
        if (!TextUtils.isEmpty(buttonText)) {
            refreshButton = TWXButton(context, buttonText)
            refreshButton?.setTextColor(Color.WHITE)
            refreshButton?.text = buttonText
            refreshButton?.width = LayoutParams.WRAP_CONTENT
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.setStroke(2, Color.WHITE)
            shape.cornerRadius = 10f
            refreshButton?.background = shape
            // The callback is invoked from a coroutine on the main dispatcher
            refreshButton?.setOnClickListener {
                CoroutineScope(Dispatchers.Main).launch {
                    onClickListener?.callback()
                }
            }
            // The RelativeLayout wrapper centres the button within the column's width.
            val layoutButton = RelativeLayout(context)
            val rl = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            rl.addRule(CENTER_IN_PARENT)
            layoutButton.addView(refreshButton, rl)
            scrollViewAndroid.addView(layoutButton)
        }
    }

    /**
     * Resolves the three resource ids through TWXTranslationKit and delegates to the string
     * constructor; the context must be non-null.
     */
    constructor(
        context: Context?,
        titleResource: Int,
        descriptionResource: Int,
        buttonTextResource: Int,
        onClickListener: TWXCallback?
    ) : this(
        context,
        TWXTranslationKit.translate(context!!, titleResource),
        TWXTranslationKit.translate(context, descriptionResource),
        TWXTranslationKit.translate(context, buttonTextResource),
        onClickListener
    )

    /**
     * Baseline look of black text on white with a tint-coloured button text, applied before any
     * style.
     */
    private fun configureWithDefaults() {
        titleLabel.setTextColor(Color.BLACK)
        descriptionLabel.setTextColor(Color.BLACK)
        refreshButton?.setTextColor(TWXReaderSettings.appTintColor())
        setBackgroundColor(Color.WHITE)
    }

    fun configureWithCollection(
        project: TWXProject?,
        style: TWXCollectionStyle?
    ) {
        // Resetting first means a null style yields the default look instead of keeping the
        // constructor's white-on-black.
        configureWithDefaults()
        this.style = style
        if (style != null) {
            titleLabel.setTextColor(TWXColorKit.parseColor(style.textColor))
            descriptionLabel.setTextColor(TWXColorKit.parseColor(style.textColor))
            setBackgroundColor(TWXColorKit.parseColor(style.backgroundColor))

            // The button's outline and text take the style colour only when a project is also
            // given; otherwise the button keeps the tint text colour from the defaults.
            if (refreshButton != null && project != null) {
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.setStroke(2, TWXColorKit.parseColor(style.textColor))
                shape.cornerRadius = 10f
                refreshButton?.background = shape
                refreshButton?.setTextColor(TWXColorKit.parseColor(style.textColor))
            }
            // The image is loaded from the background images directory at screen size and replaces
            // the background colour set above.
            if (style.backgroundImage != null) {
                background = TWXBackgroundImageKit.getDrawableFromPath(
                    (TWXFileKit.backgroundImagesPath(context) + "/" + style.backgroundImage),
                    context,
                    "errorView",
                    TWXDeviceKit.getScreenWidth(context),
                    TWXDeviceKit.getScreenHeight(context)
                )
            }
        }
    }

    fun configureWithError(
        title: String,
        error: String,
        buttonErrorMessage: String
    ) {
        // Once the top message is shown, its label is removed, the flag is cleared and the
        // original centred labels show the error.
        if (topMessageSet) {
            // The parent is the top-anchored RelativeLayout added in configureWithErrorTopMessage.
            // Removing it leaves only the original label with R.id.my_description, which
            // findViewById then returns.
            removeView(descriptionLabel.parent as View)
            descriptionLabel = findViewById<TWXLabel>(R.id.my_description)!!
            topMessageSet = false
            // With the flag cleared, the recursive call takes the else branch exactly once.
            configureWithError(title, error, buttonErrorMessage)
        } else {
            // For each of the three views, an empty string hides it and a non-empty one sets its
            // text and shows it. For example, passing "" as the title hides the title even if it
            // was visible before.
            if (title.isEmpty()) {
                titleLabel.visibility = GONE
            } else {
                titleLabel.text = title
                titleLabel.visibility = VISIBLE
            }
            if (error.isEmpty()) {
                descriptionLabel.visibility = GONE
            } else {
                descriptionLabel.text = error
                descriptionLabel.visibility = VISIBLE
            }
            if (buttonErrorMessage.isEmpty()) {
                refreshButton!!.visibility = GONE
            } else {
                refreshButton!!.text = buttonErrorMessage
                refreshButton!!.visibility = VISIBLE
            }
        }
    }

    fun configureWithErrorTopMessage(error: String) {
        // configureWithError shows these two again when it is given non-empty text for them.
        titleLabel.visibility = GONE
        refreshButton!!.visibility = GONE
        if (error.isEmpty()) {
            descriptionLabel.visibility = GONE
        } else {
            // Later calls only update the text of the top label that already exists.
            if (topMessageSet) {
                descriptionLabel.text = error
                descriptionLabel.visibility = VISIBLE
            } else {
                val layout = RelativeLayout(context)
                layout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                val layoutParams =
                    LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                layoutParams.addRule(ALIGN_PARENT_TOP)
                layoutParams.addRule(CENTER_HORIZONTAL)
                // Places the label a scaled 25 pixels below the top edge, centred horizontally.
                layoutParams.setMargins(0, TWXPixelKit.scaledPixel(25f, context), 0, 0)
                addView(layout, layoutParams)
                descriptionLabel = TWXLabel(context, error)
                descriptionLabel.visibility = VISIBLE
                // Shares the original label's id; configureWithError removes this label before
                // looking that id up.
                descriptionLabel.id = R.id.my_description
                descriptionLabel.gravity = Gravity.CENTER
                // Without a stored style, the label keeps TWXLabel's own default text colour.
                if (style != null) {
                    descriptionLabel.setTextColor(TWXColorKit.parseColor(style!!.textColor))
                }
                layout.addView(descriptionLabel)
                topMessageSet = true
            }
        }
    }

    /**
     * Requires a button, which exists only if non-empty button text was given at construction.
     */
    fun setButtonVisibility(visibility: Int) {
        refreshButton!!.visibility = visibility
    }

    fun setForegroundTextColor(color: Int) {
        // While a top message is shown, only the top label is recoloured and the centred
        // description keeps its colour.
        descriptionLabel.setTextColor(color)
        titleLabel.setTextColor(color)
    }

}
