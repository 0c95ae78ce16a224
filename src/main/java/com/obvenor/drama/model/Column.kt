/*
 * Holds one column of store items with its style and view type, and turns it into an Android
 * Parcel and back. writeToParcel writes the fields in a fixed order, and Creator.createFromParcel
 * reads them in that same order, so adding, removing or moving a field means changing both
 * together. The StoreItem entries travel inside the same parcel, between style and viewType.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.random.Random

data class Column(
    val columnId: Int,
    val title: String?,
    val subTitle: String?,
    val style: String,
    var bookList: MutableList<StoreItem>,
    var viewType: Int?,

    var columnPos: Int = 0,
    var recommendTitle: String? = "",
    var recommendTempId: Int? = Random.nextInt(0, 100)
) : Parcelable {

    /**
     * Fills columnId and recommendTempId with separate random values from 0 to 99, sets columnPos
     * to 0 and sets recommendTitle to an empty string.
     */
    constructor(title: String, subTitle: String, style: String, bookList: MutableList<StoreItem>, viewType: Int) :
            this(
                Random.nextInt(0, 100),
                title,
                subTitle,
                style,
                bookList,
                viewType,
                0,
                "",
                Random.nextInt(0, 100)
            )

    class Creator : Parcelable.Creator<Column> {
        override fun createFromParcel(parcel: Parcel): Column {
            val columnId = parcel.readInt()
            val title = parcel.readString()
            val subTitle = parcel.readString()
            val style = parcel.readString()!!
            val bookListSize = parcel.readInt()
            // The count written before the items says how many StoreItem records to read, so a
            // count of 0 gives an empty list.
            val bookList = MutableList(bookListSize) {
                StoreItem.CREATOR.createFromParcel(parcel)
            }
            // A nullable int comes with a flag first: 0 means null and no value follows, and any
            // other flag means the next int is the value, so viewType 3 is read from the pair 1,
            // 3.
            val viewType = if (parcel.readInt() == 0) null else parcel.readInt()

            val columnPos = parcel.readInt()
            val recommendTitle = parcel.readString()
            val recommendTempId = if (parcel.readInt() == 0) null else parcel.readInt()

            return Column(
                columnId,
                title,
                subTitle,
                style,
                bookList,
                viewType,
                columnPos,
                recommendTitle,
                recommendTempId
            )
        }

        override fun newArray(size: Int): Array<Column?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Column> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(columnId)
            writeString(title)
            writeString(subTitle)
            writeString(style)
            writeInt(bookList.size)
            bookList.forEach { it.writeToParcel(this, flags) }
            if (viewType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(viewType!!)
            }

            writeInt(columnPos)
            writeString(recommendTitle)
            if (recommendTempId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(recommendTempId!!)
            }
        }
    }
}
