/*
 * Describes a book's ranking, writes its nullable fields to a Parcel behind presence markers, and
 * maps rankType 1, 2 or 3 to display names and ids.
 */
package com.obvenor.drama.model

import android.os.Parcel
import android.os.Parcelable

data class RankVo(
    var hotCode: String?,
    var rankType: Int?,
    var recCopy: String?,
    var sort: Int?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RankVo> = object : Parcelable.Creator<RankVo> {
            override fun createFromParcel(source: Parcel): RankVo = RankVo(source)

            override fun newArray(size: Int): Array<RankVo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(hotCode)
        // Each nullable Int is written as a 0/1 marker followed, only when present, by its value;
        // e.g. rankType 2 writes 1 then 2, while null writes just 0.
        if (rankType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(rankType!!)
        }
        writeString(recCopy)
        if (sort == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(sort!!)
        }

    }

    /**
     * Must read in the same order writeToParcel writes: string, marker and optional Int, string,
     * marker and optional Int.
     */
    private constructor(source: Parcel) : this(
        source.readString(),
        if (source.readInt() == 0) null else source.readInt(),
        source.readString(),
        if (source.readInt() == 0) null else source.readInt()
    )

    /**
     * 获得排行榜入口名称
     */
    fun getRankButtonName(): String {

        // Any rankType other than 1, 2 or 3, including null, yields an empty string.
        return when (rankType) {
            1 -> {
                "排行榜入口_热播榜"
            }

            2 -> {
                "排行榜入口_热搜榜"
            }

            3 -> {
                "排行榜入口_新剧榜"
            }

            else -> ""
        }
    }

    /**
     * 获得排行榜名称
     */
    fun getRankName(): String {

        return when (rankType) {
            1 -> {
                "排行榜_热播榜"
            }

            2 -> {
                "排行榜_热搜榜"
            }

            3 -> {
                "排行榜_新剧榜"
            }

            else -> {
                ""
            }
        }
    }


    /**
     * 获得排行榜ID
     */
    fun getRankId(): String {

        // Same type mapping as the name getters but yields an identifier; e.g. rankType 3 gives
        // rank_new.
        return when (rankType) {
            1 -> {
                "rank_hot"
            }

            2 -> {
                "rank_search"
            }

            3 -> {
                "rank_new"
            }

            else -> {
                ""
            }
        }
    }

}
