/*
 * Passes a page of StoreItem records and an isMore value through an Android Parcel. Both
 * directions follow the same fixed field order by hand.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable

data class ClassifyBookList(var records: MutableList<StoreItem>?, val isMore: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Presence flag, then the size and each item
        val records = this.records
        // A null list writes only the 0 flag and no size, so the reader must check that flag
        // first.
        if (records == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(records.size)
            for (item in records) {
                item.writeToParcel(dest, flags)
            }
        }
        // isMore goes last, so the reader takes it only after reading every record.
        dest.writeInt(isMore)
    }

    companion object CREATOR : Parcelable.Creator<ClassifyBookList> {
        override fun createFromParcel(parcel: Parcel): ClassifyBookList {
            val records: MutableList<StoreItem>?
            if (parcel.readInt() == 0) {
                records = null
            } else {
                val size = parcel.readInt()
                records = ArrayList(size)
                // With flag 1 and size 3, three StoreItems are read before isMore.
                repeat(size) {
                    records.add(StoreItem.CREATOR.createFromParcel(parcel))
                }
            }
            return ClassifyBookList(records, parcel.readInt())
        }

        override fun newArray(size: Int): Array<ClassifyBookList?> {
            return arrayOfNulls(size)
        }
    }
}
