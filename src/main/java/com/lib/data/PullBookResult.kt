/*
 * Bundles cover, bubble text, chapter info, attribution and an optional paid chapter count as a
 * Parcelable; createFromParcel must read in exactly the order writeToParcel writes.
 */
package com.lib.data

import android.os.Parcel
import android.os.Parcelable

data class PullBookResult(
    var bookCover: String? = "",
    var bubbleText: String? = "",
    var chapterInfo: ChapterInfo? = null,
    var pullBookVo: Attribution? = null,
    val payChapterNum: Int? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PullBookResult> {
            override fun createFromParcel(parcel: Parcel): PullBookResult {
                return parcel.run {
                    // The strings default to empty only in the constructor; a null that was
                    // written to the parcel comes back as null, not as empty.
                    PullBookResult(
                        readString(),
                        readString(),
                        readParcelable(ChapterInfo::class.java.classLoader),
                        readParcelable(Attribution::class.java.classLoader),
                        readValue(Int::class.java.classLoader) as Int?
                    )
                }
            }

            override fun newArray(size: Int): Array<PullBookResult?> = arrayOfNulls(size)

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(bookCover)
            writeString(bubbleText)
            writeParcelable(chapterInfo, flags)
            writeParcelable(pullBookVo, flags)
            // writeValue keeps a null count apart from a number, so readValue can cast it back to
            // Int?.
            writeValue(payChapterNum)
        }
    }
}
