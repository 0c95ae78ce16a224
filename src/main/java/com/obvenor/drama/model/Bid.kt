/*
 * Holds one bid's fields and makes Bid Parcelable so it can be passed between Android components;
 * writeToParcel and the private Parcel constructor must handle the fields in the same order,
 * because a Parcel is read back strictly in sequence.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable

data class Bid(
    val adm: String?,
    val adomain: List<String>?,
    val cid: String?,
    val crid: String?,
    val h: Int?,
    val id: String?,
    val impid: String?,
    val iurl: String?,
    val price: Double?,
    val w: Int?
) : Parcelable {
    // Nullable values are stored as a presence flag followed by the value.
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    /**
     * Writes in declaration order, so adding or reordering a field here without the same change in
     * the constructor shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adm)
        parcel.writeStringList(adomain)
        parcel.writeString(cid)
        parcel.writeString(crid)
        // For h = 250 this writes 1 then 250; for null it writes only 0, which the constructor
        // turns back into null.
        h?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(id)
        parcel.writeString(impid)
        parcel.writeString(iurl)
        price?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        w?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bid> {
        override fun createFromParcel(parcel: Parcel): Bid {
            return Bid(parcel)
        }

        override fun newArray(size: Int): Array<Bid?> {
            return arrayOfNulls(size)
        }
    }
}
