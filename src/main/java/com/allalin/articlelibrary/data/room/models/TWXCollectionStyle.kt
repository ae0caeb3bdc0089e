/*
 * Room entity holding one collection layout style: a column count, swipe and scrollbar flags, four
 * float paddings, two int spacings and optional scroll-direction, color and background-image
 * strings. It is also Parcelable. writeToParcel writes all fifteen fields in constructor order,
 * and the nested Creator, exposed through CREATOR, reads them back in that same order, so the two
 * must change together.
 */
package com.allalin.articlelibrary.data.room.models

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Objects

@Entity
data class TWXCollectionStyle(
    @PrimaryKey var id: String,
    var projectId: String?,
    var numberOfColumns: Int,
    var allowSwipingInDetailView: Boolean,
    var showScrollbars: Boolean,
    var paddingTop: Float,
    var paddingRight: Float,
    var paddingBottom: Float,
    var paddingLeft: Float,
    var spacingHorizontal: Int,
    var spacingVertical: Int,
    var scrollDirection: String?,
    var backgroundColor: String?,
    var textColor: String?,
    var backgroundImage: String?
) : Parcelable {

    /**
     * Builds a default style from an id alone: projectId is an empty string rather than null,
     * counts, paddings and spacings are zero, swiping and scrollbars are on, and the remaining
     * strings are null.
     */
    constructor(id: String) : this(
        id = id,
        projectId = "",
        numberOfColumns = 0,
        allowSwipingInDetailView = true,
        showScrollbars = true,
        paddingTop = 0f,
        paddingRight = 0f,
        paddingBottom = 0f,
        paddingLeft = 0f,
        spacingHorizontal = 0,
        spacingVertical = 0,
        scrollDirection = null,
        backgroundColor = null,
        textColor = null,
        backgroundImage = null
    )

    /**
     * Hashes the same fifteen fields the generated equals compares, so equal styles hash alike;
     * Objects.hash accepts the nullable strings.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            id, projectId, numberOfColumns, allowSwipingInDetailView, showScrollbars, paddingTop,
            paddingRight, paddingBottom, paddingLeft, spacingHorizontal, spacingVertical, scrollDirection,
            backgroundColor, textColor, backgroundImage
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(projectId)
            writeInt(numberOfColumns)
            // Booleans go into the parcel as ints, 1 for true and 0 for false; createFromParcel
            // turns any non-zero int back into true.
            writeInt(if (allowSwipingInDetailView) 1 else 0)
            writeInt(if (showScrollbars) 1 else 0)
            writeFloat(paddingTop)
            writeFloat(paddingRight)
            writeFloat(paddingBottom)
            writeFloat(paddingLeft)
            writeInt(spacingHorizontal)
            writeInt(spacingVertical)
            writeString(scrollDirection)
            writeString(backgroundColor)
            writeString(textColor)
            writeString(backgroundImage)
        }
    }

    class Creator : Parcelable.Creator<TWXCollectionStyle> {
        override fun createFromParcel(parcel: Parcel): TWXCollectionStyle {
            // Arguments are read positionally in the exact write order, and id is read with !!, so
            // a null first string throws NullPointerException.
            return TWXCollectionStyle(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<TWXCollectionStyle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TWXCollectionStyle> = Creator()
    }
}
