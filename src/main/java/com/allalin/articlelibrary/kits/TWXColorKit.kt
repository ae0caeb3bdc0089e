/*
 * Turns CSS-style color strings into Android color ints and applies them to views. The String
 * overloads all feed into the first parseColor, which adds a missing '#', maps "#0" to white and
 * falls back to a default on empty or unparsable input. The alpha overloads then replace the alpha
 * channel of the parsed color. The other helpers test lightness, darken a color, make random
 * colors and build button tint lists.
 */
package com.allalin.articlelibrary.kits

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import java.util.Random

internal object TWXColorKit {
    /**
     * For example, "ff0000" becomes "#ff0000" and parses to red, "0" gives white, and null, "" or
     * "xyz" return defaultColor.
     */
    fun parseColor(color: String?, defaultColor: Int = 0): Int {
        if (color.isNullOrEmpty()) {
            return defaultColor
        }
        var parsedColor = color
        if (!color.startsWith("#", false)) {
            parsedColor = "#$color"
        }
        if (parsedColor == "#0"){
            parsedColor = "#FFFFFF"
        }
        return try {
            Color.parseColor(parsedColor)
        } catch (e: Exception) {
            defaultColor
        }
    }

    fun parseColor(color: String, defaultColor: Int, alpha: Double) : Int{
        return parseColor(parseColor(color, defaultColor), alpha)
    }

    fun parseColor(color: String, alpha: Double): Int {
        val defaultColor = 0
        return parseColor(color, defaultColor, alpha)
    }

    /**
     * The existing alpha is discarded, and 255 * alpha is truncated toward zero, so an alpha of
     * 0.5 gives 127.
     */
    fun parseColor(color: Int, alpha: Double): Int {
        return Color.argb(
            (255 * alpha).toInt(),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    fun colorIsLight(colorValue: Int): Boolean {
        val red = Color.red(colorValue)
        val green = Color.green(colorValue)
        val blue = Color.blue(colorValue)
        // The channel weights give white a luminance of 1.0, which counts as light, and pure red
        // 0.299, which counts as dark. A luminance of exactly 0.5 counts as dark.
        val luminance = (0.299 * red + 0.587 * green + 0.114 * blue) / 255
        return 1 - luminance < 0.5
    }

    fun darkenColor(colorInt: Int) : Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(colorInt, hsv)
        // Only the HSV value is scaled by 0.8, so hue and saturation stay the same and black stays
        // black.
        hsv[2] *= 0.8f
        return Color.HSVToColor(hsv)
    }

    fun parseCleanColor(color: String): String {
        return color.replace("#", "")
    }

    private val rnd = Random()
    fun randomColor(): Int {
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256))
    }

    fun setBackgroundColor(view: View, cssColor: String, alpha: Double){
        // An empty string parses to 0, which is transparent, and the alpha is then reset to 255.
        // The alpha here applies to the background drawable only.
        view.setBackgroundColor(parseColor(cssColor))
        if (!TextUtils.isEmpty(cssColor)) {
            view.background.alpha = (255 * alpha).toInt()
        } else {
            view.background.alpha = 255
        }
    }

    fun setTextColor(view: TextView, cssColor: String, alpha: Double){
        // Unlike the background setter, the alpha here is set on the whole view, so it affects
        // everything the view draws.
        view.setTextColor(parseColor(cssColor))
        if (!TextUtils.isEmpty(cssColor)) {
            view.alpha = alpha.toFloat()
        } else {
            view.alpha = 1F
        }
    }

    /**
     * Builds a ColorStateList whose state specs are checked in array order, with the first match
     * winning.
     */
    fun setButtonColorTint(enabledColor: Int, disabledColor: Int, pressedColor: Int) : ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed)),
        intArrayOf(enabledColor, disabledColor, pressedColor))
}
