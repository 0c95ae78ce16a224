/*
 * Carries a book's id, name, cover and optional RankVo, and lets it pass between Android
 * components as a Parcelable.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable

data class RankBook(
    var bookId: String?,
    var bookName: String?,
    var coverWap: String?,
    var rankVo: RankVo?

) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RankBook> = object : Parcelable.Creator<RankBook> {
            override fun createFromParcel(source: Parcel): RankBook = RankBook(source)

            override fun newArray(size: Int): Array<RankBook?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(bookId)
        writeString(bookName)
        writeString(coverWap)
        // A 0/1 marker is written before the nested RankVo so the reader knows whether to decode
        // it; the constructor must read fields in this exact order.
        if (rankVo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            rankVo!!.writeToParcel(dest,flags)
        }
    }

    /**
     * Reads the three strings, then the marker: 0 yields null, anything else hands the parcel to
     * RankVo.CREATOR.
     */
    private constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null else RankVo.CREATOR.createFromParcel(source)
    )
}
