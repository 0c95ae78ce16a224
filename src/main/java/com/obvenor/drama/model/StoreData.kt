/*
 * Carries the store screen's lists, recommendation, title, hot words and flags between Android
 * components through a hand-written Parcel format. writeToParcel writes the fields in declaration
 * order, and the private constructor reads them back in that same order. Each nullable field is
 * written as a 1 or 0 presence int before its data, and each list as its size followed by its
 * items. Any change to one side must be mirrored on the other, or every later field is misread.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Only watchHistory and channelList are var, so only those two can be replaced after construction.
 */
data class StoreData(
    val bannerList: List<StoreItem>?,
    var watchHistory: List<StoreItem>?,
    val columnVoList: List<Column>?,
    val recommendList: Recommend?,
    val recommendListTitle: String,
    var channelList: List<Channel>?,
    val searchHotWords: List<String>,
    val newTheaterList: NewTheater?,
    val channelBuilder: ChannelBuilder?,
    val specialColumnId: Int?,
    val cornerSwitch: Boolean
): Parcelable {
    /**
     * The argument expressions run in order and share one parcel cursor, so they must match
     * writeToParcel step for step. For example, a null bannerList is stored as a single 0, so the
     * next readInt is already watchHistory's flag.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { flag ->
            if (flag == 0) null
            else parcel.readInt().let { size ->
                ArrayList<StoreItem>(size).also {
                    for (i in 0 until size) {
                        // Each item consumes its own bytes from the shared parcel, so the items
                        // are read back-to-back, exactly size times.
                        it.add(StoreItem.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        },
        parcel.readInt().let { flag ->
            if (flag == 0) null
            else parcel.readInt().let { size ->
                ArrayList<StoreItem>(size).also {
                    for (i in 0 until size) {
                        it.add(StoreItem.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        },
        parcel.readInt().let { flag ->
            if (flag == 0) null
            else parcel.readInt().let { size ->
                ArrayList<Column>(size).also {
                    for (i in 0 until size) {
                        it.add(Column.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        },
        parcel.readInt().let { flag ->
            if (flag == 0) null
            else parcelableCreator<Recommend>().createFromParcel(parcel)
        },
        parcel.readString()!!,
        parcel.readInt().let { flag ->
            if (flag == 0) null
            else parcel.readInt().let { size ->
                ArrayList<Channel>(size).also {
                    for (i in 0 until size) {
                        it.add(Channel.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        },
        parcel.createStringArrayList()!!,
        parcel.readInt().let { flag ->
            if (flag == 0) null
            else NewTheater.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt().let { flag ->
            if (flag == 0) null
            else ChannelBuilder.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt().let { flag ->
            if (flag == 0) null
            else parcel.readInt()
        },
        parcel.readInt().let { flag ->
            flag != 0
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A present list is written as 1, then its size, then each item. Two banners become 1, 2,
        // item, item. An empty list becomes 1, 0 and reads back as an empty list rather than null.
        bannerList.let { list ->
            if (list == null) parcel.writeInt(0)
            else parcel.writeInt(1).also {
                parcel.writeInt(list.size)
                list.forEach { item ->
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        watchHistory.let { list ->
            if (list == null) parcel.writeInt(0)
            else parcel.writeInt(1).also {
                parcel.writeInt(list.size)
                list.forEach { item ->
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        columnVoList.let { list ->
            if (list == null) parcel.writeInt(0)
            else parcel.writeInt(1).also {
                parcel.writeInt(list.size)
                list.forEach { item ->
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        recommendList.let { item ->
            if (item == null) parcel.writeInt(0)
            else parcel.writeInt(1).also {
                // Read back through parcelableCreator rather than an explicit CREATOR, but the
                // flag-then-object layout is the same.
                item.writeToParcel(parcel, flags)
            }
        }
        // recommendListTitle has no presence flag, and the reader asserts it is non-null with !!.
        parcel.writeString(recommendListTitle)
        channelList.let { list ->
            if (list == null) parcel.writeInt(0)
            else parcel.writeInt(1).also {
                parcel.writeInt(list.size)
                list.forEach { item ->
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        // searchHotWords also has no flag, and it is read back with createStringArrayList()!!.
        parcel.writeStringList(searchHotWords)
        newTheaterList.let { item ->
            if (item == null) parcel.writeInt(0)
            else parcel.writeInt(1).also {
                item.writeToParcel(parcel, flags)
            }
        }
        channelBuilder.let { item ->
            if (item == null) parcel.writeInt(0)
            else parcel.writeInt(1).also {
                item.writeToParcel(parcel, flags)
            }
        }
        // The flag keeps null distinct from zero: null is written as 0, while an id of 0 is
        // written as 1, 0.
        specialColumnId.let { item ->
            if (item == null) parcel.writeInt(0)
            else parcel.writeInt(1).also {
                parcel.writeInt(item)
            }
        }
        // Written as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(cornerSwitch.let { item ->
            if(item) 1
            else 0
        })
    }

    /**
     * Returns 0, meaning no special objects such as file descriptors are in the flattened data.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android's Parcelable lookup can find it by that name.
     */
    companion object CREATOR : Parcelable.Creator<StoreData> {
        override fun createFromParcel(parcel: Parcel): StoreData {
            return StoreData(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, for the caller to fill.
         */
        override fun newArray(size: Int): Array<StoreData?> {
            return arrayOfNulls<StoreData?>(size)
        }
    }
}
