/*
 * Holds one store listing entry (column, title, cover, banner, chapter, ranking and shelf fields)
 * and flattens it into an Android Parcel. writeToParcel emits the fields in a fixed sequence. The
 * nested Creator rebuilds the item by reading that same sequence into the constructor's positional
 * arguments. Each nullable number or inline nested object is preceded by an int flag, 0 for absent
 * and 1 for present. Any change to a field, its type or its position must be mirrored in both
 * methods, or every later read shifts onto the wrong bytes.
 */
package com.obvenor.drama.model

import com.lib.data.SpecialRankVo
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * columnPos and contentPos default to 0, algorithmRecomDot and playCount to an empty string, and
 * inLibrary to false, so direct construction may omit them.
 */
data class StoreItem(var style:String?,
                     var columnId:Int?,
                     var columnIdStr:String?,
                     var columnName:String?,//栏目名称
                     var columnPos:Int?=0,
                     var contentPos:Int?=0,
                     val bookId:String?,//剧id
                     var bookName:String?,//剧名
                     val coverWap:String?,//剧背景图
                     val chapterCount:Int?,
                     val chapterIndex:Int?,
                     var bannerUrl:String?,//banner大图
                     var bannerText:String?,//banner描述文案
                     var introduction: String?,
                     var tags: MutableList<String>?,
                     var inLibrary:Boolean=false,//是否在书架里
                     var videoPath:String?,//预览视频地址
                     val bookSource:BookSource?,
                     var chapterId:String?,//播放集id
                     var isEntry:Int?,
                     var index:Int?,
                     val corner: Corner?,
                     val specialRankVo: SpecialRankVo?,
                     val rankVo: RankVo?,
                     val dataFrom:String?,
                     val markNamesConnectKey:String?,
                     var algorithmRecomDot:String?="",
                     var reserveStatus:Int?,
                      val bookShelfTime:Long?,
                     val bookShelfStatus:Int?,
                     var playCount: String? = ""
                     ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(style)
        // For columnId = 7 this writes 1 then 7; for null it writes only 0, so the reader never
        // consumes a value slot that was not written.
        if (columnId==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(columnId!!)
        }
        parcel.writeString(columnIdStr)
        parcel.writeString(columnName)

        if (columnPos==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(columnPos!!)
        }
        if (contentPos==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(contentPos!!)
        }

        parcel.writeString(bookId)
        parcel.writeString(bookName)
        parcel.writeString(coverWap)

        if (chapterCount==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(chapterCount!!)
        }

        if (chapterIndex==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(chapterIndex!!)
        }
        parcel.writeString(bannerUrl)
        parcel.writeString(bannerText)
        parcel.writeString(introduction)
        // writeStringList also records a null list, and createStringArrayList turns that back into
        // null rather than an empty list.
        parcel.writeStringList(tags)
        // Stored as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (inLibrary) 1 else 0)

        parcel.writeString(videoPath)
        // The nested object is written inline without its class name, so the reader must call
        // BookSource.CREATOR at exactly this position.
        if (bookSource==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            bookSource!!.writeToParcel(parcel,flags)
        }
        parcel.writeString(chapterId)
        if (isEntry==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(isEntry!!)
        }
        if (index==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(index!!)
        }
        // writeParcelable stores the class name and handles null itself, so no presence flag
        // precedes corner.
        parcel.writeParcelable(corner, flags)
        if (specialRankVo==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            specialRankVo!!.writeToParcel(parcel,flags)
        }
        if (rankVo==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            rankVo!!.writeToParcel(parcel,flags)
        }
        parcel.writeString(dataFrom)
        parcel.writeString(markNamesConnectKey)
        parcel.writeString(algorithmRecomDot)
        if (reserveStatus==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(reserveStatus!!)
        }
        // bookShelfTime is the only Long and is written with writeLong after its flag; reading it
        // with readInt would misalign everything after it.
        if (bookShelfTime==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeLong(bookShelfTime!!)
        }

        if (bookShelfStatus==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(bookShelfStatus!!)
        }

        // playCount is the last value written and must stay the last value read in
        // createFromParcel.
        parcel.writeString(playCount)
    }

    // Zero means the flattened data carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<StoreItem> {
        /**
         * Kotlin evaluates arguments left to right, so the reads run in parameter order; each flag
         * read and its value read share one argument expression, which keeps them paired.
         */
        override fun createFromParcel(parcel: Parcel): StoreItem {
            return StoreItem(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),

                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),

                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readInt()!=0,

                parcel.readString(),
                if (parcel.readInt() == 0) null else BookSource.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readParcelable(StoreItem::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcelableCreator<SpecialRankVo>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else RankVo.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<StoreItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreItem> = Creator()
    }
}
