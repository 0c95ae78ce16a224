/*
 * Parcels a channel's id, name, type and type name as int, string, int, string. Creator reads them
 * back by position in that order.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable

data class Channel(
    val channelId: Int = 0,
    val channelName: String = "",
    val channelType: Int = 1,
    val channelTypeName: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(channelId)
        parcel.writeString(channelName)
        parcel.writeInt(channelType)
        parcel.writeString(channelTypeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Channel> {
        override fun createFromParcel(parcel: Parcel): Channel {
            // The fields are non-null Strings, so this class's writer never emits a null string
            // and the !! reads hold for parcels it wrote. A null in those positions would throw.
            return Channel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Channel> = Creator()
    }
}
