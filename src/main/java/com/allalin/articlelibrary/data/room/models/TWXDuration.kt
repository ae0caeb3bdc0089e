/*
 * Room entity for a duration record, keyed by a non-null id, with optional project id, title,
 * summary and product identifier. It is Parcelable: writeToParcel writes the five strings in
 * constructor order, and Creator, exposed through CREATOR, reads them back in that order.
 */
package com.allalin.articlelibrary.data.room.models

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TWXDuration(
    @PrimaryKey var id: String,
    var projectId: String?,
    var title: String?,
    var summary: String?,
    var productIdentifier: String?
) : Parcelable {

    override fun describeContents() = 0


    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(projectId)
        writeString(title)
        writeString(summary)
        writeString(productIdentifier)
    }

    class Creator : Parcelable.Creator<TWXDuration> {
        /**
         * Arguments are read in write order, and id is read with !!, so a null first string throws
         * NullPointerException.
         */
        override fun createFromParcel(source: Parcel): TWXDuration = TWXDuration(
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<TWXDuration?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TWXDuration> = Creator()
    }
}
