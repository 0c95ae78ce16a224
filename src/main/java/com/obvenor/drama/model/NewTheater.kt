/*
 * Describes one page of a paged drama listing, made Parcelable by hand so it can be passed in an
 * Android Parcel. writeToParcel and createFromParcel must use the same field order: current, size,
 * total, record count, each record, then pages. A change in either order breaks the other.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable

/**
 * @param current 当前页
 * @param size 每页条数
 * @param total 剧总数
 * @param records 列表
 * @param pages 总页数
 */
data class NewTheater(
    val current: Int,
    val size: Int,
    val total: Int,
    val records: List<StoreItem>,
    val pages: Int
): Parcelable {
    companion object CREATOR : Parcelable.Creator<NewTheater> {
        override fun createFromParcel(parcel: Parcel): NewTheater {
            val current = parcel.readInt()
            val size = parcel.readInt()
            val total = parcel.readInt()
            // recordsSize is the count that writeToParcel stores ahead of the list. For example, 3
            // means three StoreItem entries follow before pages.
            val recordsSize = parcel.readInt()
            val records = ArrayList<StoreItem>(recordsSize)
            repeat(recordsSize) {
                records.add(StoreItem.CREATOR.createFromParcel(parcel))
            }
            // pages is read last because it was written after the records.
            val pages = parcel.readInt()
            return NewTheater(current, size, total, records, pages)
        }

        override fun newArray(size: Int): Array<NewTheater?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(current)
        parcel.writeInt(size)
        parcel.writeInt(total)
        // The count is written first so createFromParcel knows how many StoreItem entries to read.
        parcel.writeInt(records.size)
        records.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(pages)
    }
}
