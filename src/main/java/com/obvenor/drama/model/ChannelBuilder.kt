/*
 * Parcels five optional strings describing a column, a feed source and a module. writeToParcel and
 * Creator must keep the same field order, because values are read back by position only.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable

data class ChannelBuilder constructor(
    val columnId:String? = "",
    val columnName:String? = "",
    val feedFrom:String? = "",
    val moduleID:String? = "",
    val moduleName:String? = ""
):Parcelable {

    override fun describeContents()= 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest){
        writeString(columnId)
        writeString(columnName)
        writeString(feedFrom)
        writeString(moduleID)
        writeString(moduleName)
    }

    class Creator : Parcelable.Creator<ChannelBuilder> {
        /**
         * A null written for any field is read back as null, not as the empty-string default the
         * constructor would otherwise supply.
         */
        override fun createFromParcel(source: Parcel): ChannelBuilder = ChannelBuilder(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<ChannelBuilder?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelBuilder> = Creator()
    }
}
