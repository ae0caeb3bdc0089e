/*
 * A search field that inflates search_view_layout, hosts it 50dp high with 10-unit scaled margins,
 * and reports every text change to onTextChangedListener. The icon shows a search glyph while the
 * text is empty and a close glyph otherwise. Tapping the icon then either focuses the field and
 * opens the keyboard, or clears the text. Clicks on the container also focus the field. Both click
 * paths cast context to AppCompatActivity, so the view must be created with an activity context.
 */
package com.allalin.articlelibrary.ui.base

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.TWXPixelKit

class TWXSearchView(context: Context) : LinearLayout(context), TextWatcher {
    private val parent: LinearLayout
    private val editText: EditText
    private val icon: ImageView

    var onTextChangedListener: OnTextChangedListener? = null

    init {
        // Inflated without a root, so its size comes only from the LayoutParams passed to addView
        // at the end of init.
        parent = View.inflate(context, R.layout.search_view_layout, null) as LinearLayout

        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics
            ).toInt()
        )

        TWXPixelKit.setScaledMargins(layoutParams, 10f, 10f, 10f, 10f, context)

        icon = parent.findViewById<ImageView>(R.id.icon)!!
        icon.setOnClickListener { onClickIcon() }
        editText = parent.findViewById<EditText>(R.id.search_txt)!!
        editText.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        editText.addTextChangedListener(this)

        setOnClickListener { onClickParent() }

        addView(parent, layoutParams)
    }

    private fun onClickIcon() {
        // The icon acts as search when the text is empty and as clear otherwise, matching the
        // glyph set in onTextChanged.
        if (editText.text.isEmpty()) {
            if (editText.requestFocus()) {
                TWXActivityKit.showKeyboard(context as AppCompatActivity)
            }
        } else {
            // Clearing fires onTextChanged, which restores the search glyph and notifies the
            // listener with empty text.
            editText.setText("")
        }
    }

    private fun onClickParent() {
        if (editText.requestFocus()) {
            TWXActivityKit.showKeyboard(context as AppCompatActivity)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isEmpty()) {
            icon.setImageResource(R.drawable.ic_search)
        } else {
            icon.setImageResource(R.drawable.ic_close)
        }
        onTextChangedListener?.onTextChanged(this, s)
    }

    override fun afterTextChanged(s: Editable) {
    }

    /**
     * Tints the inflated inner layout instead of setting this view's own background.
     */
    override fun setBackgroundColor(color: Int) {
        parent.backgroundTintList = TWXColorKit.setButtonColorTint(color, color, color)
    }

    fun setEditText(text: String) {
        editText.setText(text)
        // Places the cursor at the end of the new text.
        editText.setSelection(text.length)
    }

    fun setForegroundColor(color: Int) {
        editText.setTextColor(color)
        icon.imageTintList = TWXColorKit.setButtonColorTint(color, color, color)
    }

    interface OnTextChangedListener {
        fun onTextChanged(view: TWXSearchView, text: CharSequence)
    }
}
