/*
 * Carries five optional string identifiers and makes them Parcelable so Android can pass them in a
 * Parcel. writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable

data class BookSource(
    val expId: String? = "",
    val logId: String? = "",
    val sceneId: String? = "",
    val strategyId: String?= "",
    val strategyName: String?=""
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(expId)
            writeString(logId)
            writeString(sceneId)
            writeString(strategyId)
            writeString(strategyName)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BookSource> {
        /**
         * Reads the strings back in write order; a null that was written comes back as null, not
         * as the constructor default.
         */
        override fun createFromParcel(parcel: Parcel) = BookSource(
            expId = parcel.readString(),
            logId = parcel.readString(),
            sceneId = parcel.readString(),
            strategyId = parcel.readString(),
            strategyName = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<BookSource>(size)
    }
}
