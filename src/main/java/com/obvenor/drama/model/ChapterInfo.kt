/*
 * Holds one chapter's playback and book data and carries it between Android components through a
 * hand-written Parcelable. writeToParcel emits the fields in declaration order, and the private
 * Parcel constructor reads them back in that same order, so both sides must change together.
 * Nullable nested objects, lists and the position are preceded by an int marker (0 for null, 1 for
 * present). firstPlaySource and corner rely on writeParcelable and readParcelable instead. The
 * CREATOR companion exposes the constructor to the framework.
 */
package com.obvenor.drama.model

import com.lib.data.BookHints
import com.lib.data.ShareVo
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ChapterInfo(
    var bookId: String? = "",
    var bookName: String? = "",
    var inLibraryCount: Int = 0,
    var chapterId: String? = "",
    var chapterName: String? = "",
    var chapterImg: String? = "",
    var chapterIndex: Int,
    var chapterIntroduce: String? = "",
    var totalChapterNum: Int,
    var videoPath: String? = "",
    var inLibrary: Boolean,
    var nextChapterId: String? = "",
    var chargeChapter: Boolean,
    var bookSource: BookSource?,
    var cdnList: List<CdnBean>? = emptyList(),
    var firstPlaySource: FirstPlaySource? = null,
    var isEntry: Int,
    var isBottomBook: Int,
    var bookHints: List<BookHints>? = null,
    var bookStatus: Int,
    var corner: Corner?,
    var algorithmRecomDot: String? = "",
    var curPosMillis: Long? = 0,
    var bookCover: String? = "",

    var shareVo: ShareVo? = null

) : Parcelable {
    /**
     * Each read mirrors the write at the same position, so adding or reordering a field on only
     * one side shifts every later read onto the wrong bytes. All arguments are passed explicitly,
     * so the data class defaults never apply here.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt().takeIf { it != 0 }?.let { BookSource.CREATOR.createFromParcel(parcel) },
        // list marker, then size, then the items without per-item markers
        parcel.readInt().takeIf { it != 0 }?.let {
            // For a list of two beans the stream holds 1, then 2, then both beans back to back. An
            // empty list comes back as an empty ArrayList, while a null list (marker 0) comes back
            // as null.
            val size = parcel.readInt()
            ArrayList<CdnBean>(size).apply { repeat(size) { add(CdnBean.CREATOR.createFromParcel(parcel)) } }
        },
        parcel.readParcelable(ChapterInfo::class.java.classLoader),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt().takeIf { it != 0 }?.let {
            val size = parcel.readInt()
            ArrayList<BookHints>(size).apply { repeat(size) { add(parcelableCreator<BookHints>().createFromParcel(parcel)) } }
        },
        parcel.readInt(),
        parcel.readParcelable(ChapterInfo::class.java.classLoader),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<ShareVo>().createFromParcel(parcel) },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bookId)
        parcel.writeString(bookName)
        parcel.writeInt(inLibraryCount)
        parcel.writeString(chapterId)
        parcel.writeString(chapterName)
        parcel.writeString(chapterImg)
        parcel.writeInt(chapterIndex)
        parcel.writeString(chapterIntroduce)
        parcel.writeInt(totalChapterNum)
        parcel.writeString(videoPath)
        // Booleans travel as ints, and the reader treats any nonzero value as true.
        parcel.writeInt(if (inLibrary) 1 else 0)
        parcel.writeString(nextChapterId)
        parcel.writeInt(if (chargeChapter) 1 else 0)
        if (bookSource == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            bookSource?.writeToParcel(parcel, flags)
        }
        if (cdnList == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(cdnList!!.size)
            for (bean in cdnList!!) {
                bean.writeToParcel(parcel, flags)
            }
        }
        // No marker here, because writeParcelable records null itself. readParcelable reads it
        // back using this class's loader.
        parcel.writeParcelable(firstPlaySource, flags)
        parcel.writeInt(isEntry)
        parcel.writeInt(isBottomBook)
        if (bookHints == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(bookHints!!.size)
            for (hints in bookHints!!) {
                hints.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(bookStatus)
        parcel.writeParcelable(corner, flags)
        parcel.writeString(algorithmRecomDot)
        // A null position comes back as null, not as the 0 default, because the reader checks the
        // same marker before reading the long.
        if (curPosMillis ==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeLong(curPosMillis!!)
        }
        parcel.writeString(bookCover)
        if (shareVo==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            shareVo!!.writeToParcel(parcel,flags)
        }
    }

    /**
     * Returns 0, meaning the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the Parcelable framework finds it as the static creator field. newArray
     * returns null-filled arrays for the framework to populate.
     */
    companion object CREATOR : Parcelable.Creator<ChapterInfo> {
        override fun createFromParcel(parcel: Parcel): ChapterInfo = ChapterInfo(parcel)

        override fun newArray(size: Int): Array<ChapterInfo?> = arrayOfNulls(size)
    }
}
