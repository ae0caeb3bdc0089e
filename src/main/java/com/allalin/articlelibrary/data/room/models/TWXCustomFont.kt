/*
 * Room entity for a downloadable font, keyed by id, with its file extension, checksum and project
 * id. getFontPath builds the file location from id and fontType, and both getTypeface and
 * isDownloaded go through it. Parceling writes and reads the four strings in the same order.
 */
package com.allalin.articlelibrary.data.room.models

import android.content.Context
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import com.allalin.articlelibrary.kits.TWXFileKit
import com.allalin.articlelibrary.kits.TWXFontKit

@Entity(primaryKeys = ["id"])
data class TWXCustomFont(
    var id: String,
    var fontType: String?,
    var checksum: String?,
    var projectId: String?
) : Parcelable {

    constructor(id: String) : this(
        id = id,
        fontType = null,
        checksum = null,
        projectId = null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(fontType)
        writeString(checksum)
        writeString(projectId)
    }

    fun getTypeface(context: Context?): Typeface? {
        return TWXFontKit.getFontFromPath(getFontPath(context))
    }

    fun getFontPath(context: Context?): String {
        // context must be non-null, or !! throws; for id "abc" and fontType "ttf" the result is
        // the fonts directory plus "/abc.ttf".
        return TWXFileKit.fontsPath(context!!) + "/$id.$fontType"
    }

    fun isDownloaded(context: Context?): Boolean {
        // apply binds the path to this, and the return inside it exits isDownloaded with the
        // existence check's result.
        getFontPath(context).apply {
            return TWXFileKit.fileExists(this)
        }
    }

    class Creator : Parcelable.Creator<TWXCustomFont> {
        /**
         * Reads follow write order, and the non-null id is read with !!, so a null first string
         * throws.
         */
        override fun createFromParcel(source: Parcel): TWXCustomFont = TWXCustomFont(
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<TWXCustomFont?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TWXCustomFont> = Creator()
    }
}
